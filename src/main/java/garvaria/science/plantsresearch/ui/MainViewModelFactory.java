/*
 * A ViewModelProvider factory that holds a plant name, several single IDs, two ID lists and a
 * recipe type, and builds a MainViewModel from them each time create is called.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class MainViewModelFactory implements ViewModelProvider.Factory {
    private Application mApplication;
    private String plantname;
    private long listID;
    private long paperID;
    private long plantID;
    private long ingredientID;
    private long recipeID;
    private int recipeType;
    private List<Long> paperIDs;
    private List<Long> plantIDs;

    /**
     * The two lists are stored by reference, not copied, so changes the caller makes to them
     * before create runs are seen by the MainViewModel.
     */
    public MainViewModelFactory(Application application, String plantname, long listID, long paperID, long plantID, List<Long> paperIDs, List<Long> plantIDs, long ingredientID, long recipeID, int recipe_type) {
        mApplication = application;
        this.plantname = plantname;
        this.listID = listID;
        this.paperID = paperID;
        this.plantID = plantID;
        this.ingredientID = ingredientID;
        this.recipeID = recipeID;
        this.paperIDs = paperIDs;
        this.plantIDs = plantIDs;
        this.recipeType = recipe_type;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The arguments are passed in the same order the constructor received them.
        return (T) new MainViewModel(mApplication, plantname, listID, paperID, plantID, paperIDs, plantIDs, ingredientID, recipeID, recipeType);
    }
}
