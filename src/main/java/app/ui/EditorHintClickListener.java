/*
 * Click listener for OneRecipeFragment that changes nothing itself; it only shows a short snackbar
 * telling the user to open the editor to make changes.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class EditorHintClickListener implements View.OnClickListener {

    public final OneRecipeFragment fragment;

    public EditorHintClickListener(OneRecipeFragment oneRecipeFragment) {

        this.fragment = oneRecipeFragment;

    }

    @Override

    public final void onClick(View view) {
        /*
         * HINT TO OPEN THE EDITOR
         */
        this.fragment.showSnackbar(this.fragment.getString(R.string.open_editor_to_modify), "short");
    }

}
