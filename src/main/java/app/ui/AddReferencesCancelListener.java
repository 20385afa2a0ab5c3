package app.ui;

import android.content.DialogInterface;

/**
 * A dialog listener that simply dismisses the dialog when "Cancel" is clicked.
 * <p>
 * This listener implements the {@link DialogInterface.OnClickListener} interface
 * and overrides the {@code onClick} method to dismiss the dialog.
 */
public final class AddReferencesCancelListener implements DialogInterface.OnClickListener {

    /**
     * Called when the user clicks the "Cancel" button. This method dismisses the dialog.
     *
     * @param dialog The dialog that was clicked.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Serves as the cancel button of the add-references picker. The list and plant sub-dialogs
        // use their own listeners.
        dialog.dismiss();  // Dismiss the dialog when "Cancel" is clicked
    }
}
