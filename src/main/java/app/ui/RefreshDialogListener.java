/*
 * Button handler that opens the host's description dialog, whichever button fired it.
 */
package app.ui;

import android.content.DialogInterface;

public final class RefreshDialogListener implements DialogInterface.OnClickListener {
    public final RecipesFragment host;

    public RefreshDialogListener(RecipesFragment recipeDetailFragment) {
        this.host = recipeDetailFragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.host.showDescriptionDialog();
    }
}
