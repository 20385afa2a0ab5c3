/*
 * Observer that stores each emitted ingredient list as filteredIngredients, sorts it in place by
 * name and sets askedPreparation; null is stored without setting the flag.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

public final class SortedNotesObserver implements Observer {
    public final IngredientsFragment fragment;

    public SortedNotesObserver(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List<Ingredient> list = (List) obj;
        IngredientsFragment fragment2 = this.fragment;
        fragment2.filteredIngredients = list;
        if (list != null) {
            // Sorting in place also orders the list object already stored above, which
            // DeferredTask copies into thirdCategoryItems.
            list.sort(Comparator.comparing(Ingredient::getIngredientName));
            fragment2.askedPreparation = true;
        }
    }
}
