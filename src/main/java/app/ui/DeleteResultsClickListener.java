package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;

import app.data.LocalDatabase;
import model.ResultItem;
import garvaria.science.plantsresearch.R;

/**
 * Asks for confirmation, then deletes every selected result row.
 */
public final class DeleteResultsClickListener implements View.OnClickListener {
    public final ResultsFragment owner;

    public DeleteResultsClickListener(ResultsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.h(), R.style.RoundedAlertDialogTheme);
        builder.j(R.string.delete_results_title);
        builder.c(R.string.delete_results_text);
        builder.g(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ResultsFragment owner = DeleteResultsClickListener.this.owner;
                // The repository must be open before its db handle is used.
                owner.repository.open();
                // Counts only the rows deleted in this pass, for the message below.
                int deleted = 0;
                for(ResultItem result : owner.results) {
                    if(result.selected) {
                        ++deleted;
                        LocalDatabase repository = owner.repository;
                        long id = result.id;
                        repository.db.delete("RECIPE_RESULTS", com.google.android.gms.internal.ads.xf.b("ID = ", id), null);
                    }
                }

                owner.initialized = true;
                owner.viewModel.refresh();
                View content = owner.h().findViewById(android.R.id.content);
                String message;
                // The plural string is used from 2 upward, the singular for 1, and no_selections
                // for 0.
                if(deleted > 0) {
                    message = deleted >= 2 ? owner.o().getString(R.string.string_Deleted) + " " + deleted + " " + owner.o().getString(R.string.string_results) : owner.o().getString(R.string.string_Deleted) + " " + deleted + " " + owner.o().getString(R.string.string_result);
                }
                else {
                    message = owner.o().getString(R.string.no_selections);
                }

                // 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.h(content, message, 0);
                snackbar.i();
                snackbar.c.getLayoutParams().width = -1;
                snackbar.j();
                // Clears all selection flags so the next delete starts empty.
                Iterator<ResultItem> iterator = owner.results.iterator();
                while(iterator.hasNext()) {
                    iterator.next().selected = false;
                }

                owner.disableDeleteMode();
                owner.viewModel.refresh();
            }
        });
        builder.e(R.string.dialog_cancel, new CancelNoOpListener());
        builder.a().show();
    }
}
