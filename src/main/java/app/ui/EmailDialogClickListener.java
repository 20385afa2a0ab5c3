/*
 * Click handler that asks, in a themed dialog, whether to move on to the e-mail screen. OK hands
 * control to EmailReviewListener with the owner, and cancel goes to DismissDialogListenerThree.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

/** Asks whether to proceed to the e-mail screen */
public final class EmailDialogClickListener implements View.OnClickListener {
    public final OnePaperFragment owner;

    public EmailDialogClickListener(OnePaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String[] speciesTypes = OnePaperFragment.speciesTypes;

        // Wrapping the activity in a ContextThemeWrapper makes the dialog use AlertDialogTheme.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogTheme));
        builder.setTitle(R.string.proceed_to_email_screen);
        builder.setMessage(R.string.choose_email_client);
        builder.setPositiveButton(R.string.dialog_ok, new EmailReviewListener(owner));
        builder.setNegativeButton(R.string.dialog_cancel, new DismissDialogListenerThree());
        builder.show();
    }
}
