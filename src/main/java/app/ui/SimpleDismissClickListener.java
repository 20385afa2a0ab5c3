/*
 * Dialog button handler that does nothing but dismiss the dialog the click came from.
 */
package app.ui;

import android.content.DialogInterface;

final class SimpleDismissClickListener implements DialogInterface.OnClickListener {
    SimpleDismissClickListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
