/*
 * LiveData observer that stores each delivered Recipe in a OneRecipeFragment, then refreshes the
 * fragment's fields and views.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class InfoObserver implements Observer {
    public final OneRecipeFragment fragment;

    public InfoObserver(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        garvaria.science.plantsresearch.Recipe recipe = (garvaria.science.plantsresearch.Recipe) obj;
        OneRecipeFragment fragment = this.fragment;
        if (fragment.recipe == null) {
            fragment.recipe = recipe;
        }
        // The recipe is stored before loadRecipeFields and updateViews run, so both see the new
        // value.
        fragment.recipe = recipe;
        fragment.loadRecipeFields();
        fragment.updateViews();
    }
}
