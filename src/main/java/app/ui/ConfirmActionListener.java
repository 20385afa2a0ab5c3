/*
 * Dialog button handler that only asks the owning recipes fragment to show its title dialog; it
 * neither dismisses nor cancels the dialog itself.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final RecipesFragment owner;

    public ConfirmActionListener(RecipesFragment recipesFragment) {
        this.owner = recipesFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.showTitleDialog();
    }
}
