/*
 * Carries an Application, a recipe type and a recipe ID to a ViewModelProvider so it can build a
 * RecipesViewModel, whose constructor needs these extra arguments.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class RecipesViewModelFactory implements ViewModelProvider.Factory{
    private Application mApplication;
    private int recipe_type;
    private long recipeID;

    public RecipesViewModelFactory(Application application, int recipe_type, long recipe_ID) {
        this.mApplication = application;
        this.recipe_type = recipe_type;
        recipeID = recipe_ID;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Whatever class is asked for, this builds a RecipesViewModel from the stored values; the
        // cast is unchecked.
        return (T) new RecipesViewModel(mApplication, recipe_type, recipeID);
    }
}
