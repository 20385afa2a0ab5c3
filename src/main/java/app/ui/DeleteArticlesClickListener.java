/*
 * Asks for confirmation and then removes the checked papers from one user list. On OK it walks the
 * list's papers, counts each one whose checkbox preference is set, deletes every association
 * linking that paper to the list, stores the lowered paper count with today's date, vibrates,
 * shows a removal snackbar after a short delay and reloads the papers. Cancel does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;

public final class DeleteArticlesClickListener implements View.OnClickListener {
    public final OneListFragment fragment;

    public DeleteArticlesClickListener(OneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OneListFragment frag = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(frag.getActivity(),
                R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.remove_articles_);
        builder.setMessage(R.string.remove_articles_description_text);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OneListFragment frag = fragment;
                frag.refreshing = false;
                // savedPosition is reused here as the number of checked papers, and refreshing
                // records whether any association was actually deleted.
                frag.savedPosition = 0;
                int oldArticleCount = frag.database.getListNumberOfPapers(frag.listId);
                // remove the associations of every checked paper
                for (Paper journal : frag.journals) {
                    // A paper counts as checked when the preference isChecked_ plus its id is
                    // true; a missing key counts as unchecked.
                    if (frag.checkboxPrefs.getBoolean("isChecked_" + journal.getId(), false)) {
                        frag.savedPosition++;
                        for (ListAssociation association : frag.reviews) {
                            if (association.getPaperID() == journal.getId()) {
                                frag.database.deleteListAssociation(association);
                                frag.refreshing = true;
                            }
                        }
                    }
                }
                // Example: a list of 12 papers with 3 checked is stored as 9, even if some checked
                // paper had no matching association.
                int newArticleCount = oldArticleCount - frag.savedPosition;
                frag.database.setListNumberOfPapers(newArticleCount,
                        frag.listId, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                frag.vibrateLong();
                Handler handler = new Handler();
                // The snackbar runnable is posted 800 ms later on the handler of the thread
                // running this click.
                handler.postDelayed(new SnackbarRemovedRunnable(frag), 800);
                for (Paper journal : frag.journals) {
                }
                frag.hideDeleteMode();
                frag.listViewModel.loadPapersForAssociations();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new EmptyDialogClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
