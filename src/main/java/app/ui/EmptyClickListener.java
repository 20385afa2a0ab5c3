/*
 * Dialog button handler with an empty body; AlertDialog still closes as its buttons normally do.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    public EmptyClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
