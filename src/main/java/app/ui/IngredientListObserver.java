package app.ui;

import java.util.Comparator;
import java.util.List;

import models.Ingredient;

public class IngredientListObserver implements androidx.lifecycle.r_2 {

    public final IngredientsFragment owner;


    public IngredientListObserver(IngredientsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void a(Object list) {

        // A null list is stored as well. Only a non-null list is sorted in place by name and sets
        // editingPreparation.
        owner.unitIngredients = (List) list;

        if(owner.unitIngredients != null) {
            owner.unitIngredients.sort(Comparator.comparing(Ingredient::getName));
            owner.editingPreparation = true;
        }
    }
}
