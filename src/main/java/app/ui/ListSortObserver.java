/*
 * Observer that stores the emitted ingredients on the owner. If the list is non-null, it sorts it
 * by ingredient name and sets editingType.
 */
package app.ui;

import java.util.Comparator;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

/** Sorts the observed ingredients list */
public final class ListSortObserver implements androidx.lifecycle.Observer {

    public final IngredientsFragment owner;

    public ListSortObserver(IngredientsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        List<Ingredient> ingredients = (List<Ingredient>) o;
        owner.removedIngredients = ingredients;
        if (owner.removedIngredients != null) {
            //	Alphabetise list
            owner.removedIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));
            // Set only when a non-null list arrived.
            owner.editingType = true;
        }
    }
}
