/*
 * Dialog button handler that makes the papers progress bar visible and then posts switch task 2
 * for the host on its background handler. The alert dialog closes itself after the button press.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class ShowProgressDialogListener implements DialogInterface.OnClickListener {
    public final OneIngredientFragment host;

    public ShowProgressDialogListener(OneIngredientFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OneIngredientFragment host = this.host;
        host.papersProgressBar.setVisibility(View.VISIBLE);
        host.backgroundHandler.post(new SwitchTaskRunnable2(2, host));
    }
}
