package app.ui;

import android.content.Context;

/**
 * Overrides only h(), which always returns -1.
 */
public final class UnscrollableLayoutManager extends androidx.recyclerview.widget.o_2 {

    public UnscrollableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final int h() {
        return -1;
    }
}
