/*
 * Lifecycle observer that stores each emitted ingredient list on the ingredients screen, sorts it
 * in place by name and then sets askedConcentration.
 */
package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Ingredient;

import java.util.Comparator;
import java.util.List;

/**
 * STORES THE OBSERVED INGREDIENTS AND SORTS THEM
 */
public final class SortedListObserver9 implements Observer<List<Ingredient>> {
    public final IngredientsFragment frag;

    public SortedListObserver9(IngredientsFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onChanged(List<Ingredient> modelIngredientAssociationStates) {
        frag.updatedIngredients = modelIngredientAssociationStates;
        // A null emission is still stored but skips sorting and leaves askedConcentration
        // unchanged.
        if (frag.updatedIngredients == null) {
            return;
        }
        // Sorting changes the emitted list itself, and names must be non-null for the natural
        // String ordering.
        frag.updatedIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));
        frag.askedConcentration = true;
    }
}
