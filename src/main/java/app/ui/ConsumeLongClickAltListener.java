/*
 * Long-click handler that does nothing but return true, so the long press counts as consumed.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class ConsumeLongClickAltListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(@NonNull View view) {
        return true;
    }
}
