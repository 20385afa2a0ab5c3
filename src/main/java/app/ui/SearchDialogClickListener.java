/*
 * Dialog button handler for a list search. It closes the dialog and reads the typed text into the
 * fragment's filterText. It then either warns that no text was given, or shows a cancelable
 * spinner and posts the search as DeferredUiTask(1) to the fragment's handler.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class SearchDialogClickListener implements DialogInterface.OnClickListener {
    public final OneListFragment fragment;
    public final EditText searchInput;

    public SearchDialogClickListener(OneListFragment oneListFragment, EditText editText) {
        this.fragment = oneListFragment;
        this.searchInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        OneListFragment fragment2 = this.fragment;
        fragment2.filterText = "";
        fragment2.filterText = this.searchInput.getText().toString();
        // Only an empty entry is rejected; whitespace counts, so a single space starts a search.
        if (fragment2.filterText.length() < 1) {
            Snackbar snackbar = Snackbar.make(fragment2.contentView, fragment2.getResources().getString(R.string.no_search_text), Snackbar.LENGTH_SHORT);
            snackbar.setAction("Action", null);
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
            return;
        }
        fragment2.progressDialog = new ProgressDialog(fragment2.getActivity());
        fragment2.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment2.progressDialog.setMessage(fragment2.getResources().getString(R.string.searching));
        // Cancelable lets the user close the spinner with Back.
        fragment2.progressDialog.setCancelable(true);
        fragment2.progressDialog.show();
        // Posted only after filterText and progressDialog are both stored on the fragment.
        fragment2.handler.post(new DeferredUiTask(1, fragment2));
    }
}
