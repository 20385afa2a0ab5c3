/*
 * Dialog button listener that reads OnePaperFragment.speciesTypes into a local and then dismisses
 * its dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListenerThree implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        String[] speciesTypes = OnePaperFragment.speciesTypes;
        dialog.dismiss();
    }
}
