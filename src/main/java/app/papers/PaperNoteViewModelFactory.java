/*
 * Supplies a PaperNoteViewModel built from the stored application and paper id, whatever model
 * class is requested.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class PaperNoteViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public long paperId;

    public PaperNoteViewModelFactory(Application application, long inputPaperId) {
        this.application = application;
        // An input of -1 leaves paperId at its default 0, so the model is then built with 0.
        if(inputPaperId != -1) {
            paperId = inputPaperId;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new PaperNoteViewModel(application, paperId);
    }
}
