/*
 * Dialog button handler that dismisses the prompt and performs no other action.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissPromptListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
