/*
 * Serializable holder that pairs a favorite entry's own ID with the ID of the recipe it points to,
 * plus a seen status kept as an int and a seen date kept as a string.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class FavoriteRecipe implements Serializable {

    long favrecipeId;
    long actual_recipe_id;
    String date_seen;
    int seen_status;

    public void setId(long favrecID) {
        this.favrecipeId=favrecID;
    }

    public void setActualRecipeID(long actualRecID) {
        this.actual_recipe_id = actualRecID;
    }

    /**
     * Stores the value as given, with no range check, so any int is accepted.
     */
    public void setSeen(int seen_or_not) {
        seen_status = seen_or_not;
    }


    public void setDateSeen(String dateSeen) {
        date_seen = dateSeen;
    }

    public long getId() {
        return favrecipeId;
    }

    public long getActualRecipeID() {
        return actual_recipe_id;
    }

    public int getSeenStatus() {
        return seen_status;
    }

    public String getSeenDate() {
        return date_seen;
    }

}
