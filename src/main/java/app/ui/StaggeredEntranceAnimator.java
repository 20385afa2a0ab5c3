/*
 * Pre-draw hook that slides each visible RecyclerView child up into place from the list's height,
 * staggered by 50 ms per index.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class StaggeredEntranceAnimator implements ViewTreeObserver.OnPreDrawListener {
    public final OneListFragment fragment;

    public StaggeredEntranceAnimator(OneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        OneListFragment fragment = this.fragment;
        // The listener is removed at once, so the animation runs only on the first draw.
        fragment.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View childAt = fragment.recyclerView.getChildAt(i);
            // For example, child 2 starts one list height down, begins after 100 ms and takes 400
            // ms to arrive.
            childAt.setTranslationY(fragment.recyclerView.getHeight());
            childAt.animate().translationY(0.0f).setDuration(400L).setStartDelay(i * 50).start();
        }
        return true;
    }
}
