/*
 * LiveData observer that replaces RecipesFragment's ingredients field with each emitted list,
 * whether or not one was set before. Nothing is redrawn here.
 */
package app.ui;

import java.util.List;

public final class RecipeListObserver2 implements androidx.lifecycle.Observer {
    public final RecipesFragment fragment;

    public RecipeListObserver2(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List list = (List) obj;
        RecipesFragment fragment = this.fragment;
        if (fragment.ingredients == null) {
            fragment.ingredients = list;
        }
        fragment.ingredients = list;
    }
}
