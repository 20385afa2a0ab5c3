/*
 * Serializable record tying an ingredient ID to a paper ID and a recipe ID, with an
 * external-source string; each setter and getter copies one field with no lookup or check.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class IngredientPaperLink implements Serializable {

    /**
     * Identity of the link itself, set through setLinkID and separate from the IDs it connects.
     */
    long link_id;
    long ingredientID;
    long ingredientRecipeAssociationID;
    long paperID;
    long recipeID;
    String externalSource;

    public void setLinkID(long linkID) {
        this.link_id=linkID;
    }

    public void setIngredientID(long ingredientID) {
        this.ingredientID=ingredientID;
    }
    public void setPaperID(long paper_ID) {
        this.paperID=paper_ID;
    }
    public void setRecipeID(long recipe_ID) {
        this.recipeID=recipe_ID;
    }
    public void setExternalSource(String extSource) {
        this.externalSource=extSource;
    }


    public long getLinkID() {
        return link_id;
    }
    public long getIngredientID() {
        return ingredientID;
    }
    public long getPaperID() {
        return paperID;
    }
    public long getRecipeID() {
        return recipeID;
    }
    public String getExternalSource() {
        return externalSource;
    }


}
