package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import garvaria.science.plantsresearch.R;

/**
 * Opens one of two dialogs. With mode 0 it edits a list's description. Any other mode asks for
 * confirmation before opening a web browser.
 */
public final class DialogLaunchListener implements View.OnClickListener {
    public final int mode;
    public final androidx.fragment.app.e_2 host;

    public DialogLaunchListener(int mode, androidx.fragment.app.e_2 fragment) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        View dialogView;
        int buttonText;
        switch (mode) {
            case 0:
                // Mode 0 requires host to be a OneListFragment, or the cast throws
                // ClassCastException.
                OneListFragment listFragment = (OneListFragment) this.host;
                // The database is opened before the read so the current description can prefill
                // the input.
                listFragment.database.open();
                String existingDescription = listFragment.database.getUserList(listFragment.listId).description;
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(listFragment.h(), R.style.RoundedAlertDialogTheme);
                AlertController.b_2 dialogParams = builder.a;
                dialogParams.d =
                        listFragment.o().getString(R.string.edit_list_description_);
                dialogView = LayoutInflater.from(listFragment.l())
                        .inflate(R.layout.add_list_description, (ViewGroup) listFragment.T, false);
                EditText input = dialogView.findViewById(R.id.input);
                input.setText(
                        existingDescription);
                dialogParams.s = dialogView;
                builder.h(listFragment.o().getString(R.string.save_and_next),
                        new DescriptionEditListener(listFragment, input));
                buttonText = android.R.string.cancel;
                builder.e(buttonText, new DismissDialogListener());
                builder.k();
                break;
            default:
                // Any mode other than 0 requires host to be a OnePaperFragment.
                OnePaperFragment paperFragment = (OnePaperFragment) this.host;
                String[] types = OnePaperFragment.speciesTypes;
                builder = new androidx.appcompat.app.d_2.a_2(paperFragment.h(), R.style.RoundedAlertDialogTheme);
                AlertController.b_2 browserParams = builder.a;
                browserParams.d = paperFragment.o().getString(R.string.open_web_browser);
                browserParams.f = paperFragment.o().getString(R.string.requires_internet_confirm);
                buttonText = R.string.dialog_ok;
                builder.g(buttonText, new OpenLinkDialogListener(paperFragment));
                buttonText = R.string.dialog_cancel;
                builder.e(buttonText, new CancelBrowserListener());
                builder.k();
                break;
        }

    }
}
