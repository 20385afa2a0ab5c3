/*
 * Dialog button handler that does nothing; an AlertDialog still closes after its button handler
 * returns.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpClickListener3 implements DialogInterface.OnClickListener {

    public NoOpClickListener3() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // do nothing
    }
}
