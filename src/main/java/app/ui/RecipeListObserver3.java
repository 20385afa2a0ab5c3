package app.ui;

import java.util.List;

import app.models.IngredientPaperLink;

public final class RecipeListObserver3 implements androidx.lifecycle.r_2 {

    public final OneRecipeFragment fragment;

    public RecipeListObserver3(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        List<IngredientPaperLink> linkList = (List<IngredientPaperLink>) obj;
        OneRecipeFragment fragment = this.fragment;

        if (fragment.articleItems == null) {
            fragment.articleItems = linkList;
        }

        fragment.articleItems = linkList;
    }
}
