/*
 * Keeps the app's user data in an SQLite database that it gets from UserDataHelper, and turns rows
 * of ingredient, paper link, list association, paper note, local plant, recipe and user list
 * tables into model objects and back. open() must run before any other database method, since
 * every query, insert, update and delete goes through the database field that open() sets. The
 * column arrays fix the order of columns in each query, and the readers fetch values by position,
 * so each reader depends on that order. Most setters change one column plus a timestamp column on
 * the row with the given ID. The insert methods add a row and then query it back by the row id
 * that insert returns.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;


import java.util.ArrayList;

import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.ListAssociation;

/**
 * Holds one helper for its whole life and a database handle that is only valid between open() and
 * close().
 */
public final class LocalDatabase {
    /**
     * Stays null until open() runs, so calling any query or update method first throws a
     * NullPointerException.
     */
    public SQLiteDatabase database;
    /**
     * Created in the constructor and used by open() to get the database and by close() to release
     * it.
     */
    public final UserDataHelper helper;
    /**
     * Positions matter: insertIngredient reads index 0 as the row ID, 1 as RECIPE_ID, 3 as
     * INGREDIENT_ID and 4 as the name, and so on through index 11.
     */
    public final String[] ingredientColumns = {"ID", "RECIPE_ID", "INGREDIENT_TYPE", "INGREDIENT_ID", "INGREDIENT_NAME", "INGREDIENT_DESCRIPTION", "INGREDIENT_QUANTITY", "INGREDIENT_PLANT_PARTS", "INGREDIENT_CONCENTRATION", "INGREDIENT_PREPARATION_NOTE", "INGREDIENT_CREATED", "INGREDIENT_MODIFIED"};
    /**
     * readIngredientPaperLink reads these by index, so a reordering here must be matched there.
     */
    public final String[] ingredientPaperLinkColumns = {"ID", "INGREDIENT_ID", "PAPER_ID", "RECIPE_ID", "EXTERNAL_SOURCE"};
    /**
     * readListAssociation reads ID, PAPER_ID and LIST_ID at indices 0, 1 and 2.
     */
    public final String[] listAssociationColumns = {"ID", "PAPER_ID", "LIST_ID"};
    /**
     * readPaperNote maps index 4, LIST_UPDATED, to the note's date of adding.
     */
    public final String[] paperNoteColumns = {"ID", "PAPER_ID", "PAPER_NOTE_TITLE", "PAPER_NOTE", "LIST_UPDATED"};
    /**
     * getLocalPlants maps these six columns by index, from the row ID at 0 to the top tags at 5.
     */
    public final String[] plantColumns = {"ID", "PLANT_ID", "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};
    /**
     * readRecipeResult relies on this order, including index 9 RECIPE_RESULTS, which sits between
     * the warnings and the created date.
     */
    public final String[] recipeColumns = {"ID", "RECIPE_NAME", "RECIPE_CREATOR", "RECIPE_TYPE", "RECIPE_CATEGORY", "RECIPE_DESCRIPTION", "RECIPE_PREPARATION", "RECIPE_APPLICATIONS", "RECIPE_WARNINGS", "RECIPE_RESULTS", "RECIPE_CREATED", "RECIPE_MODIFIED"};
    /**
     * Column names of RECIPE_RESULTS rows, the same names the setResultSubject setters write.
     */
    public final String[] resultColumns = {"ID", "RESULT_RECIPE_ID", "DATE_RESULT_ADDED", "DATE_RESULT_MODIFIED", "RESULT_SUBJECT_NAME", "RESULT_SUBJECT_AGE", "RESULT_SUBJECT_WEIGHT", "RESULT_SUBJECT_HEIGHT", "RESULT_SUBJECT_HEALTH", "RESULT_SUBJECT_RECIPE_DURATION", "RESULT_SUBJECT_RESULTS", "RESULT_SUBJECT_RATING", "RESULT_EXTRA_TAG"};
    /**
     * Index 3 is the paper count and index 5 the hidden flag, the positions that
     * getListNumberOfPapers and getListHidden read.
     */
    public final String[] userListColumns = {"ID", "LIST_NAME", "LIST_DESCRIPTION", "LIST_NUMBER_OF_PAPERS", "LIST_UPDATED", "LIST_HIDDEN", "LIST_TYPE"};

    /**
     * Only builds the helper and does not open the database, so callers still need open()
     * afterwards.
     */
    public LocalDatabase(FragmentActivity context) {
        this.helper = new UserDataHelper(context);
    }

    /**
     * Reads the cursor's current row in ingredientPaperLinkColumns order and does not move the
     * cursor, so the caller must position it on a row first.
     */
    public static IngredientPaperLink readIngredientPaperLink(Cursor cursor) {
        IngredientPaperLink ingredientPaperLink = new IngredientPaperLink();
        ingredientPaperLink.setLinkID(cursor.getLong(0));
        ingredientPaperLink.setIngredientID(cursor.getLong(1));
        ingredientPaperLink.setPaperID(cursor.getLong(2));
        ingredientPaperLink.setRecipeID(cursor.getInt(3));
        ingredientPaperLink.setExternalSource(cursor.getString(4));
        return ingredientPaperLink;
    }

    /**
     * Maps the current row to a ListAssociation by position, using listAssociationColumns order.
     */
    public static ListAssociation readListAssociation(Cursor cursor) {
        ListAssociation listAssociation = new ListAssociation();
        listAssociation.setId(cursor.getLong(0));
        listAssociation.setPaperID(cursor.getLong(1));
        listAssociation.setListID(cursor.getLong(2));
        return listAssociation;
    }

    /**
     * Reads the note at the cursor's current row, and reads index 4 as the date of adding.
     * setPaperNote and setPaperNoteTitle write that same LIST_UPDATED column.
     */
    public static PaperNote readPaperNote(Cursor cursor) {
        PaperNote paperItem = new PaperNote();
        paperItem.setId(cursor.getLong(0));
        paperItem.setPaperID(cursor.getLong(1));
        paperItem.setNoteTitle(cursor.getString(2));
        paperItem.setPaperNote(cursor.getString(3));
        paperItem.setDateOfAdding(cursor.getString(4));
        return paperItem;
    }

    /**
     * Builds a Recipe from the current row, using recipeColumns order for the positions.
     */
    public static Recipe readRecipeResult(Cursor cursor) {
        Recipe recipe = new Recipe();
        recipe.setId(cursor.getLong(0));
        recipe.setRecipeName(cursor.getString(1));
        recipe.setRecipeAuthorName(cursor.getString(2));
        recipe.setRecipeType(cursor.getInt(3));
        recipe.setRecipeCategory(cursor.getInt(4));
        recipe.setRecipeDescription(cursor.getString(5));
        recipe.setRecipePreparation(cursor.getString(6));
        recipe.setRecipeApplications(cursor.getString(7));
        recipe.setRecipeWarnings(cursor.getString(8));
        // Column 9 is fetched but its value is not stored on the Recipe.
        cursor.getString(9);
        recipe.setRecipeCreatedDate(cursor.getString(10));
        recipe.setRecipeModifiedDate(cursor.getString(11));
        return recipe;
    }

    /**
     * getUserLists uses this to map each row. getUserList does the same mapping inline.
     */
    public static UserList readUserList(Cursor cursor) {
        UserList listItem = new UserList();
        listItem.setId(cursor.getLong(0));
        listItem.setUserListName(cursor.getString(1));
        listItem.setUserListDescription(cursor.getString(2));
        listItem.setUserListNumberOfPapers(cursor.getInt(3));
        listItem.setLastUpdate(cursor.getString(4));
        listItem.setListHiddenStatus(cursor.getInt(5));
        listItem.setListType(cursor.getInt(6));
        return listItem;
    }

    /**
     * The WHERE clause is built from the numeric id, so no quoting is needed. If no row has that
     * ID, the update changes nothing and the affected-row count it returns is ignored. The setters
     * that follow for ingredients, notes, recipes and results work the same way.
     */
    public final void setIngredientConcentration(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_CONCENTRATION", value);
        values.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", values, "ID = " + id, null);
    }

    public final void setIngredientDescription(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_DESCRIPTION", value);
        values.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", values, "ID = " + id, null);
    }

    public final void setIngredientPlantParts(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_PLANT_PARTS", value);
        values.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", values, "ID = " + id, null);
    }

    public final void setIngredientPreparationNote(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_PREPARATION_NOTE", value);
        values.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", values, "ID = " + id, null);
    }

    public final void setIngredientQuantity(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_QUANTITY", value);
        values.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", values, "ID = " + id, null);
    }

    /**
     * Takes the int value before the id, unlike the String setters, which take the id first.
     * Swapping the arguments would compile because an int widens to a long.
     */
    public final void setIngredientType(int type, long id, String modified) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("INGREDIENT_TYPE", Integer.valueOf(type));
        contentValues.put("INGREDIENT_MODIFIED", modified);
        this.database.update("RECIPE_INGREDIENTS", contentValues, "ID = " + id, null);
    }

    /**
     * Unlike the other setters, this one leaves LIST_UPDATED untouched. getUserLists shows only
     * rows whose LIST_HIDDEN is 0.
     */
    public final void setListHidden(int hidden, long id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("LIST_HIDDEN", Integer.valueOf(hidden));
        this.database.update("USER_LISTS", contentValues, "ID = " + id, null);
    }

    /**
     * Stores the count and the LIST_UPDATED time in one update, so both change together.
     */
    public final void setListNumberOfPapers(int count, long id, String updated) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("LIST_NUMBER_OF_PAPERS", Integer.valueOf(count));
        contentValues.put("LIST_UPDATED", updated);
        this.database.update("USER_LISTS", contentValues, "ID = " + id, null);
    }

    /**
     * Writes the edit time into the note's LIST_UPDATED column, which readPaperNote later returns
     * as the note's date of adding.
     */
    public final void setPaperNote(long id, String value, String updated) {
        ContentValues values = new ContentValues();
        values.put("PAPER_NOTE", value);
        values.put("LIST_UPDATED", updated);
        this.database.update("PAPER_NOTES", values, "ID = " + id, null);
    }

    /**
     * The title update uses the same LIST_UPDATED column as setPaperNote.
     */
    public final void setPaperNoteTitle(long id, String value, String updated) {
        ContentValues values = new ContentValues();
        values.put("PAPER_NOTE_TITLE", value);
        values.put("LIST_UPDATED", updated);
        this.database.update("PAPER_NOTES", values, "ID = " + id, null);
    }

    /**
     * Each recipe setter writes one RECIPES column together with RECIPE_MODIFIED in a single
     * update.
     */
    public final void setRecipeApplications(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RECIPE_APPLICATIONS", value);
        values.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", values, "ID = " + id, null);
    }

    public final void setRecipeCreator(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RECIPE_CREATOR", value);
        values.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", values, "ID = " + id, null);
    }

    /**
     * The category is an int and comes before the id, the same argument order as
     * setIngredientType.
     */
    public final void setRecipeCategory(int category, long id, String modified) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECIPE_CATEGORY", Integer.valueOf(category));
        contentValues.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", contentValues, "ID = " + id, null);
    }

    public final void setRecipeDescription(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RECIPE_DESCRIPTION", value);
        values.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", values, "ID = " + id, null);
    }

    public final void setRecipeName(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RECIPE_NAME", value);
        values.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", values, "ID = " + id, null);
    }

    public final void setRecipePreparation(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RECIPE_PREPARATION", value);
        values.put("RECIPE_MODIFIED", modified);
        this.database.update("RECIPES", values, "ID = " + id, null);
    }

    /**
     * The age and rating setters take an int first. The other result setters take a String value
     * after the id, and all of them set DATE_RESULT_MODIFIED.
     */
    public final void setResultSubjectAge(int age, long id, String modified) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("RESULT_SUBJECT_AGE", Integer.valueOf(age));
        contentValues.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", contentValues, "ID = " + id, null);
    }

    public final void setResultSubjectHeight(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_HEIGHT", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    public final void setResultSubjectHealth(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_HEALTH", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    public final void setResultSubjectName(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_NAME", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    public final void setResultSubjectRating(int rating, long id, String modified) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("RESULT_SUBJECT_RATING", Integer.valueOf(rating));
        contentValues.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", contentValues, "ID = " + id, null);
    }

    public final void setResultSubjectRecipeDuration(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_RECIPE_DURATION", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    public final void setResultSubjectResults(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_RESULTS", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    public final void setResultSubjectWeight(long id, String value, String modified) {
        ContentValues values = new ContentValues();
        values.put("RESULT_SUBJECT_WEIGHT", value);
        values.put("DATE_RESULT_MODIFIED", modified);
        this.database.update("RECIPE_RESULTS", values, "ID = " + id, null);
    }

    /**
     * Closes the database through the helper but leaves the database field set. Call open() again
     * before reusing this object.
     */
    public final void close() {
        this.helper.close();
    }

    /**
     * Deletes by the row id and ignores the other fields; a missing row is a no-op.
     */
    public final void deleteIngredient(Ingredient ingredient) {
        this.database.delete("RECIPE_INGREDIENTS", "ID = " + ingredient.getId(), null);
    }

    /**
     * Only the link ID is used, so any other field values on the object do not matter.
     */
    public final void deleteIngredientPaperLink(IngredientPaperLink ingredientPaperLink) {
        this.database.delete("INGREDIENT_PAPER_LINKS", "ID = " + ingredientPaperLink.getLinkID(), null);
    }

    /**
     * Deletes one association row by its own ID, not by the paper and list pair.
     */
    public final void deleteListAssociation(ListAssociation listAssociation) {
        this.database.delete("LIST_ASSOCIATIONS", "ID = " + listAssociation.getId(), null);
    }

    /**
     * A note that is not in the table causes no change.
     */
    public final void deletePaperNote(PaperNote paperItem) {
        this.database.delete("PAPER_NOTES", "ID = " + paperItem.getId(), null);
    }

    /**
     * Inserts a new ingredient row and returns it as read back from the table, so the returned ID
     * is the one the database assigned. If the insert fails, insert returns -1, the query finds no
     * row, and reading columns from the empty cursor throws.
     */
    public final Ingredient insertIngredient(long ingredientId, long recipeId, String name, int type, String created) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("INGREDIENT_ID", Long.valueOf(ingredientId));
        contentValues.put("INGREDIENT_NAME", name);
        contentValues.put("RECIPE_ID", Long.valueOf(recipeId));
        contentValues.put("INGREDIENT_TYPE", Integer.valueOf(type));
        contentValues.put("INGREDIENT_CREATED", created);
        SQLiteDatabase db = this.database;
        // The insert runs while the selection string is being built, so the query that follows
        // always looks up the row that was just added.
        Cursor query = db.query("RECIPE_INGREDIENTS", this.ingredientColumns, "ID = " + db.insert("RECIPE_INGREDIENTS", null, contentValues), null, null, null, null);
        query.moveToFirst();
        Ingredient ingredient = new Ingredient();
        // The created and modified columns are read and dropped.
        ingredient.setId(query.getLong(0));
        ingredient.setRecipeID(query.getLong(1));
        ingredient.setType(query.getInt(2));
        ingredient.setIngredientID(query.getLong(3));
        ingredient.setIngredientName(query.getString(4));
        // Description, quantity, plant parts, concentration and preparation note were not among
        // the inserted values, so they come back as whatever the table holds by default.
        ingredient.setIngredientDescription(query.getString(5));
        ingredient.setIngredientQuantity(query.getString(6));
        ingredient.setIngredientPlantParts(query.getString(7));
        ingredient.setIngredientConcentration(query.getString(8));
        ingredient.setIngredientPreparationNote(query.getString(9));
        query.getString(10);
        query.getString(11);
        query.close();
        return ingredient;
    }

    /**
     * Reads the new row back but discards the result, so callers get nothing back and must query
     * again to learn the link ID.
     */
    public final void insertIngredientPaperLink(long ingredientId, long paperId, long recipeId, String externalSource) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("INGREDIENT_ID", Long.valueOf(ingredientId));
        contentValues.put("PAPER_ID", Long.valueOf(paperId));
        contentValues.put("RECIPE_ID", Long.valueOf(recipeId));
        contentValues.put("EXTERNAL_SOURCE", externalSource);
        SQLiteDatabase db = this.database;
        Cursor query = db.query("INGREDIENT_PAPER_LINKS", this.ingredientPaperLinkColumns, "ID = " + db.insert("INGREDIENT_PAPER_LINKS", null, contentValues), null, null, null, null);
        query.moveToFirst();
        readIngredientPaperLink(query);
        query.close();
    }

    /**
     * As with paper links, the inserted row is read and not returned. Nothing here stops the same
     * paper and list pair from being added twice.
     */
    public final void insertListAssociation(long paperId, long listId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("PAPER_ID", Long.valueOf(paperId));
        contentValues.put("LIST_ID", Long.valueOf(listId));
        SQLiteDatabase db = this.database;
        Cursor query = db.query("LIST_ASSOCIATIONS", this.listAssociationColumns, "ID = " + db.insert("LIST_ASSOCIATIONS", null, contentValues), null, null, null, null);
        query.moveToFirst();
        readListAssociation(query);
        query.close();
    }

    /**
     * On an empty table, moveToFirst fails and isAfterLast is then true, so the loop never runs
     * and an empty list is returned.
     */
    public final ArrayList getAllIngredientPaperLinks() {
        ArrayList arrayList = new ArrayList();
        Cursor query = this.database.query("INGREDIENT_PAPER_LINKS", this.ingredientPaperLinkColumns, null, null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            arrayList.add(readIngredientPaperLink(query));
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Maps each row inline in plantColumns order. For example, index 2 becomes the total paper
     * count and index 3 the unread count.
     */
    public final ArrayList getLocalPlants() {
        ArrayList arrayList = new ArrayList();
        Cursor query = this.database.query("LOCAL_PLANTS", this.plantColumns, null, null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            LocalPlant localPlant = new LocalPlant();
            localPlant.setId(query.getLong(0));
            localPlant.setIDofStaticPlant(query.getLong(1));
            localPlant.setNumberOfPapers(query.getInt(2));
            localPlant.setNumberOfUnreadPapers(query.getInt(3));
            localPlant.setNameOfPlant(query.getString(4));
            localPlant.setTopTags(query.getString(5));
            arrayList.add(localPlant);
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Returns 0 when no list has this ID, the same value as a visible list.
     */
    public final int getListHidden(long id) {
        Cursor query = this.database.query("USER_LISTS", this.userListColumns, "ID = " + id, null, null, null, null);
        int hidden = 0;
        if (query.moveToFirst()) {
            hidden = query.getInt(5);
        }
        query.close();
        return hidden;
    }

    /**
     * A missing list reads as 0 papers, the same as an empty list.
     */
    public final int getListNumberOfPapers(long id) {
        Cursor query = this.database.query("USER_LISTS", this.userListColumns, "ID = " + id, null, null, null, null);
        int count = 0;
        if (query.moveToFirst()) {
            count = query.getInt(3);
        }
        query.close();
        return count;
    }

    /**
     * Closes the cursor on both paths. Returns null when no row matches, so callers must check for
     * null before use.
     */
    public final UserList getUserList(long id) {
        Cursor query = this.database.query("USER_LISTS", this.userListColumns, "ID = " + id, null, null, null, null);
        if (query.moveToFirst()) {
            UserList listItem = new UserList();
            listItem.setId(query.getLong(0));
            listItem.setUserListName(query.getString(1));
            listItem.setUserListDescription(query.getString(2));
            listItem.setUserListNumberOfPapers(query.getInt(3));
            listItem.setLastUpdate(query.getString(4));
            listItem.setListHiddenStatus(query.getInt(5));
            listItem.setListType(query.getInt(6));
            query.close();
            return listItem;
        }
        query.close();
        return null;
    }

    // Only visible lists whose type is not 2.
    public final ArrayList getUserLists() {
        ArrayList arrayList = new ArrayList();
        // Fetches every list and filters in Java instead of in the WHERE clause.
        Cursor query = this.database.query("USER_LISTS", this.userListColumns, null, null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            UserList readUserList = readUserList(query);
            if (readUserList.getListHiddenStatus() == 0 && readUserList.getListType() != 2) {
                arrayList.add(readUserList);
            }
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    // Returns an empty note when no note has the given id.
    public final PaperNote getPaperNote(long id) {
        // This new note is returned unchanged if the scan finds no match.
        PaperNote paperItem = new PaperNote();
        // Reads every note and compares IDs in Java, so the work grows with the table size. The
        // loop stops at the first note whose ID matches.
        Cursor query = this.database.query("PAPER_NOTES", this.paperNoteColumns, null, null, null, null, null);
        query.moveToFirst();
        while (true) {
            if (query.isAfterLast()) {
                break;
            }
            PaperNote readPaperNote = readPaperNote(query);
            if (readPaperNote.getId() == id) {
                paperItem = readPaperNote;
                break;
            }
            query.moveToNext();
        }
        query.close();
        return paperItem;
    }

    /**
     * Returns true when at least one association row has this paper and list, so duplicate rows
     * still give true.
     */
    public final boolean isPaperInList(long paperId, long listId) {
        Cursor query = null;
        try {
            // The IDs are passed as selection arguments instead of being joined into the WHERE
            // text, as the other methods do.
            query = this.database.query("LIST_ASSOCIATIONS", new String[]{"PAPER_ID", "LIST_ID"}, "PAPER_ID = ? AND LIST_ID = ?", new String[]{String.valueOf(paperId), String.valueOf(listId)}, null, null, null);
            if (query != null && query.moveToFirst()) {
                query.close();
                return true;
            }
            if (query != null) {
                query.close();
            }
            return false;
        } catch (Throwable e) {
            if (query != null) {
                query.close();
            }
            throw e;
        }
    }

    /**
     * Must be called before any other database method. Calling it again replaces the stored handle
     * with whatever the helper returns.
     */
    public final void open() {
        this.database = this.helper.getWritableDatabase();
    }
}
