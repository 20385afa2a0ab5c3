/*
 * Dialog button handler for a text-field dialog on the lists screen that cancels the dialog
 * whatever has been typed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class EmptyNameCancelListener implements DialogInterface.OnClickListener {
    public final ListsFragment owner;
    public final EditText input;

    public EmptyNameCancelListener(ListsFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (input.getText().toString().length() < 1) {
            owner.getResources().getString(R.string.new_list_null_description);
        }
        // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
