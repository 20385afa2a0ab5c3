/*
 * LiveData observer that stores the emitted ingredient list on the recipe fragment, clears its
 * warnings note, and posts BackgroundTask2 with code 5 to the fragment's background handler.
 */
package app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

public final class ReplaceListObserver implements Observer<List<Ingredient>> {

    public final OneRecipeFragment fragment;

    public ReplaceListObserver(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(@Nullable final List<Ingredient> ingredients) {
        if (fragment.ingredientList == null) {
            fragment.ingredientList = ingredients;
        }
        fragment.ingredientList = ingredients;
        // warningsNote is emptied before posting, so it is already empty when the posted task
        // runs.
        fragment.warningsNote = "";
        fragment.backgroundHandler.post(new BackgroundTask2(
                5, fragment));
    }
}
