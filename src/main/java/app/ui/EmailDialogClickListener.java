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

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(new l.c_2(owner.h(), R.style.AlertDialogTheme));
        // The dialog asks whether to go to the e-mail screen. OK goes to EmailReviewListener and
        // cancel goes to DismissDialogListenerThree.
        builder.j(R.string.proceed_to_email_screen);
        builder.c(R.string.choose_email_client);
        builder.g(R.string.dialog_ok, new EmailReviewListener(owner));
        builder.e(R.string.dialog_cancel, new DismissDialogListenerThree());
        builder.k();
    }
}
