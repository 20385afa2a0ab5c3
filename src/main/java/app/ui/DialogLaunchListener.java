/*
 * Opens one of two dialogs depending on mode. In mode 0, a list fragment can edit its list's
 * description. Any other mode asks a paper fragment's user to confirm opening a web browser. Both
 * dialogs use the rounded alert theme and are shown as soon as they are built.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class DialogLaunchListener implements View.OnClickListener {
    public final int mode;
    public final androidx.fragment.app.Fragment host;

    public DialogLaunchListener(int mode, androidx.fragment.app.Fragment fragment) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        View dialogView;
        int buttonText;
        switch (mode) {
            case 0:
                OneListFragment listFragment = (OneListFragment) this.host;
                // The database is opened before the list is fetched, so the current description
                // can prefill the text field.
                listFragment.database.open();
                String existingDescription = listFragment.database.getUserList(listFragment.listId).getUserListDescription();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(listFragment.getActivity(), R.style.RoundedAlertDialogTheme);
                builder.setTitle(listFragment.getResources().getString(R.string.edit_list_description_));
                // The fragment's view is passed only to give the inflated layout its params.
                // attachToRoot is false because setView places the view inside the dialog.
                dialogView = LayoutInflater.from(listFragment.getContext())
                        .inflate(R.layout.add_list_description, (ViewGroup) listFragment.getView(), false);
                EditText input = dialogView.findViewById(R.id.input);
                input.setText(
                        existingDescription);
                builder.setView(dialogView);
                // DescriptionEditListener gets the same EditText that holds the prefilled,
                // editable description.
                builder.setPositiveButton(listFragment.getResources().getString(R.string.save_and_next),
                        new DescriptionEditListener(listFragment, input));
                buttonText = android.R.string.cancel;
                builder.setNegativeButton(buttonText, new DismissDialogListener());
                builder.show();
                break;
            default:
                OnePaperFragment paperFragment = (OnePaperFragment) this.host;
                String[] types = OnePaperFragment.speciesTypes;
                builder = new androidx.appcompat.app.AlertDialog.Builder(paperFragment.getActivity(), R.style.RoundedAlertDialogTheme);
                builder.setTitle(paperFragment.getResources().getString(R.string.open_web_browser));
                builder.setMessage(paperFragment.getResources().getString(R.string.requires_internet_confirm));
                buttonText = R.string.dialog_ok;
                // OK goes to OpenLinkDialogListener with the fragment, and cancel goes to
                // CancelBrowserListener.
                builder.setPositiveButton(buttonText, new OpenLinkDialogListener(paperFragment));
                buttonText = R.string.dialog_cancel;
                builder.setNegativeButton(buttonText, new CancelBrowserListener());
                builder.show();
                break;
        }

    }
}
