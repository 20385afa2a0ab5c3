/*
 * One-shot pre-draw animation that slides each visible child of the lists view up from one
 * list-height below, with a delay that grows with its position.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class StaggeredEntranceListener implements ViewTreeObserver.OnPreDrawListener {
    public final ListsFragment host;

    public StaggeredEntranceListener(ListsFragment listsFragment) {
        this.host = listsFragment;
    }

    public final boolean onPreDraw() {
        // The listener removes itself first, so the entrance runs once and not before every later
        // frame.
        this.host.listView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < this.host.listView.getChildCount(); i++) {
            View childAt = this.host.listView.getChildAt(i);
            childAt.setTranslationY((float) this.host.listView.getHeight());
            // Child i starts after i * 50 ms, so the fourth child (i = 3) starts after 150 ms, and
            // each slide lasts 400 ms.
            childAt.animate().translationY(0.0f).setDuration(400).setStartDelay((long) (i * 50)).start();
        }
        // Returning true lets the pending frame draw with the new starting offsets.
        return true;
    }
}
