/*
 * Dialog button handler that cancels its dialog when pressed, with no other effect.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelPromptListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.cancel();
    }
}
