/*
 * Smooth scroller whose vertical snap value of -1, SNAP_TO_START, ends each scroll with the target
 * view's top aligned to the parent's top.
 */
package app.ui;

import android.content.Context;

/**
 * Overrides only getVerticalSnapPreference(), which always returns -1.
 */
public final class UnscrollableLayoutManager extends androidx.recyclerview.widget.LinearSmoothScroller {

    public UnscrollableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
