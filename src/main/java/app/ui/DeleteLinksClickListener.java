package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * A click listener for the delete button. For recipes that are not protected it asks
 * the user to confirm removing the selected links; protected recipes get a message instead.
 */
public final class DeleteLinksClickListener implements View.OnClickListener {
    /**
     * The fragment whose recipeType, spinner and background handler are used.
     */
    public final PapersFragment fragment;

    public DeleteLinksClickListener(PapersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles the click event for the delete button.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        int recipeType = fragment.recipeType;

        // recipeType 0 and 1 are protected, as in showAddReferencesDialog. Any other value,
        // including -1, gets the confirmation dialog.
        if (recipeType != 0 && recipeType != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.getActivity(), R.style.RoundedAlertDialogTheme);
            builder.setTitle(R.string.remove_links);

            // Set the message for the dialog
            builder.setMessage(R.string.remove_links_message);

            // Define the 'OK' button and associate it with the removal callback
            builder.setPositiveButton(R.string.dialog_ok, new ConfirmDeleteLinksListener(this));

            // Define the 'Cancel' button with a no-op click listener
            builder.setNegativeButton(R.string.dialog_cancel, new NoOpDialogListener());

            // Nothing is removed until OK is pressed. ConfirmDeleteLinksListener then posts the
            // work.
            builder.create().show();
        } else {
            // Protected recipe: show protected recipe message

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    fragment.getActivity(), R.style.RoundedAlertDialogTheme);

            dialogBuilder.setTitle(fragment.getString(R.string.protected_recipe));
            dialogBuilder.setMessage(fragment.getString(R.string.protected_recipe_message));

            // Protected recipes get only a dismissable message; no removal work is posted.
            dialogBuilder.setPositiveButton(fragment.getString(R.string.dialog_ok), new DismissDialogListener());

            dialogBuilder.setCancelable(true);
            dialogBuilder.create();
            dialogBuilder.show();
        }
    }
}
