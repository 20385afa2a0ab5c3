/*
 * Holds one recipe record as plain fields with setters and getters and no validation, so unset
 * strings stay null, the two int codes stay 0 and the selection flag stays false. It implements
 * Serializable, and every field is a primitive or a String, so the whole object can be written
 * with Java serialization. Created and modified dates are kept as strings exactly as given,
 * without parsing or checking their format.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class Recipe implements Serializable {

    long recipeID; //ID
    /**
     * Numeric codes stored as given; nothing here checks their range or meaning.
     */
    int recipeType;
    int recipeCategory;
    String recipeName; //recipeName
    String authorName;
    String recipeOriginalAuthor;
    String recipeDescription;
    String recipePreparation;
    String recipeWarnings; //any warnings
    String recipeExtraTags;
    String recipeCreatedDate;
    String recipeModifiedDate; //modified date
    String recipeApplications;
    /**
     * Plain selection flag, set with setRecipeSelected and read with isRecipeSelected.
     */
    boolean recipeSelected;

    public Recipe(){

    }

    /**
     * Stores the argument as recipeID, the value getId returns.
     */
    public void setId(long userListID){
        this.recipeID=userListID;
    }

    public void setRecipeType(int recipeType){
        this.recipeType=recipeType;
    }

    public void setRecipeCategory(int recipeCategory){
        this.recipeCategory=recipeCategory;
    }

    public void setRecipeName(String recipeName){
        this.recipeName=recipeName;
    }

    public void setRecipeAuthorName(String recipeAuthorName){
        this.authorName=recipeAuthorName;
    }

    public void setRecipeDescription(String recipeDescription){
        this.recipeDescription=recipeDescription;
    }

    public void setRecipePreparation(String recipePreparation){
        this.recipePreparation=recipePreparation;
    }

    public void setRecipeWarnings(String recipeWarnings){

        this.recipeWarnings=recipeWarnings;
    }

    public void setRecipeOriginalAuthor(String recipeOriginalAuthor) {this.recipeOriginalAuthor=recipeOriginalAuthor; }

    public void setRecipeCreatedDate(String recipeCreatedDate) {this.recipeCreatedDate=recipeCreatedDate; }

    public void setRecipeModifiedDate(String recipeModifiedDate) {this.recipeModifiedDate=recipeModifiedDate; }

    public void setRecipeSelected(boolean recipeSelected) {this.recipeSelected=recipeSelected; }

    public void setRecipeExtraTags(String recipeExtraTags) {this.recipeExtraTags=recipeExtraTags; }

    public void setRecipeApplications(String recipeApplications) {
        this.recipeApplications=recipeApplications;

    }

    /**
     * Returns recipeID, the same value as getId, not a count.
     */
    public long getTotalNumberOfPaperNotes(){

        return recipeID;
    }

    public long getId(){
        return recipeID;
    }

    public int getRecipeType() {
        return this.recipeType;
    }

    public int getRecipeCategory() {
        return this.recipeCategory;
    }

    public String getRecipeName(){

        return this.recipeName;
    }

    public String getRecipeAuthorName(){

        return this.authorName;
    }

    public String getRecipeDescription(){

        return this.recipeDescription;
    }

    public String getRecipePreparation(){

        return this.recipePreparation;
    }

    public String getRecipeWarnings(){

        return this.recipeWarnings;
    }

    public String getRecipeOriginalAuthor(){

        return this.recipeOriginalAuthor;
    }

    public String getRecipeCreatedDate(){

        return this.recipeCreatedDate;
    }

    public String getRecipeModifiedDate(){

        return this.recipeModifiedDate;
    }

    public boolean isRecipeSelected(){

        return this.recipeSelected;
    }

    public String getRecipeExtraTags() {

        return this.recipeExtraTags;
    }

    /**
     * Reads recipeApplications, the field that setRecipeApplications sets.
     */
    public String getRecipeApplication() {

       return this.recipeApplications;
    }
}
