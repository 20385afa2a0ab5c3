/*
 * Consumes every long click by returning true, so nothing else reacts to it.
 */
package app.ui;

import android.view.View;

public final class ConsumeLongClickListener5 implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return true;
    }
}
