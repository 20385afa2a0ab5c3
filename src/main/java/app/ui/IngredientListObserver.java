/*
 * Stores each emitted list on the owner IngredientsFragment, even a null one. A non-null list is
 * then sorted in place by ingredient name, and editingPreparation is set.
 */
package app.ui;

import java.util.Comparator;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;

public class IngredientListObserver implements androidx.lifecycle.Observer {

    public final IngredientsFragment owner;


    public IngredientListObserver(IngredientsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onChanged(Object list) {

        owner.unitIngredients = (List) list;

        if(owner.unitIngredients != null) {
            owner.unitIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));
            owner.editingPreparation = true;
        }
    }
}
