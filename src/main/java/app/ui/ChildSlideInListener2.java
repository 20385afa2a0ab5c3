/*
 * Plays a one-time slide-up animation on the RecyclerView's current rows just before their next
 * draw.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ChildSlideInListener2 implements ViewTreeObserver.OnPreDrawListener {
    public final PlantsFragment fragment;

    public ChildSlideInListener2(PlantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        PlantsFragment fragment = this.fragment;
        // The listener removes itself first, so the animation runs only on the first pre-draw pass
        // and not on every frame.
        fragment.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View child = fragment.recyclerView.getChildAt(i);
            // Each row starts one full list height below its place and rises over 400 ms, delayed
            // 50 ms per index, so row 3 starts 150 ms in.
            child.setTranslationY(fragment.recyclerView.getHeight());
            child.animate().translationY(0.0F).setDuration(400L).setStartDelay(i * 50).start();
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
