package app.ui;

import android.content.DialogInterface;

/**
 * Listener for DialogInterface.OnClickListener.
 * Opens the author dialog of the RecipesFragment.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final RecipesFragment fragment;

    /**
     * Creates a new DialogConfirmListener.
     * @param fragment The parent RecipesFragment.
     */
    public DialogConfirmListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the author dialog.
     * @param dialog The dialog that was clicked.
     * @param which The button that was selected. This is not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. Every button wired to this listener leads to the author
        // dialog.
        fragment.showAuthorDialog();
    }
}
