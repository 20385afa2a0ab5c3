/*
 * Hands the ViewModelProvider a RecipeResultViewModel built from the Application, result ID and
 * recipe ID captured at construction; id maps to resultId and id2 to recipeId, the same order the
 * model's constructor takes them in.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class RecipeResultViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final long resultId;
    public final long recipeId;

    public RecipeResultViewModelFactory(Application application, long id, long id2) {
        this.application = application;
        this.resultId = id;
        this.recipeId = id2;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new RecipeResultViewModel(this.application, resultId, recipeId);
    }
}
