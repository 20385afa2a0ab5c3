package app.ui;

import java.util.Comparator;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

/**
 * Observer that stores the observed ingredient list in the IngredientsFragment,
 * sorts it by name and marks it as loaded.
 */
public class SortedIndexListObserver implements androidx.lifecycle.Observer<List<Ingredient>> {
    public final IngredientsFragment fragment;

    public SortedIndexListObserver(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Ingredient> newList) {
        fragment.savedIngredients = newList;
        // The observed list is sorted in place, so it must be mutable and no name may be null. A
        // null list is stored as is and leaves the flag unchanged.
        if(newList!=null) {
            newList.sort(Comparator.comparing(Ingredient::getIngredientName));
            fragment.editingName = true;
        }
    }
}
