/*
 * Click handler that asks for confirmation and, on OK, deletes every selected RecipeResult of a
 * ResultsFragment from the RECIPE_RESULTS table. It then reports the count in a snackbar, clears
 * every selection flag, leaves delete mode and reloads through the view model. Cancel uses
 * CancelNoOpListener, so nothing is touched. The fragment's results list supplies both the
 * selection and the IDs, so it must reflect what the user ticked at the moment OK is pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.R;

public final class DeleteResultsClickListener implements View.OnClickListener {
    public final ResultsFragment owner;

    public DeleteResultsClickListener(ResultsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.delete_results_title);
        builder.setMessage(R.string.delete_results_text);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ResultsFragment owner = DeleteResultsClickListener.this.owner;
                // The repository is opened before its database handle is used for the deletes.
                owner.repository.open();
                int deleted = 0;
                // Deletes one row per selected result, matched on its ID, and counts them;
                // unselected results are skipped.
                for(RecipeResult result : owner.results) {
                    if(result.isResultSelected()) {
                        ++deleted;
                        LocalDatabase repository = owner.repository;
                        long id = result.getId();
                        repository.database.delete("RECIPE_RESULTS", "ID = " + id, null);
                    }
                }

                // initialized is set before the reload that follows.
                owner.initialized = true;
                owner.viewModel.loadResults();
                View content = owner.getActivity().findViewById(android.R.id.content);
                String message;
                if(deleted > 0) {
                    // Example: 1 deletion uses string_result and 3 use string_results, each placed
                    // after the string_Deleted text and the count.
                    message = deleted >= 2 ? owner.getResources().getString(R.string.string_Deleted) + " " + deleted + " " + owner.getResources().getString(R.string.string_results) : owner.getResources().getString(R.string.string_Deleted) + " " + deleted + " " + owner.getResources().getString(R.string.string_result);
                }
                else {
                    // With nothing selected the no_selections text is shown instead.
                    message = owner.getResources().getString(R.string.no_selections);
                }

                Snackbar snackbar = Snackbar.make(content, message, Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                // Widens the snackbar to the full screen width.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                // Selection is cleared on every result in memory, including the ones just deleted.
                Iterator<RecipeResult> iterator = owner.results.iterator();
                while(iterator.hasNext()) {
                    iterator.next().setResultSelected(false);
                }

                owner.disableDeleteMode();
                // Reloads again after delete mode ends and the selection flags are reset.
                owner.viewModel.loadResults();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new CancelNoOpListener());
        builder.create().show();
    }
}
