package app.ui;

import android.content.Context;

/**
 * Layout manager subclass whose only change is that h() returns -1.
 */
public final class NegativeOffsetLayoutManager extends androidx.recyclerview.widget.o_2 {
    public NegativeOffsetLayoutManager(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.o_2
    public final int h() {
        return -1;
    }
}
