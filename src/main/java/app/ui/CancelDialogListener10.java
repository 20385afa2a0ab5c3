package app.ui;

import android.content.DialogInterface;

/**
 * Cancels the dialog, then opens the add-references dialog of the fragment.
 */
public final class CancelDialogListener10 implements DialogInterface.OnClickListener {
    public final PapersFragment fragment;

    public CancelDialogListener10(PapersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Cancels first, so this dialog is gone before the add-references dialog opens.
        dialog.cancel();
        fragment.showAddReferencesDialog();
    }
}
