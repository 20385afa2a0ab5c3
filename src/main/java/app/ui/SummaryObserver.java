package app.ui;

import androidx.lifecycle.Observer;

import model.Ingredient;

/**
 * Copies every field of each emitted Ingredient onto the owner, then redraws.
 */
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
        // Ingredient is cast without a null check, so a null emission throws here.
        this.owner.speciesName = ingredient.getSpeciesName();
        this.owner.plantDescription = this.owner.pendingIngredient.plantDescription;
        this.owner.ingredientType = this.owner.pendingIngredient.ingredientType;
        this.owner.otherNames = this.owner.pendingIngredient.otherNames;
        this.owner.plantPartIndices = this.owner.pendingIngredient.plantPartIndices;
        this.owner.preparation = this.owner.pendingIngredient.preparation;
        this.owner.researchArticlesMessage = this.owner.pendingIngredient.researchArticlesMessage;
        // Runs only after all fields are copied, so the views never mix old and new values.
        this.owner.updateViews();
    }
}
