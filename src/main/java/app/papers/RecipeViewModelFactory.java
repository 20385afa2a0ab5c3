/*
 * Holds the application, recipe type, recipe ID and two ID lists that a RecipeViewModel needs, so
 * the ViewModelProvider can build one through create.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public final class RecipeViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final int type;
    public final long id;
    public final List<Long> recipeIds;
    public final List<Long> prpRecipeIds;

    public RecipeViewModelFactory(Application application, int type, long id, List<Long> prpRecipeIds, List<Long> recipeIds) {
        this.application = application;
        this.type = type;
        this.id = id;
        this.recipeIds = recipeIds;
        this.prpRecipeIds = prpRecipeIds;
    }

    /**
     * The cast to T is unchecked because create returns a RecipeViewModel whatever modelClass is
     * passed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new RecipeViewModel(application, type, id, recipeIds, prpRecipeIds);
    }
}
