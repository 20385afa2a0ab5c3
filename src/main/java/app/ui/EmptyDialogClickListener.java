/*
 * No-op dialog button handler; the dialog's own default dismissal is the only effect of the click.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
