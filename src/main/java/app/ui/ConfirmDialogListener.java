/*
 * Dialog button handler that asks the held RecipesFragment to show its preparation dialog,
 * whichever dialog or button index fired it.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;

    public ConfirmDialogListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.showPreparationDialog();
    }
}
