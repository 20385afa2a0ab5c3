/*
 * Dialog button listener that dismisses the dialog without firing its cancel callbacks.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
