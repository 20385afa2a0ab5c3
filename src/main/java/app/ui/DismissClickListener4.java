/*
 * Dialog button listener that opens the application dialog of its RecipesFragment, whichever
 * button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener4 implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;

    public DismissClickListener4(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.showApplicationDialog();
    }
}
