package app.ui;

import android.content.DialogInterface;

final class CancelCloseClickListener implements DialogInterface.OnClickListener {
    private final RecipeDetailFragment fragment;

    CancelCloseClickListener(RecipeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels this dialog, then reopens the author dialog.
        dialog.cancel();
        fragment.showAuthorDialog();
    }
}
