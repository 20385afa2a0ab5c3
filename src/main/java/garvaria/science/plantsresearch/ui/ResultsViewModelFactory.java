/*
 * Supplies a ViewModelProvider with the Application, result ID and recipe ID that the
 * ResultsViewModel constructor needs.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ResultsViewModelFactory implements ViewModelProvider.Factory{
    private Application mApplication;
    private long resultID;
    private long recipeID;
    public ResultsViewModelFactory(Application application, long result_ID, long recipe_ID) {
        this.mApplication = application;
        resultID = result_ID;
        recipeID = recipe_ID;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Builds a ResultsViewModel from the stored values whatever class is requested; the cast
        // is unchecked.
        return (T) new ResultsViewModel(mApplication, resultID, recipeID);
    }
}
