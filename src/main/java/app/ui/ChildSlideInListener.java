/*
 * Pre-draw hook that plays a one-time staggered slide-in for the rows of an IngredientsFragment's
 * RecyclerView after layout and before the first draw.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ChildSlideInListener implements ViewTreeObserver.OnPreDrawListener {
    public final IngredientsFragment owner;

    public ChildSlideInListener(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregisters first so the animations start only on this pre-draw; left registered, every
        // frame would reset and restart them.
        this.owner.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        // slide each child up from below, one after another
        int index;
        for(index = 0; index < this.owner.recyclerView.getChildCount(); ++index) {
            View child = this.owner.recyclerView.getChildAt(index);
            // Offset by the list's full height, so each row starts below the visible area.
            child.setTranslationY(((float)this.owner.recyclerView.getHeight()));
            // Each row takes 400 ms and starts 50 ms after the one before it, so row 3 begins at
            // 150 ms.
            child.animate().translationY(0f).setDuration(400).setStartDelay(((long)(index * 50))).start();
        }

        return true;
    }
}
