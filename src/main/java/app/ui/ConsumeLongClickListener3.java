package app.ui;

import android.view.View;

/**
 * Returning true consumes the long press, so no click fires after it.
 */
public final class ConsumeLongClickListener3 implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        /*
         * JUST CONSUME THE LONG CLICK EVENT
         */
        return true;
    }
}
