package app.ui;

import androidx.lifecycle.r_2;

import app.model.Recipe;
import java.util.List;

public final class ListRefreshObserver implements r_2<List<Recipe>> {
    public final OneRecipeFragment fragment;
    public ListRefreshObserver(OneRecipeFragment oneRecipeFragment) { fragment = oneRecipeFragment; }

    @Override
    public final void a(List<app.model.Recipe> recipes) {
        List<app.model.Recipe> recipesList = recipes;
        if (fragment.warningItems == null) {
            fragment.warningItems = recipesList;
        }
        fragment.warningItems = recipesList;
        // The field is set before the post, so the posted task reads the new list.
        fragment.backgroundHandler.post(new PostLayoutTask(2, fragment));
    }
}
