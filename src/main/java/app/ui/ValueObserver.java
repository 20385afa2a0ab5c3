/*
 * LiveData observer that stores each delivered Recipe in OneResultFragment, copies its name and
 * category into the fragment's fields, then binds them to the views.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class ValueObserver implements Observer {
    public final OneResultFragment fragment;

    public ValueObserver(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        garvaria.science.plantsresearch.Recipe recipe = (garvaria.science.plantsresearch.Recipe) obj;
        OneResultFragment fragment = this.fragment;
        if (fragment.reportRepository == null) {
            fragment.reportRepository = recipe;
        }
        // Name and category are copied before bindResultToViews, so the binding uses this recipe's
        // values.
        fragment.reportRepository = recipe;
        fragment.resultRecipe = recipe.getRecipeName();
        fragment.recipeCategory = recipe.getRecipeCategory();
        fragment.bindResultToViews();
    }
}
