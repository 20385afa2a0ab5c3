/*
 * Confirm handler of the new-list name dialog. It closes the dialog, inserts a row into USER_LISTS
 * directly through the database object, and reads that row back into a UserList. It then reloads
 * both list sets in the view model and chains a second dialog for the description, whose buttons
 * both receive the description field.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.UserList;

import garvaria.science.plantsresearch.R;

/**
 * Creates a new list in the database upon user confirmation
 * and opens a description dialog for it.
 */
public final class NewListDialogListener implements DialogInterface.OnClickListener {
    private final ListsFragment fragment;
    private final EditText nameInput;

    public NewListDialogListener(ListsFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String listName = nameInput.getText().toString();
        // An empty name falls back to the new_list string resource, so a list never gets a blank
        // name.
        if (listName.length() < 1) {
            listName = fragment.getResources().getString(R.string.new_list);
        }
        LocalDatabase helper = fragment.dataLoader;
        // The update date is stored as text in day/month/year form, using the device's default
        // time zone.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        ContentValues values = new ContentValues();
        values.put("LIST_NAME", listName);
        // A new list starts with zero papers, is not hidden, and has type 1.
        values.put("LIST_NUMBER_OF_PAPERS", Integer.valueOf(0));
        values.put("LIST_UPDATED", currentDate);
        values.put("LIST_HIDDEN", Integer.valueOf(0));
        values.put("LIST_TYPE", Integer.valueOf(1));
        // insert returns the new row id, or -1 on failure; the query that follows selects the row
        // by that id.
        long listID = helper.database.insert("USER_LISTS", null, values);
        Cursor cursor = helper.database.query("USER_LISTS", helper.userListColumns,
                "ID = " + listID, null, null, null, null);
        cursor.moveToFirst();
        UserList list = LocalDatabase.readUserList(cursor);
        cursor.close();
        // The new list's id is stored in lastRefreshTime.
        fragment.lastRefreshTime = list.getId();
        // Both loads run after the insert, so the new list shows up in the full set and in the
        // visible set.
        fragment.listsViewModel.loadUserLists();
        fragment.listsViewModel.loadVisibleUserLists();
        // Immediately open a description dialog for the new list
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                R.style.RoundedAlertDialogTheme);
        String description = fragment.getResources().getString(R.string.add_list_description_);
        dialogBuilder.setTitle(description);
        View inputView = LayoutInflater.from(fragment.requireContext()).inflate(
                R.layout.add_list_description, (ViewGroup) fragment.getView(), false);
        EditText descriptionInput = (EditText) inputView.findViewById(R.id.input);
        dialogBuilder.setView(inputView);
        dialogBuilder.setPositiveButton(fragment.getResources().getString(R.string.save),
                new NewListSaveListener(fragment, descriptionInput));
        // The cancel button gets the same description field as the save button.
        dialogBuilder.setNegativeButton(android.R.string.cancel,
                new EmptyNameCancelListener(fragment, descriptionInput));
        dialogBuilder.show();
    }
}
