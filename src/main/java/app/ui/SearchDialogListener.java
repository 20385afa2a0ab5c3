/*
 * Search dialog button listener for PlantsFragment. It dismisses the dialog and copies the typed
 * query into the fragment. Unless the query is empty, it posts RunnableTask action 3 to the
 * fragment's background handler to run the keyword search.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class SearchDialogListener implements DialogInterface.OnClickListener {

    public final PlantsFragment searchFragment;
    public final EditText input;

    public SearchDialogListener(PlantsFragment plantsFragment, EditText et) {

        this.searchFragment = plantsFragment;
        this.input = et;

    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        PlantsFragment self = this.searchFragment;
        self.query = "";
        self.query = this.input.getText().toString();
        // An empty query only shows a snackbar; a single space still has length 1 and is searched.
        if (self.query.length() < 1) {
            self.showSnackbar(self.getResources().getString(R.string.no_search_text), "short");
        } else {
            /* ASSIGN TASK TO BACKGROUND THREAD */
            self.backgroundHandler.post(new RunnableTask(3, self));
        }
    }
}
