/*
 * Serializable record for one ingredient as used in one recipe: the ID of that recipe link, the
 * ingredient's own ID and the recipe's ID, descriptive text, two integer codes, a selection flag,
 * and nutrition values kept both as text and as floats. Each method copies one field in or out
 * with no checks or conversion. Strings stay null and numbers stay zero until set.
 * IngredientsAdapter reads the name, description, quantity, plant parts and type code to draw a
 * row, and writes the selection flag from its checkbox.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class Ingredient implements Serializable {

    /**
     * Value behind setId and getId; distinct from ingredientID, which identifies the ingredient
     * itself rather than its place in a recipe.
     */
    long ingredientAssociationID;
    long ingredientID;
    long recipeID;
    /**
     * Read by IngredientsAdapter to choose the row icon; type 0 also gets the plant parts appended
     * to its quantity text.
     */
    int type;
    /**
     * Set and read only through setClassOfIng and getClassOfIng.
     */
    int klasa;
    String ingredientName;
    String ingredientDescription;
    /**
     * Free text; IngredientsAdapter shows "Unspecified quantity" when it is null or empty.
     */
    String ingredientQuantity;
    /**
     * Semicolon-separated integer indexes into IngredientsAdapter.PLANT_PARTS, for example "0;2"
     * for Flower and Root; a token that is not an integer makes the adapter's parse throw.
     */
    String ingredientPlantParts;
    String ingredientPreparationNote;
    String ingredientConcentration;
    String ingredientCreated;
    String ingredientModified;
    /**
     * Written by the adapter's checkbox listener and read back on each rebind, so a selection
     * survives row recycling.
     */
    boolean ingredientSelected;
    String scientificName, otherNames, drug_interactions, warnings;
    /**
     * Each nutrient except minerals and vitamins is held twice, as display text here and as a
     * float below; the two are set separately and nothing keeps them in step.
     */
    String energy_kcal, energy_kJ,
            carbs, sugars,
            fibers, fat, fat_saturated, fat_unsaturated,
            protein, minerals, vitamins;

    /**
     * Default to 0f when never set, so a zero here cannot tell a missing value from a real zero.
     */
    float energy_kcal_number, energy_kJ_number,
            carbs_number, sugars_number,
            fibers_number, fat_number, fat_saturated_number, fat_unsaturated_number,
            protein_number;


    /**
     * Writes the recipe-association ID, not ingredientID.
     */
    public void setId(long recipeIngAssociationID) {
        this.ingredientAssociationID=recipeIngAssociationID;
    }
    public void setIngredientID(long ingredientID) {
        this.ingredientID=ingredientID;
    }
    public void setRecipeID(long recipeID) {
        this.recipeID=recipeID;
    }
    public void setIngredientName(String ingredientName) {
        this.ingredientName=ingredientName;
    }
    public void setIngredientDescription(String ingredientDescription) {
        this.ingredientDescription = ingredientDescription;
    }
    public void setIngredientQuantity(String ingredientQuantity) {
        this.ingredientQuantity = ingredientQuantity;
    }
    public void setIngredientPlantParts(String plantParts) {
        this.ingredientPlantParts = plantParts;
    }
    public void setIngredientPreparationNote(String ingredientPreparationNote) {
        this.ingredientPreparationNote = ingredientPreparationNote;
    }
    public void setIngredientConcentration(String ingredientConcentration) {
        this.ingredientConcentration = ingredientConcentration;
    }
    public void setDateIngredientCreated(String dateIngredientCreated) {
        ingredientCreated = dateIngredientCreated;
    }
    public void setDateIngredientModified(String dateIngredientModified) {
        ingredientModified = dateIngredientModified;
    }
    public void setIngredientSelected(boolean ingredientSelected) {
        this.ingredientSelected = ingredientSelected;
    }

    public  void setScientificName(String scientificName) {
        this.scientificName=scientificName;
    }

    public  void setOtherNames(String otherNames) {
        this.otherNames=otherNames;
    }

    public  void setType(int type) {
        this.type=type;
    }

    /**
     * Writes the field klasa, which getClassOfIng returns.
     */
    public  void setClassOfIng(int klasa) {
        this.klasa=klasa;
    }

    public void setDrugInteractions(String drug_interactions) {
        this.drug_interactions = drug_interactions;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public void setEnergy_kJ(String energy_kJ) {
        this.energy_kJ = energy_kJ;
    }

    /**
     * Writes energy_kJ_number, the kJ counterpart of the value stored by setEnergy_kcal_number.
     */
    public void setEnergy_kJ_number(float energy_kcal_number) {
        this.energy_kJ_number = energy_kcal_number;
    }

    public void setEnergy_kcal(String energy_kcal) {
        this.energy_kcal = energy_kcal;
    }

    public void setEnergy_kcal_number(float energy_kcal_number) {
        this.energy_kcal_number = energy_kcal_number;
    }

    public void setCarbs(String carbs) {
        this.carbs = carbs;
    }

    public void setCarbs_number(float carbs_number) {
        this.carbs_number = carbs_number;
    }

    public void setSugars(String sugars) {
        this.sugars = sugars;
    }

    public void setSugars_number(float sugars_number) {
        this.sugars_number = sugars_number;
    }

    public void setFibers(String fibers) {
        this.fibers = fibers;
    }

    public void setFibers_number(float fibers_number) {
        this.fibers_number = fibers_number;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setFat_number(float fat_number) {
        this.fat_number = fat_number;
    }

    public void setFatSaturated(String saturatedFat) {
        this.fat_saturated = saturatedFat;
    }

    public void setFatSaturated_number(float saturatedFat_number) {
        this.fat_saturated_number = saturatedFat_number;
    }

    public void setFatUnsaturated(String unsaturatedFat) {
        this.fat_unsaturated = unsaturatedFat;
    }

    public void setFatUnsaturated_number(float unsaturatedFat_number) {
        this.fat_unsaturated_number = unsaturatedFat_number;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setProtein_number(float protein_number) {
        this.protein_number = protein_number;
    }

    public void setMinerals(String minerals) {
        this.minerals = minerals;
    }

    public void setVitamins(String vitamins) {
        this.vitamins = vitamins;
    }

    /**
     * Returns the association ID set by setId; getIngredientID returns the ingredient's own ID.
     */
    public long getId() {
        return ingredientAssociationID;
    }
    public long getIngredientID(){
        return ingredientID;
    }
    public long getRecipeID(){
        return recipeID;
    }
    public String getIngredientName() {
        return ingredientName;
    }
    public String getIngredientDescription() {
        return ingredientDescription;
    }
    public String getIngredientQuantity() {
        return ingredientQuantity;
    }
    public String getIngredientPlantParts() {
        return ingredientPlantParts;
    }
    public String getIngredientPreparationNote() {
        return ingredientPreparationNote;
    }
    public String getIngredientConcentration() {
        return ingredientConcentration;
    }
    public String getIngredientCreated() {
        return ingredientCreated;
    }
    public String getIngredientModified() {
        return ingredientModified;
    }

    public String getScientificName(){
        return scientificName;
    }
    public String getOtherNames(){
        return otherNames;
    }
    public int getType(){
        return type;
    }

    public int getClassOfIng(){
        return klasa;
    }
    public String getDrugInteractions() {
        return drug_interactions;
    }

    public String getWarnings() {
        return warnings;
    }

    public String getEnergy_kJ() {
        return energy_kJ;
    }

    public float getEnergy_kJ_number() {
        return energy_kJ_number;
    }

    public String getEnergy_kcal() {
        return energy_kcal;
    }

    public float getEnergy_kcal_number() {
        return energy_kcal_number;
    }

    public String getCarbs() {
        return carbs;
    }

    public float getCarbs_number() {
        return carbs_number;
    }

    public String getSugars() {
        return sugars;
    }

    public float getSugars_number() {
        return sugars_number;
    }

    public String getFibers() {
        return fibers;
    }

    public float getFibers_number() {
        return fibers_number;
    }

    public String getFat() {
        return fat;
    }

    public float getFat_number() {
        return fat_number;
    }

    public String getFatSaturated() {
        return fat_saturated;
    }

    public float getFatSaturated_number() {
        return fat_saturated_number;
    }

    public String getFatUnsaturated() {
        return fat_unsaturated;
    }

    public float getFatUnsaturated_number() {
        return fat_unsaturated_number;
    }

    public String getProtein() {
        return protein;
    }

    public float getProtein_number() {
        return protein_number;
    }

    public String getMinerals() {
        return minerals;
    }

    public String getVitamins() {
        return vitamins;
    }

    public boolean isIngredientSelected() {
        return ingredientSelected;
    }

}
