/*
 * Dialog button handler whose only action is to dismiss the dialog that sent the click.
 */
package app.ui;

import android.content.DialogInterface;

final class DismissClickListener5 implements DialogInterface.OnClickListener {


    DismissClickListener5() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
