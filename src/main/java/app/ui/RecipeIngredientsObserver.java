/*
 * LiveData observer that stores each emitted ingredient list on OneRecipeFragment and posts
 * DispatchRunnable mode 4 to its backgroundHandler.
 */
package app.ui;

import java.util.List;

public final class RecipeIngredientsObserver implements androidx.lifecycle.Observer {
    public final OneRecipeFragment fragment;

    public RecipeIngredientsObserver(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List list = (List) obj;
        OneRecipeFragment fragment = this.fragment;
        if (fragment.ingredientItems == null) {
            fragment.ingredientItems = list;
        }
        // The list is stored before the post, so the posted runnable reads the newest emission.
        fragment.ingredientItems = list;
        // DispatchRunnable mode 4 is posted on every emission.
        fragment.backgroundHandler.post(new DispatchRunnable(4, fragment));
    }
}
