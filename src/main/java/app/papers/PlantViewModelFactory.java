/*
 * Builds a PlantViewModel bound to the Application and plant ID captured here; create ignores
 * modelClass and returns that model for any class asked for.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class PlantViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final long plantId;

    public PlantViewModelFactory(Application application, long plantId) {
        this.application = application;
        this.plantId = plantId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new PlantViewModel(application, plantId);
    }
}
