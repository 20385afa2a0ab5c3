/*
 * Returns true for every long press, consuming it and doing nothing else.
 */
package app.ui;

import android.view.View;

public final class ConsumeLongClickListener4 implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
