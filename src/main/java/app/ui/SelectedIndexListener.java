/*
 * Stores the index of the tapped dialog row in the owner OneRecipeFragment's typeCode; each later
 * tap overwrites it.
 */
package app.ui;

import android.content.DialogInterface;

public final class SelectedIndexListener implements DialogInterface.OnClickListener {

    public final OneRecipeFragment owner;


    public SelectedIndexListener(OneRecipeFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.typeCode = which;
    }
}
