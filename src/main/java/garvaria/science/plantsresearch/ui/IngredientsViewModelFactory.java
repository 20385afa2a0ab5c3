/*
 * A ViewModelProvider factory that captures an application and five IDs once, so that each create
 * call builds a new IngredientsViewModel from those stored values and passes them in the same
 * order the constructor received them.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class IngredientsViewModelFactory implements ViewModelProvider.Factory{
    private Application mApplication;
    private long recipeID;
    private long ingredientID;
    private long listID;
    private long recipeAssociationID;
    private int recipeType;

    public IngredientsViewModelFactory(Application applic, long recipeAssociationID, long ingredientID, long recipeID, long listID, int recipe_type){
        mApplication = applic;
        this.recipeAssociationID = recipeAssociationID;
        this.ingredientID = ingredientID;
        this.recipeID = recipeID;
        this.listID = listID;
        this.recipeType = recipe_type;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new IngredientsViewModel(mApplication,recipeAssociationID, ingredientID, recipeID, listID, recipeType);
    }
}
