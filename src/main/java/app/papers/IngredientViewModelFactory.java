/*
 * Holds the ids and table mode for one screen and passes them to a new RecipeIngredientViewModel
 * whenever ViewModelProvider asks for a model.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class IngredientViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final long recipeIngredientId;
    public final long ingredientId;
    public final long recipeId;
    public final int tableMode;

    public IngredientViewModelFactory(Application application, long inputRecipeIngredientId, long inputIngredientId, long inputRecipeId, int mode) {
        this.application = application;
        recipeIngredientId = inputRecipeIngredientId;
        ingredientId = inputIngredientId;
        recipeId = inputRecipeId;
        tableMode = mode;
    }

    /**
     * modelClass is not checked: each call builds a RecipeIngredientViewModel, and the unchecked
     * cast fails where the result is used if another class was requested.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new RecipeIngredientViewModel(application, recipeIngredientId, ingredientId, recipeId, tableMode);
    }
}
