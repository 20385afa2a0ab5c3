/*
 * Copies a newly observed ingredient into the owner fragment's fields and then asks the fragment
 * to redraw. The warnings text is trimmed, each nutrient string is kept as text but run through
 * Float.parseFloat when present, and vitamins and minerals are stored as they are; updateViews
 * runs only after every field is set.
 */
package app.ui;

public final class NoteDetailObserver implements androidx.lifecycle.Observer {

    public final OneIngredientFragment owner;

    public NoteDetailObserver(final OneIngredientFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object value) {
        // value must be an Ingredient; null throws when warnings is read.
        final garvaria.science.plantsresearch.Ingredient oi = (garvaria.science.plantsresearch.Ingredient) value;
        if (owner.savedIngredient == null) owner.savedIngredient = oi;
        owner.savedIngredient = oi;
        owner.warnings = owner.savedIngredient.getWarnings();
        if (owner.warnings != null)
            owner.warnings = owner.warnings.trim();
        // numeric values are parsed only to make sure they are valid
        owner.energyKj = owner.savedIngredient.getEnergy_kJ();
        // A non-null value that is not a number, such as "12,5", makes parseFloat throw
        // NumberFormatException, which leaves onChanged before updateViews runs; a null value
        // skips the check.
        if (owner.energyKj != null)
            Float.parseFloat(owner.energyKj);
        owner.energyKcal = owner.savedIngredient.getEnergy_kcal();
        if (owner.energyKcal != null)
            Float.parseFloat(owner.energyKcal);
        owner.totalCarbs = owner.savedIngredient.getCarbs();
        if (owner.totalCarbs != null)
            Float.parseFloat(owner.totalCarbs);
        owner.sugars = owner.savedIngredient.getSugars();
        if (owner.sugars != null)
            Float.parseFloat(owner.sugars);
        owner.fibers = owner.savedIngredient.getFibers();
        if (owner.fibers != null)
            Float.parseFloat(owner.fibers);
        owner.totalFat = owner.savedIngredient.getFat();
        if (owner.totalFat != null)
            Float.parseFloat(owner.totalFat);
        owner.saturatedFat = owner.savedIngredient.getFatSaturated();
        if (owner.saturatedFat != null)
            Float.parseFloat(owner.saturatedFat);
        owner.unsaturatedFat = owner.savedIngredient.getFatUnsaturated();
        if (owner.unsaturatedFat != null)
            Float.parseFloat(owner.unsaturatedFat);
        owner.protein = owner.savedIngredient.getProtein();
        if (owner.protein != null)
            Float.parseFloat(owner.protein);
        owner.vitamins = owner.savedIngredient.getVitamins();
        owner.minerals = owner.savedIngredient.getMinerals();

        // Runs last so the views read a complete set of fields taken from this one ingredient.
        owner.updateViews();
    }
}
