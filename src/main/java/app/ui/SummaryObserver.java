/*
 * LiveData observer that copies the fields of the latest Ingredient into a OneIngredientFragment
 * and then refreshes its views. Each update overwrites every copied field, so the views follow the
 * newest value.
 */
package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Ingredient;

public final class SummaryObserver implements Observer {
    public final OneIngredientFragment owner;

    public SummaryObserver(OneIngredientFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        Ingredient ingredient = (Ingredient)value;
        if(this.owner.pendingIngredient == null) {
            this.owner.pendingIngredient = ingredient;
        }

        this.owner.pendingIngredient = ingredient;
        this.owner.speciesName = ingredient.getIngredientName();
        // Later fields are read from pendingIngredient, which now holds the same object as
        // ingredient.
        this.owner.plantDescription = this.owner.pendingIngredient.getIngredientDescription();
        this.owner.ingredientType = this.owner.pendingIngredient.getType();
        this.owner.otherNames = this.owner.pendingIngredient.getIngredientQuantity();
        this.owner.plantPartIndices = this.owner.pendingIngredient.getIngredientPlantParts();
        this.owner.preparation = this.owner.pendingIngredient.getIngredientPreparationNote();
        this.owner.researchArticlesMessage = this.owner.pendingIngredient.getIngredientConcentration();
        // updateViews runs only after all seven fields are set.
        this.owner.updateViews();
    }
}
