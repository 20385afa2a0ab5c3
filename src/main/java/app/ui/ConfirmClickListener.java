/*
 * Dialog button listener that ignores which button was pressed and opens the owner
 * OneRecipeFragment's sections dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final OneRecipeFragment owner;


    public ConfirmClickListener(OneRecipeFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.showSectionsDialog();
    }
}
