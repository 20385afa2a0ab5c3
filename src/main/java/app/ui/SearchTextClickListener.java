package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/**
 * Caches the user text input and starts the search.
 *
 * When the user confirms the text input prompt, this listener stores the text
 * in the PapersFragment and posts the search task, or shows a hint when the
 * text is empty.
 */
public class SearchTextClickListener implements DialogInterface.OnClickListener {
    public final PapersFragment fragment;
    public final EditText input;

    public SearchTextClickListener(PapersFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        fragment.searchText ="";
        fragment.searchText = input.getText().toString();
        // Empty input shows no_search_text and starts nothing, while whitespace-only text still
        // counts as a search.
        if(fragment.searchText.length()<1) {
            fragment.showSnackbar(fragment.getString(R.string.no_search_text),
                    "short");
        } else {
            // The spinner is shown before the search task is posted, so it is visible while the
            // background handler works.
            fragment.spinner.setVisibility(View.VISIBLE);
            fragment.backgroundHandler.post(new SwitchTaskRunnable2(4,fragment));
        }
    }
}
