/*
 * Dialog button handler that dismisses the dialog and then posts a FragmentAction of kind 1 for
 * the recipe fragment to its background handler.
 */
package app.ui;

import android.content.DialogInterface;

public final class PostDismissListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment owner;

    public PostDismissListener(OneRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OneRecipeFragment ref = owner;
        ref.backgroundHandler.post(new FragmentAction(1, ref));
    }
}
