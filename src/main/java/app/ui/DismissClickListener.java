/*
 * Closes the dialog with dismiss(), so any OnCancelListener on it does not fire.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
