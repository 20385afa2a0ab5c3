/*
 * Long-click handler whose only effect is returning true, marking every long press on its view as
 * handled.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class ConsumeLongClickListener2 implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(@NonNull View view) {
        return true;
    }
}
