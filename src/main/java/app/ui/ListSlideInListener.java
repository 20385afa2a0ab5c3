/*
 * Slides the ResultsFragment list's rows up into place once, just before the list is next drawn.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ListSlideInListener implements ViewTreeObserver.OnPreDrawListener {
    public final ResultsFragment fragment;

    public ListSlideInListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        ResultsFragment fragment = this.fragment;
        // Removing itself first makes the animation run on this draw pass only, not on every later
        // one.
        fragment.resultsList.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < fragment.resultsList.getChildCount(); ++i) {
            View childAt = fragment.resultsList.getChildAt(i);
            childAt.setTranslationY(fragment.resultsList.getHeight());
            // Each row starts one list-height below its place and rises over 400 ms, staggered 50
            // ms per index, so row 3 begins after 150 ms.
            childAt.animate().translationY(0.0f).setDuration(400).setStartDelay(i * 50).start();
        }
        return true;
    }
}
