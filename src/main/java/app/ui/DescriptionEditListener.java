/*
 * Save handler for a list-description dialog. It writes the entered text and today's date into the
 * USER_LISTS row with the fragment's listId, then shows the text and an update snackbar.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;


import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.R;

public final class DescriptionEditListener implements DialogInterface.OnClickListener {
    public final OneListFragment owner;
    public final EditText input;

    public DescriptionEditListener(OneListFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String editInput = input.getText().toString();
        // An empty entry becomes a default description; whitespace-only text is kept as typed,
        // because "  " has length 2.
        if (editInput.length() < 1) {
            editInput = owner.getResources().getString(R.string.new_list_null_description);
        }
        LocalDatabase localDatabase = owner.database;
        long listUri = owner.listId;
        // Day and month are zero-padded and the year has four digits, using the device's default
        // locale and time zone.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        localDatabase.getClass();
        ContentValues values = new ContentValues();
        values.put("LIST_DESCRIPTION", editInput);
        values.put("LIST_UPDATED", currentDate);
        // Only the row whose ID equals listId changes; the id is concatenated into the where
        // clause.
        localDatabase.database.update("USER_LISTS", values, "ID = " + listUri, null);
        // The view shows the trimmed text, while the database keeps it untrimmed.
        owner.descriptionView.setText(editInput.trim());
        owner.showUpdatedSnackbar();
    }
}
