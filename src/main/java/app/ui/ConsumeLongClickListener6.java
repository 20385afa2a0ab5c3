package app.ui;

import android.view.View;

/**
 * Consumes long presses so no default long-click behaviour runs.
 */
public final class ConsumeLongClickListener6 implements View.OnLongClickListener {

    public ConsumeLongClickListener6() {
    }

    @Override
    public final boolean onLongClick(View view) {
        return true; // Return true to indicate that the long click event has been handled
    }

}
