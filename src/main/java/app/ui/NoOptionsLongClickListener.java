/*
 * Long-press handler on the one-recipe screen that shows the no_options_available string in a
 * short snackbar and returns true, so the press counts as handled.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

final class NoOptionsLongClickListener implements View.OnLongClickListener {
    private final OneRecipeFragment fragment;

    NoOptionsLongClickListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSnackbar(fragment.getString(R.string.no_options_available), "short");
        return true;
    }
}
