/*
 * Observer that stores each emitted ingredient list as pendingIngredients, sorts it in place by
 * name and sets askedType; a null list is stored but leaves askedType untouched.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

public final class SortedListObserver4 implements Observer {
    public final IngredientsFragment fragment;

    public SortedListObserver4(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List<Ingredient> list = (List) obj;
        IngredientsFragment fragment2 = this.fragment;
        fragment2.pendingIngredients = list;
        if (list != null) {
            // Natural String order is case-sensitive, so "Zest" sorts before "anise".
            list.sort(Comparator.comparing(Ingredient::getIngredientName));
            fragment2.askedType = true;
        }
    }
}
