/*
 * Shows an OK-only notice dialog on the IngredientsFragment reached through the owning
 * PaperListObserver2. It must run on the UI thread, since it builds and shows a dialog.
 */
package app.ui;

import garvaria.science.plantsresearch.R;

public class NoIngredientsDialogRunnable implements Runnable {

    public final PaperListObserver2 owner;

    public NoIngredientsDialogRunnable(PaperListObserver2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        IngredientsFragment host = owner.host;

        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder
                (host.getActivity(), R.style.RoundedAlertDialogTheme);

        alertBuilder.setTitle(host.getResources().getString(R.string.no_ingredients));
        alertBuilder.setMessage(host.getResources().getString(R.string.no_ingredients_text));

        alertBuilder.setPositiveButton((host.getResources().getString(R.string.dialog_ok)),
                new SimpleDismissListener());

        // The created dialog is stored in host.currentDialog, so the fragment keeps a reference to
        // the dialog on screen.
        host.currentDialog = alertBuilder.create();
        host.currentDialog.show();
    }
}
