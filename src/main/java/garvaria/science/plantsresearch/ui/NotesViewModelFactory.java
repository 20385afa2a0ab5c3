/*
 * Lets ViewModelProvider build NotesViewModel with the application and a paper id, which its
 * constructor needs.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

// initialize view model with id
public class NotesViewModelFactory implements ViewModelProvider.Factory {

    private Application mApplication;
    private long paper_ID;

    public NotesViewModelFactory(Application application, long paper_id) {
        mApplication = application;
        // An id of -1 is not stored, which leaves paper_ID at 0.
        if (paper_id != -1){
            paper_ID = paper_id;
        }
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new NotesViewModel(mApplication, paper_ID);
    }

}
