package app.ui;

import android.content.Context;

/**
 * Smooth scroller whose only change is that getVerticalSnapPreference() returns -1 (SNAP_TO_START).
 */
public final class NegativeOffsetLayoutManager extends androidx.recyclerview.widget.LinearSmoothScroller {
    public NegativeOffsetLayoutManager(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
