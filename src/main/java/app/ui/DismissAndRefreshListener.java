/*
 * Dialog button handler that dismisses the dialog and then opens the host's author dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    public final RecipesFragment host;

    public DismissAndRefreshListener(RecipesFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.showAuthorDialog();
    }
}
