/*
 * Dialog button handler that dismisses its dialog. Dismissing, unlike cancelling, does not fire
 * the dialog's cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class DismissListener2 implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        int count = MainActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }

}
