/*
 * Stores each emitted list of Paper objects in the OneRecipeFragment's warningItems, then posts
 * PostLayoutTask 2 to the fragment's background handler.
 */
package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Paper;
import java.util.List;

public final class ListRefreshObserver implements Observer<List<Paper>> {
    public final OneRecipeFragment fragment;
    public ListRefreshObserver(OneRecipeFragment oneRecipeFragment) { fragment = oneRecipeFragment; }

    @Override
    public final void onChanged(List<garvaria.science.plantsresearch.Paper> recipes) {
        List<garvaria.science.plantsresearch.Paper> recipesList = recipes;
        if (fragment.warningItems == null) {
            fragment.warningItems = recipesList;
        }
        fragment.warningItems = recipesList;
        // Posted on every emission, so each change queues its own task.
        fragment.backgroundHandler.post(new PostLayoutTask(2, fragment));
    }
}
