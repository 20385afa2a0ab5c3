package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Ingredient;

import java.util.Comparator;
import java.util.List;

/**
 * Observer for LiveData updates on the ingredient list.
 * Stores the list in the fragment and sorts it by name.
 */
public final class SortedListObserver8 implements Observer<List<Ingredient>> {
    public final IngredientsFragment listOwner;

    /**
     * Creates a new SortedListObserver8.
     * @param listOwner The IngredientsFragment that owns the list.
     */
    public SortedListObserver8(IngredientsFragment listOwner) {
        this.listOwner = listOwner;
    }

    /**
     * Stores and sorts the ingredients by name.
     * @param sortData The list of Ingredient objects to be processed.
     * Can be null if the initial data load is still in progress.
     */
    @Override
    public void onChanged(List<Ingredient> sortData) {
        // The field takes the list even when it is null, so a null update replaces the previous
        // list.
        listOwner.selectedIngredients = sortData;
        if (sortData != null) {
            // Sorts in place, so the stored reference sees the new order. The flag, read by the
            // readiness poll, is set only for non-null data.
            sortData.sort(Comparator.comparing(Ingredient::getIngredientName));
            listOwner.editingDescription = true;
        }
    }
}
