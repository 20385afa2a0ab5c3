package app.ui;

import android.content.DialogInterface;

/**
 * A dialog listener that simply dismisses the dialog when "OK" is clicked.
 * <p>
 * This listener implements the {@link DialogInterface.OnClickListener} interface
 * and overrides the {@code onClick} method to dismiss the dialog.
 */
public final class ProtectedRecipeOkListener implements DialogInterface.OnClickListener {

    /**
     * Called when the user clicks the "OK" button. This method dismisses the dialog.
     *
     * @param dialog The dialog that was clicked.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Behaves the same as DismissDialogListener. showAddReferencesDialog uses this one for the
        // protected-recipe message.
        dialog.dismiss();  // Dismiss the dialog when "OK" is clicked
    }
}
