/*
 * Single-choice handler that stores the tapped row's entry from the host's thirdCategoryItems as
 * the selected name; which must be a valid index into that array.
 */
package app.ui;

import android.content.DialogInterface;

public final class SelectFirstOptionListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;

    public SelectFirstOptionListener(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IngredientsFragment host = this.host;
        host.selectedName = host.thirdCategoryItems[which];
    }
}
