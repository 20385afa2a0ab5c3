/*
 * Save handler for the list dialog. It closes the dialog and writes the entered description and
 * today's date into the USER_LISTS row whose ID is the ListsFragment's lastRefreshTime. It then
 * reloads both lists in the view model and confirms with a snackbar and, if enabled, a vibration
 * pattern. The row must already exist, since only an update is issued.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.R;

public final class NewListSaveListener implements DialogInterface.OnClickListener {
    public final ListsFragment owner;
    public final EditText input;

    public NewListSaveListener(ListsFragment owner, EditText input) {
        super();
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String description = this.input.getText().toString();
        // An empty field stores the new_list_null_description text instead.
        if(description.length() < 1) {
            description = this.owner.getResources().getString(R.string.new_list_null_description);
        }

        LocalDatabase database = this.owner.dataLoader;
        long listId = this.owner.lastRefreshTime;
        // The date is stored as day/month/four-digit-year text with slashes, in the default
        // locale.
        String updated = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        ContentValues values = new ContentValues();
        values.put("LIST_DESCRIPTION", description);
        values.put("LIST_UPDATED", updated);
        // Matches on ID only; if no row has that ID, nothing changes and no error is raised.
        database.database.update("USER_LISTS", values, "ID = " + listId, null);
        this.owner.listsViewModel.loadUserLists();
        // Both the full and the visible user lists are reloaded.
        this.owner.listsViewModel.loadVisibleUserLists();
        // Snackbar treats a positive duration as milliseconds, so this one shows for 693 ms.
        Snackbar snackbar = Snackbar.make(this.owner.requireActivity().findViewById(android.R.id.content), this.owner.getResources().getString(R.string.list_created), 693);
        snackbar.setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
        if(this.owner.vibrationFeedback) {
            ((Vibrator)this.owner.getActivity().getSystemService("vibrator")).vibrate(new long[]{0, 100, 50, 100}, -1);
        }
    }
}
