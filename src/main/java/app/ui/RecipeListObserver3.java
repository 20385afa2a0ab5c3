/*
 * Observer that stores each emitted list of ingredient–paper links on the recipe fragment,
 * replacing the previous list; case 4 of CallbackRunnable copies these links onto a newly saved
 * recipe.
 */
package app.ui;

import java.util.List;

import garvaria.science.plantsresearch.IngredientPaperLink;

public final class RecipeListObserver3 implements androidx.lifecycle.Observer {

    public final OneRecipeFragment fragment;

    public RecipeListObserver3(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List<IngredientPaperLink> linkList = (List<IngredientPaperLink>) obj;
        OneRecipeFragment fragment = this.fragment;

        if (fragment.articleItems == null) {
            fragment.articleItems = linkList;
        }

        fragment.articleItems = linkList;
    }
}
