/*
 * On click, shows a short snackbar anchored at the clicked view with the hold_to_edit hint, which
 * says that the value is edited by a long press instead.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/** Shows a snackbar hint explaining how to edit the value. */
public class EditHintClickListener implements View.OnClickListener {
    public final OneResultFragment fragment;

    public EditHintClickListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Snackbar snackbar = Snackbar.make(v,
                fragment.getResources().getString(R.string.hold_to_edit),Snackbar.LENGTH_SHORT);
        // Passing a null listener means the snackbar shows no action button.
        snackbar.setAction("Action", null);
        // Stretches the snackbar to the full width of its parent.
        snackbar.getView().getLayoutParams().width = 
            ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
