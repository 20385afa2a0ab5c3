/*
 * Supplies PlantsViewModel instances bound to one application and one plant ID.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PlantsViewModelFactory implements ViewModelProvider.Factory {
    private Application mApplication;

    private long plantID;

    public PlantsViewModelFactory(Application application, long plantID) {
        mApplication = application;
        this.plantID = plantID;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds PlantsViewModel; the unchecked cast holds only when
        // that class is requested.
        return (T) (new PlantsViewModel(mApplication, plantID));
    }
}
