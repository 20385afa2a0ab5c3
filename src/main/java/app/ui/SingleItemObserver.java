/*
 * LiveData observer that stores the emitted recipe, which may be null, on the share fragment and
 * then posts DatabaseFragmentRunnable with code 4 to its background handler.
 */
package app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Recipe;

public final class SingleItemObserver implements Observer<Recipe> {

    public final ShareRecipeFragment viewModel;

    public SingleItemObserver(ShareRecipeFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(@Nullable final Recipe recipe) {
        ShareRecipeFragment fragment = this.viewModel;
        if (fragment.recipe == null) {
            fragment.recipe = recipe;
        }
        // The recipe is set before posting, so the queued task runs after recipe holds the new
        // value.
        fragment.recipe = recipe;
        fragment.backgroundHandler.post(new DatabaseFragmentRunnable(
                4, fragment
        ));
    }
}
