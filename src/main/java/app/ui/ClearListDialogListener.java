/*
 * Confirmation handler for clearing a list. It deletes the owner's selected papers, then sets the
 * list's stored paper count to zero together with today's date. It then asks the view model to
 * reload the associations, and finally confirms with a full-width snackbar and a long vibration.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import garvaria.science.plantsresearch.R;

/** Deletes the selected articles and clears the list */
public final class ClearListDialogListener implements DialogInterface.OnClickListener {
    public final OneListFragment owner;

    public ClearListDialogListener(OneListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.deleteSelected();

        // The date is written as two-digit day, two-digit month and four-digit year separated by
        // slashes, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date now = new Date();
        String creation_date = formatter.format(now);
        // Runs after deleteSelected, so the stored count of zero describes the list once it has
        // been emptied.
        owner.database.setListNumberOfPapers(0, owner.listId, creation_date);
        // Reloaded after the database update, so observers of the view model receive the cleared
        // list.
        owner.listViewModel.loadPapersForAssociations();

        Snackbar snackbar = Snackbar.make(owner.contentView, owner.getResources().getString(R.string.list_cleared), Snackbar.LENGTH_SHORT);
        snackbar.setAction("Action", null);
        final ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        // Edits the snackbar view's existing layout params object in place before show(), so the
        // bar spans its parent.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //or any other fixed value
        snackbar.show();
        owner.vibrateLong();
    }
}
