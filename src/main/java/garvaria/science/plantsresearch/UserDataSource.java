/*
 * Stores and reads the user's own data in a local SQLite database: paper lists and which papers
 * belong to them, notes on papers, recipes with their ingredients, links from ingredients to
 * papers or outside sources, recorded recipe results, and local copies of papers and plants with
 * read counts. The constructor only builds a UserDatabaseStructure helper. open() stores its
 * writable handle, and every later query, insert, update and delete goes through that one shared
 * handle until close(). Each table has a private cursorTo… mapper that reads columns by position,
 * so each mapper depends on the order of its table's column array. Most lookups load whole tables
 * and filter rows in Java rather than with a WHERE clause.
 */
package garvaria.science.plantsresearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance wraps one helper and one database handle, so callers follow the order constructor,
 * open(), any data calls, then close(). No method here opens the database on its own.
 */
public class UserDataSource {

    /**
     * Null until open() runs. Every data method dereferences it directly, so calling any of them
     * first throws a NullPointerException.
     */
    private SQLiteDatabase database;
    /**
     * Built once in the constructor and kept for the instance's life. open() takes the handle from
     * it and close() closes through it.
     */
    private UserDatabaseStructure dbHelper;

    //user lists
    private String[] listsColumns = {"ID", "LIST_NAME",
            "LIST_DESCRIPTION", "LIST_NUMBER_OF_PAPERS",
            "LIST_UPDATED", "LIST_HIDDEN", "LIST_TYPE"};

    //user list associations
    private String[] associationsColumns = {"ID", "PAPER_ID",
            "LIST_ID"};

    //paper notes
    private String[] notesColumns = {"ID", "PAPER_ID",
            "PAPER_NOTE_TITLE", "PAPER_NOTE",
            "LIST_UPDATED"};

    //recipes
    private String[] recipesColumns = {"ID", "RECIPE_NAME",
            "RECIPE_CREATOR", "RECIPE_TYPE",
            "RECIPE_CATEGORY", "RECIPE_DESCRIPTION",
            "RECIPE_PREPARATION", "RECIPE_APPLICATIONS",
            "RECIPE_WARNINGS", "RECIPE_RESULTS",
            "RECIPE_CREATED", "RECIPE_MODIFIED"};

    //associations between ingredients and recipes
    private String[] recipeAssociationsColumns = {"ID", "RECIPE_ID",
            "INGREDIENT_TYPE", "INGREDIENT_ID",
            "INGREDIENT_NAME", "INGREDIENT_DESCRIPTION",
            "INGREDIENT_QUANTITY", "INGREDIENT_PLANT_PARTS",
            "INGREDIENT_CONCENTRATION", "INGREDIENT_PREPARATION_NOTE",
            "INGREDIENT_CREATED", "INGREDIENT_MODIFIED"};

    //links between ingredients and papers or external sources
    private String[] ingredientPaperLinksColumns = {"ID", "INGREDIENT_ID",
            "PAPER_ID", "RECIPE_ID", "EXTERNAL_SOURCE"};

    //recipe results
    private String[] resultsColumns = {"ID", "RESULT_RECIPE_ID",
            "DATE_RESULT_ADDED", "DATE_RESULT_MODIFIED",
            "RESULT_SUBJECT_NAME", "RESULT_SUBJECT_AGE",
            "RESULT_SUBJECT_WEIGHT", "RESULT_SUBJECT_HEIGHT",
            "RESULT_SUBJECT_HEALTH", "RESULT_SUBJECT_RECIPE_DURATION",
            "RESULT_SUBJECT_RESULTS", "RESULT_SUBJECT_RATING",
            "RESULT_EXTRA_TAG"};

    //local papers
    private String[] localPapersColumns = {"ID", "PAPER_ID",
            "DATE_OF_READING", "SEEN_STATUS",
            "PLANT_NAMES"};

    //local plants
    private String[] localPlantsColumns = {"ID", "PLANT_ID",
            "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS",
            "PLANT_NAME", "PLANT_TOP_TAGS"};

    /**
     * Opens nothing yet. The context is passed only to the helper, and no database work happens
     * until open() is called.
     */
    public UserDataSource(Context context) {

        dbHelper = new UserDatabaseStructure(context);
    }

    /**
     * Replaces the stored handle on each call, so calling open() again after close() gives later
     * calls a usable handle. If the database cannot be opened, the exception propagates and the
     * field keeps its previous value.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, not through the stored field, so the field still refers to the
     * closed handle. No data method may be used again until open() runs.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Reads by position, so indices 0 to 6 must follow the order of listsColumns: ID, name,
     * description, paper count, update date, hidden flag, type. Reordering that array without
     * changing these indices would put values into the wrong setters. The cursor must already sit
     * on a row.
     */
    private UserList cursorToUserList(Cursor cursor) {

        UserList aUserList = new UserList();

        aUserList.setId(cursor.getLong(0));
        aUserList.setUserListName(cursor.getString(1));
        aUserList.setUserListDescription(cursor.getString(2));
        aUserList.setUserListNumberOfPapers(cursor.getInt(3));
        aUserList.setLastUpdate(cursor.getString(4));
        aUserList.setListHiddenStatus(cursor.getInt(5));
        aUserList.setListType(cursor.getInt(6));
        return aUserList;
    }

    /**
     * Loads every USER_LISTS row and drops those with LIST_TYPE 2 in Java, not in SQL. Hidden
     * lists are still returned here. On an empty table moveToFirst fails, isAfterLast is true at
     * once, and an empty list comes back.
     */
    public List<UserList> getAllUserLists() {
        List<UserList> listOfUserLists = new ArrayList<>();

        Cursor cursor = database.query("USER_LISTS", listsColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserList aUserList = cursorToUserList(cursor);

            // Only type 2 is excluded. For example, rows with types 0, 1 and 2 give a result of
            // two lists, and hidden status plays no part.
            if (aUserList.getListType() != 2) {

                listOfUserLists.add(aUserList);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return listOfUserLists;
    }

    /**
     * Applies the same type filter as getAllUserLists and also requires LIST_HIDDEN to be exactly
     * 0, so any nonzero hidden value excludes the row.
     */
    public List<UserList> getVisibleUserListsOnly() {
        List<UserList> listOfVisibleUserLists = new ArrayList<>();

        Cursor cursor = database.query("USER_LISTS", listsColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            UserList aUserList = cursorToUserList(cursor);
            // Both conditions must hold. For example, hidden 0 with type 1 is kept, hidden 1 with
            // type 0 is dropped, and hidden 0 with type 2 is dropped.
            if (aUserList.getListHiddenStatus() == 0  && aUserList.getListType() != 2) {
                listOfVisibleUserLists.add(aUserList);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return listOfVisibleUserLists;
    }

    /**
     * Inserts the row and then reads it back by its new ID, so the returned object carries the
     * database-assigned ID and the stored values. LIST_DESCRIPTION is not written here, so it
     * stays null until addListDescription or updateUserList sets it.
     */
    public UserList createUserList (String userListName, int userListPapersNumber, String listLastUpdate, int userListType) {

        ContentValues values = new ContentValues();

        values.put("LIST_NAME", userListName);
        values.put("LIST_NUMBER_OF_PAPERS", userListPapersNumber);
        values.put("LIST_UPDATED", listLastUpdate);
        // Every new list starts visible, so it shows in getVisibleUserListsOnly until
        // updateUserListHiddenStatus changes the flag.
        values.put("LIST_HIDDEN", 0);
        values.put("LIST_TYPE", userListType);

        // insert returns the new row ID, or -1 on failure. With -1 the read-back query finds no
        // row, moveToFirst fails, and cursorToUserList throws when it reads the empty cursor.
        long insertId = database.insert ("USER_LISTS", null, values);
        Cursor cursor = database.query("USER_LISTS", listsColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        UserList newAddedUserList = cursorToUserList(cursor);
        cursor.close();

        return newAddedUserList;
    }

    /**
     * Writes only the description and timestamp and leaves the other columns untouched. If no row
     * has this id, the update changes zero rows and reports nothing.
     */
    public void addListDescription (long id, String description, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("LIST_DESCRIPTION", description);
        values.put("LIST_UPDATED", lastUpdate);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }

    /**
     * Overwrites every editable column at once, so callers must pass the current values for any
     * field they do not mean to change. Passing a null name or description stores NULL.
     */
    public void updateUserList (long id, String name, String description, int numberOfPapers, String listLastUpdate, int hidden_status, int listType) {

        ContentValues values = new ContentValues();

        values.put("LIST_NAME", name);
        values.put("LIST_DESCRIPTION", description);
        values.put("LIST_NUMBER_OF_PAPERS", numberOfPapers);
        values.put("LIST_UPDATED", listLastUpdate);
        values.put("LIST_HIDDEN", hidden_status);
        values.put("LIST_TYPE", listType);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }
    /**
     * Unlike the other list updaters, this one leaves LIST_UPDATED unchanged, so hiding or showing
     * a list does not move its update date.
     */
    public void updateUserListHiddenStatus(long id, int hidden_status) {
        ContentValues values = new ContentValues();

        values.put("LIST_HIDDEN", hidden_status);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }

    /**
     * Stores the count exactly as given rather than adding to it, so the caller works out the new
     * total, for example the old count of 4 plus 1 gives 5.
     */
    public void updateUserListPaperNumber (long id, int numberOfPapers, String listLastUpdate) {

        ContentValues values = new ContentValues();

        values.put("LIST_NUMBER_OF_PAPERS", numberOfPapers);
        values.put("LIST_UPDATED", listLastUpdate);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }

    /**
     * Renames the list and refreshes LIST_UPDATED together. An unknown id changes nothing.
     */
    public void updateUserListName(long id, String list_name, String listLastUpdate) {

        ContentValues values = new ContentValues();

        values.put("LIST_NAME", list_name);
        values.put("LIST_UPDATED", listLastUpdate);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }

    /**
     * Same pattern as updateUserListName, applied to the description column.
     */
    public void updateUserListDescription(long id, String list_description, String listLastUpdate) {

        ContentValues values = new ContentValues();

        values.put("LIST_DESCRIPTION", list_description);
        values.put("LIST_UPDATED", listLastUpdate);

        database.update("USER_LISTS", values, "ID = " + id, null);
    }

    /**
     * Returns 0 both when the stored count is 0 and when no list has this id, so the result alone
     * cannot tell an empty list from a missing one.
     */
    public int getPaperNumbersForThisList (long list_id) {
        int paperNumber = 0;

        Cursor cursor = database.query("USER_LISTS", listsColumns, "ID = " + list_id, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Index 3 is LIST_NUMBER_OF_PAPERS in listsColumns order.
            paperNumber = cursor.getInt(3);
        }
        cursor.close();
        return paperNumber;
    }

    /**
     * The default of 0 means a missing list reads the same as a visible one.
     */
    public int getHiddenStatusForThisList (long list_id) {
        int hiddenStatus = 0;

        Cursor cursor = database.query("USER_LISTS", listsColumns, "ID = " + list_id, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Index 5 is LIST_HIDDEN in listsColumns order.
            hiddenStatus = cursor.getInt(5);
        }
        cursor.close();

        return hiddenStatus;
    }

    /**
     * Returns 0 when no row has this id, which is the same value as a stored type of 0.
     */
    public int getListType(long list_id) {

        int thisListType = 0;

        Cursor cursor = database.query("USER_LISTS", listsColumns, "ID = " + list_id, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Index 6 is LIST_TYPE in listsColumns order.
            thisListType = cursor.getInt(6);

        }
        cursor.close();
        return thisListType;
    }

    /**
     * Returns null when no row matches. It repeats the mapping of cursorToUserList inline, so any
     * change to the column order has to be made in both places.
     */
    public UserList getList (long listID) {

        Cursor cursor = database.query("USER_LISTS", listsColumns, "ID = " + listID, null, null, null, null);
        if (cursor.moveToFirst()) {
            UserList retrievedList = new UserList();

            retrievedList.setId(cursor.getLong(0));
            retrievedList.setUserListName(cursor.getString(1));
            retrievedList.setUserListDescription(cursor.getString(2));
            retrievedList.setUserListNumberOfPapers(cursor.getInt(3));
            retrievedList.setLastUpdate(cursor.getString(4));
            retrievedList.setListHiddenStatus(cursor.getInt(5));
            retrievedList.setListType(cursor.getInt(6));
            // The found path closes the cursor before returning, and the close below covers the
            // not-found path, so each path closes it exactly once.
            cursor.close();
            return retrievedList;

        }
        cursor.close();
        return null;
    }

    /**
     * Deletes only the USER_LISTS row with the object's ID and ignores the object's other fields.
     * LIST_ASSOCIATIONS rows carrying this LIST_ID are not touched by this method.
     */
    public void deleteUserList(UserList deleteThisList) {

        long listId = deleteThisList.getId();

        database.delete("USER_LISTS", "ID = " + listId, null);
    }

    /**
     * Same delete as deleteUserList, keyed directly by row ID. A missing ID deletes nothing.
     */
    public void deleteUserListByID(long listID) {

        database.delete("USER_LISTS", "ID = " + listID, null);
    }


    //ABOVE - LISTS TABLE OPERATIONS
    //BELOW - ASSOCIATION TABLE OPERATIONS

    private ListAssociation cursorToListAssociation(Cursor cursor) {
        // Indices follow associationsColumns: 0 is the row ID, 1 is PAPER_ID and 2 is LIST_ID.
        ListAssociation aAssociation = new ListAssociation();

        aAssociation.setId(cursor.getLong(0));
        aAssociation.setPaperID(cursor.getLong(1));
        aAssociation.setListID(cursor.getLong(2));

        return aAssociation;
    }

    /**
     * Returns every association row of every list, unfiltered. An empty table gives an empty list.
     */
    public List<ListAssociation> getAllAssociations() {
        List<ListAssociation> listOfAssociations = new ArrayList<>();

        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ListAssociation aAssociation = cursorToListAssociation(cursor);
            listOfAssociations.add(aAssociation);
            cursor.moveToNext();
        }
        cursor.close();
        return listOfAssociations;
    }

    /**
     * Does not check for an existing pair, so calling it twice with the same paper and list stores
     * two rows. Callers that want one row per pair check associationExists first. The returned
     * object is read back by the new ID.
     */
    public ListAssociation createListAssociation (long paper_ID, long list_identification) {

        ContentValues values = new ContentValues();

        values.put("PAPER_ID", paper_ID);
        values.put("LIST_ID", list_identification);

        long insertId = database.insert ("LIST_ASSOCIATIONS", null, values);
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        ListAssociation newAssociation = cursorToListAssociation(cursor);
        cursor.close();

        return newAssociation;
    }

    /**
     * Reads every association row and compares both IDs in Java, stopping at the first row where
     * both match. A paper that is only in another list, or a different paper in this list, does
     * not count.
     */
    public boolean associationExists (long paper_id, long current_list_id) {

        //checks if the current paper already belongs to the selected list_id
        boolean doesItExist = false;

        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ListAssociation aAssociation = cursorToListAssociation(cursor);
            if (aAssociation.getListID() == current_list_id && aAssociation.getPaperID() == paper_id) {
                doesItExist = true;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return doesItExist;
    }

    /**
     * Looks up by association row ID, not by paper or list, and returns null when no row has it.
     */
    public ListAssociation getAssociation (long association_id) {

        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, "ID = " + association_id, null, null, null, null);
        if (cursor.moveToFirst()) {
            ListAssociation existingAssociation = new ListAssociation();

            existingAssociation.setId(cursor.getLong(0));
            existingAssociation.setPaperID(cursor.getLong(1));
            existingAssociation.setListID(cursor.getLong(2));

            cursor.close();
            return existingAssociation;

        }
        cursor.close();
        return null;
    }

    /**
     * Scans all rows for the first match on both list and paper. Unlike getAssociation, a miss
     * returns a freshly constructed ListAssociation rather than null, so callers cannot detect a
     * miss with a null check.
     */
    public ListAssociation getThisAssociation (long paper_id, long list_id) {

        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null, null, null, null, null);

        cursor.moveToFirst();

        ListAssociation aAssociation;
        // This default object is returned unchanged when the loop finds no match.
        ListAssociation foundAssociation = new ListAssociation();


        while (!cursor.isAfterLast()) {
            aAssociation = cursorToListAssociation(cursor);
            if (aAssociation.getListID() == list_id && aAssociation.getPaperID() == paper_id) {
                foundAssociation = aAssociation;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return foundAssociation;
    }


    /**
     * Only the argument's row ID is used, so the paper and list fields on the object do not affect
     * which row is removed.
     */
    public void deleteAssociation (ListAssociation deleteThisAssociation) {

        long associationId = deleteThisAssociation.getId();
        database.delete("LIST_ASSOCIATIONS", "ID = " + associationId, null);
    }



    //ABOVE - LIST ASSOCIATIONS OPERATIONS
    //BELOW - NOTES TABLE OPERATIONS

    private PaperNote cursorToPaperNote (Cursor cursor) {

        // Indices follow notesColumns. Index 4 is the table's LIST_UPDATED column, which becomes
        // the note's date of adding. Both note updaters overwrite that column, so after an edit it
        // holds the time of the last change.
        PaperNote uniqueNote = new PaperNote();

        uniqueNote.setId(cursor.getLong(0));
        uniqueNote.setPaperID(cursor.getLong(1));
        uniqueNote.setNoteTitle(cursor.getString(2));
        uniqueNote.setPaperNote(cursor.getString(3));
        uniqueNote.setDateOfAdding(cursor.getString(4));

        return uniqueNote;
    }

    /**
     * Returns all notes for all papers with no filtering. An empty table gives an empty list.
     */
    public List<PaperNote> getAllPaperNotes() {

        List<PaperNote> userNotes = new ArrayList<>();

        Cursor cursor = database.query("PAPER_NOTES", notesColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PaperNote aNote = cursorToPaperNote(cursor);
            userNotes.add(aNote);

            cursor.moveToNext();
        }
        cursor.close();
        return userNotes;
    }

    /**
     * Scans every note and compares IDs in Java. A missing ID returns an empty PaperNote instead
     * of null.
     */
    public PaperNote getPaperNote (long note_id) {

        PaperNote noteThatIsNeeded = new PaperNote();

        Cursor cursor = database.query("PAPER_NOTES", notesColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PaperNote aNote = cursorToPaperNote(cursor);
            if (aNote.getId() == note_id) {
                noteThatIsNeeded = aNote;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return noteThatIsNeeded;
    }

    /**
     * The date is stored in LIST_UPDATED, the column that cursorToPaperNote reads back as the date
     * of adding. The new row is then read back by its inserted ID.
     */
    public PaperNote createPaperNote (long paper_id, String paper_note_title, String paper_note, String dateOfAdding) {

        ContentValues values = new ContentValues();

        values.put("PAPER_ID", paper_id);
        values.put("PAPER_NOTE_TITLE", paper_note_title);
        values.put("PAPER_NOTE", paper_note);
        values.put("LIST_UPDATED", dateOfAdding);

        long insertId = database.insert("PAPER_NOTES", null, values);
        Cursor cursor = database.query("PAPER_NOTES", notesColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        PaperNote newNote = cursorToPaperNote(cursor);
        cursor.close();

        return newNote;
    }

    /**
     * Changes the title and moves LIST_UPDATED to dateUpdated, so the note's date of adding tracks
     * its latest edit.
     */
    public void updatePaperNoteTitle(long id, String noteTitle, String dateUpdated) {

        ContentValues values = new ContentValues();

        values.put("PAPER_NOTE_TITLE", noteTitle);
        values.put("LIST_UPDATED", dateUpdated);

        database.update("PAPER_NOTES", values, "ID = " + id, null);
    }

    /**
     * Same as updatePaperNoteTitle, applied to the note body.
     */
    public void updatePaperNoteContent(long id, String noteContent, String dateUpdated) {

        ContentValues values = new ContentValues();

        values.put("PAPER_NOTE", noteContent);
        values.put("LIST_UPDATED", dateUpdated);

        database.update("PAPER_NOTES", values, "ID = " + id, null);
    }

    /**
     * Deletes by the note's row ID only. The paper it belongs to is not checked.
     */
    public void deleteNote (PaperNote deleteThisNote) {

        long noteId = deleteThisNote.getId();
        database.delete("PAPER_NOTES", "ID = " + noteId, null);
    }

    //ABOVE - NOTES OPERATIONS
    //BELOW - RECIPES TABLE OPERATIONS

    private Recipe cursorToRecipe (Cursor cursor) {

        // Indices follow recipesColumns, and type and category are read as ints. Index 9 is
        // RECIPE_RESULTS, which supplies setRecipeOriginalAuthor, so that setter and
        // updateRecipeOriginalAuthor share one column.
        Recipe aRecipe = new Recipe();

        aRecipe.setId(cursor.getLong(0));
        aRecipe.setRecipeName(cursor.getString(1));
        aRecipe.setRecipeAuthorName(cursor.getString(2));
        aRecipe.setRecipeType(cursor.getInt(3));
        aRecipe.setRecipeCategory(cursor.getInt(4));
        aRecipe.setRecipeDescription(cursor.getString(5));
        aRecipe.setRecipePreparation(cursor.getString(6));
        aRecipe.setRecipeApplications(cursor.getString(7));
        aRecipe.setRecipeWarnings(cursor.getString(8));
        aRecipe.setRecipeOriginalAuthor(cursor.getString(9));
        aRecipe.setRecipeCreatedDate(cursor.getString(10));
        aRecipe.setRecipeModifiedDate(cursor.getString(11));

        return aRecipe;
    }

    /**
     * Scans every recipe and compares IDs in Java. A missing ID returns an empty Recipe rather
     * than null.
     */
    public Recipe getRecipe (long recipeID) {

        Recipe specificRecipe = new Recipe();

        Cursor cursor = database.query("RECIPES", recipesColumns, null, null, null, null, null);
        cursor.moveToFirst();

        Recipe aRecipe;

        while (!cursor.isAfterLast()) {
            aRecipe = cursorToRecipe(cursor);

            if (aRecipe.getId() == recipeID) {
                specificRecipe = aRecipe;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return specificRecipe;
    }

    /**
     * Returns every stored recipe with no filtering. An empty table gives an empty list.
     */
    public List<Recipe> getAllRecipes() {

        List<Recipe> userRecipes = new ArrayList<>();

        Cursor cursor = database.query("RECIPES", recipesColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Recipe aRecipe = cursorToRecipe(cursor);
            userRecipes.add(aRecipe);
            cursor.moveToNext();
        }
        cursor.close();
        return userRecipes;
    }

    /**
     * Writes only the name, the type and the two dates. Creator, category, description,
     * preparation, applications, warnings and original author stay unset until their update
     * methods are called.
     */
    public Recipe createRecipe (String recipeName, int recipeType, String date) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_NAME", recipeName);
        values.put("RECIPE_TYPE", recipeType);
        values.put("RECIPE_CREATED", date);
        // The same date goes into both columns, so a fresh recipe reads as last modified when it
        // was created.
        values.put("RECIPE_MODIFIED", date);

        long insertId = database.insert("RECIPES", null, values);
        Cursor cursor = database.query("RECIPES", recipesColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        Recipe newRecipe = cursorToRecipe(cursor);
        cursor.close();

        return newRecipe;
    }

    /**
     * Writes every editable recipe column except RECIPE_RESULTS, so the original author stays
     * unset until updateRecipeOriginalAuthor is called. The result is read back by its inserted
     * ID.
     */
    public Recipe createFullRecipe (String recipeName, String recipeAuthorName, String recipeDescription, String recipePreparation, String recipeApplications,
                                    String recipeWarnings, int recipeType, int recipeCategory, String creationDate, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_NAME", recipeName);
        values.put("RECIPE_CREATOR", recipeAuthorName);
        values.put("RECIPE_DESCRIPTION", recipeDescription);
        values.put("RECIPE_PREPARATION", recipePreparation);
        values.put("RECIPE_APPLICATIONS", recipeApplications);
        values.put("RECIPE_WARNINGS", recipeWarnings);
        values.put("RECIPE_TYPE", recipeType);
        values.put("RECIPE_CATEGORY", recipeCategory);
        values.put("RECIPE_CREATED", creationDate);
        values.put("RECIPE_MODIFIED", modifiedDate);

        long insertId = database.insert("RECIPES", null, values);
        Cursor cursor = database.query("RECIPES", recipesColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        Recipe newRecipe = cursorToRecipe(cursor);
        cursor.close();

        return newRecipe;
    }

    /**
     * This and the recipe updaters after it each write one column plus RECIPE_MODIFIED, so any
     * single edit refreshes the modified date. An ID that matches no row changes nothing and
     * raises no error.
     */
    public void updateRecipeName(long recipeID, String newName, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_NAME", newName);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipeAuthorName(long recipeID, String newName, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_CREATOR", newName);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipeDescription(long recipeID, String newDescription, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_DESCRIPTION", newDescription);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    /**
     * The category is stored as an int, matching the getInt read at index 4 in cursorToRecipe.
     */
    public void updateRecipeCategory(long recipeID, int recipeCategory, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_CATEGORY", recipeCategory);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipePreparationInstructions(long recipeID, String newInstructions, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_PREPARATION", newInstructions);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipeApplications(long recipeID, String newApplications, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_APPLICATIONS", newApplications);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipeWarnings(long recipeID, String newWarnings, String lastUpdate) {

        ContentValues values = new ContentValues();

        values.put("RECIPE_WARNINGS", newWarnings);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    public void updateRecipeOriginalAuthor(long recipeID, String newOriginalAuthor, String lastUpdate) {

        ContentValues values = new ContentValues();

        //the original author is kept in the RECIPE_RESULTS column
        values.put("RECIPE_RESULTS", newOriginalAuthor);
        values.put("RECIPE_MODIFIED", lastUpdate);

        database.update("RECIPES", values, "ID = " + recipeID, null);
    }

    /**
     * Removes only the RECIPES row. Rows in RECIPE_INGREDIENTS, INGREDIENT_PAPER_LINKS and
     * RECIPE_RESULTS that carry this recipe ID are not touched here.
     */
    public void deleteRecipe (Recipe deleteThisRecipe) {

        long recipeID = deleteThisRecipe.getId();
        database.delete("RECIPES", "ID = " + recipeID, null);
    }

    //ABOVE - RECIPES OPERATIONS
    //BELOW - RECIPE INGREDIENT ASSOCIATIONS OPERATIONS

    private Ingredient cursorToAssociatedIngredient (Cursor cursor) {
        // Indices follow recipeAssociationsColumns. Index 0 is the association row's own ID, while
        // index 3 (INGREDIENT_ID) is the ingredient it refers to. These two IDs differ, and the
        // update and delete methods key on the first.
        Ingredient anIngredient = new Ingredient();

        anIngredient.setId(cursor.getLong(0));
        anIngredient.setRecipeID(cursor.getLong(1));
        anIngredient.setType(cursor.getInt(2));
        anIngredient.setIngredientID(cursor.getLong(3));
        anIngredient.setIngredientName(cursor.getString(4));
        anIngredient.setIngredientDescription(cursor.getString(5));
        anIngredient.setIngredientQuantity(cursor.getString(6));
        anIngredient.setIngredientPlantParts(cursor.getString(7));
        anIngredient.setIngredientConcentration(cursor.getString(8));
        anIngredient.setIngredientPreparationNote(cursor.getString(9));
        anIngredient.setDateIngredientCreated(cursor.getString(10));
        anIngredient.setDateIngredientModified(cursor.getString(11));

        return anIngredient;
    }

    private Ingredient cursorToStaticIngredient (Cursor cursor) {

        Ingredient new_static_ing = new Ingredient();

        new_static_ing.setId(cursor.getLong(0));
        new_static_ing.setIngredientName(cursor.getString(1));
        new_static_ing.setScientificName(cursor.getString(2));
        new_static_ing.setOtherNames(cursor.getString(3));
        new_static_ing.setType(cursor.getInt(4));
        new_static_ing.setDrugInteractions(cursor.getString(5));
        new_static_ing.setWarnings(cursor.getString(6));
        new_static_ing.setEnergy_kJ(cursor.getString(7));
        new_static_ing.setEnergy_kcal(cursor.getString(8));
        new_static_ing.setCarbs(cursor.getString(9));
        new_static_ing.setSugars(cursor.getString(10));
        new_static_ing.setFibers(cursor.getString(11));
        new_static_ing.setVitamins(cursor.getString(12));
        new_static_ing.setMinerals(cursor.getString(13));

        return new_static_ing;
    }

    /**
     * Returns every ingredient association across all recipes, so one ingredient used in two
     * recipes appears twice.
     */
    public List<Ingredient> getAllIngredients() {

        List<Ingredient> completeListOfIngredients = new ArrayList<>();

        Cursor cursor = database.query("RECIPE_INGREDIENTS", recipeAssociationsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Ingredient anIngredient = cursorToAssociatedIngredient(cursor);
            completeListOfIngredients.add(anIngredient);
            cursor.moveToNext();
        }
        cursor.close();
        return completeListOfIngredients;
    }

    /**
     * Reads the whole table and keeps rows whose RECIPE_ID equals recipeID. For example, rows for
     * recipes 3, 5 and 3 yield two entries when called with 3.
     */
    public List<Ingredient> getRecipeIngredients(long recipeID) {

        //all ingredient associations of the given recipe

        List<Ingredient> ingredientsListWhichAreInThisRecipe = new ArrayList<>();

        Cursor cursor = database.query("RECIPE_INGREDIENTS", recipeAssociationsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Ingredient anIngredient = cursorToAssociatedIngredient(cursor);
            if (anIngredient.getRecipeID() == recipeID) {
                ingredientsListWhichAreInThisRecipe.add(anIngredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return ingredientsListWhichAreInThisRecipe;
    }

    /**
     * Matches the association row ID, not INGREDIENT_ID. A missing ID returns an empty Ingredient
     * rather than null.
     */
    public Ingredient getAssociatedIngredient(long associationID) {

        Ingredient foundIngredient = new Ingredient();

        Cursor cursor = database.query("RECIPE_INGREDIENTS", recipeAssociationsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Ingredient anIngredient = cursorToAssociatedIngredient(cursor);
            if (anIngredient.getId() == associationID) {
                foundIngredient = anIngredient;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return foundIngredient;
    }

    /**
     * Stores only the ingredient reference, name, recipe, type and creation date. Description,
     * quantity, plant parts, concentration, preparation note and INGREDIENT_MODIFIED stay unset
     * until an update writes them.
     */
    public Ingredient createIngredientAssociation (long ingredientID, long recipeID, String ingredientName, int ingredientType, String date) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_ID", ingredientID);
        values.put("INGREDIENT_NAME", ingredientName);
        values.put("RECIPE_ID", recipeID);
        values.put("INGREDIENT_TYPE", ingredientType);
        values.put("INGREDIENT_CREATED", date);

        long insertId = database.insert("RECIPE_INGREDIENTS", null, values);
        Cursor cursor = database.query("RECIPE_INGREDIENTS", recipeAssociationsColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        Ingredient newIngredient = cursorToAssociatedIngredient(cursor);
        cursor.close();

        return newIngredient;
    }

    /**
     * This and the ingredient updaters after it match on the association row ID rather than
     * INGREDIENT_ID, so each edit affects one recipe's entry only. Each one also refreshes
     * INGREDIENT_MODIFIED.
     */
    public void updateIngredientName(long ingredientAssociationID, String newName, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_NAME", newName);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    /**
     * The type is stored as an int, matching the getInt read at index 2 in
     * cursorToAssociatedIngredient.
     */
    public void updateIngredientType(long ingredientAssociationID, int type, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_TYPE", type);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    public void updateIngredientDescription(long ingredientAssociationID, String newDescription, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_DESCRIPTION", newDescription);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    public void updateIngredientQuantity(long ingredientAssociationID, String newQuantity, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_QUANTITY", newQuantity);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    public void updateIngredientPlantParts(long ingredientAssociationID, String newPlantParts, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_PLANT_PARTS", newPlantParts);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    public void updateIngredientPreparationNote(long ingredientAssociationID, String newPreparationNote, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_PREPARATION_NOTE", newPreparationNote);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    public void updateIngredientConcentration(long ingredientAssociationID, String newConcentration, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_CONCENTRATION", newConcentration);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    /**
     * Rewrites the creation date itself, and like the other updaters it also sets
     * INGREDIENT_MODIFIED.
     */
    public void updateDateIngredientAdded(long ingredientAssociationID, String newDateAdded, String modifiedDate) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_CREATED", newDateAdded);
        values.put("INGREDIENT_MODIFIED", modifiedDate);

        database.update("RECIPE_INGREDIENTS", values, "ID = " + ingredientAssociationID, null);
    }

    /**
     * Deletes the association row by its ID. Links in INGREDIENT_PAPER_LINKS for the same
     * ingredient are left in place.
     */
    public void deleteIngredient(Ingredient deleteThisIngredient) {

        long ingredientId = deleteThisIngredient.getId();
        database.delete("RECIPE_INGREDIENTS", "ID = " + ingredientId, null);
    }

    //ABOVE - INGREDIENT ASSOCIATIONS OPERATIONS
    //BELOW - INGREDIENT PAPER LINKS OPERATIONS


    private IngredientPaperLink cursorToIngredientPaperLink (Cursor cursor) {

        // Indices follow ingredientPaperLinksColumns: link ID, ingredient, paper, recipe and
        // external source. The recipe ID at index 3 is read with getInt.
        IngredientPaperLink aLink = new IngredientPaperLink();

        aLink.setLinkID(cursor.getLong(0));
        aLink.setIngredientID(cursor.getLong(1));
        aLink.setPaperID(cursor.getLong(2));
        aLink.setRecipeID(cursor.getInt(3));
        aLink.setExternalSource(cursor.getString(4));
        return aLink;
    }

    /**
     * Returns every link of every ingredient and recipe. An empty table gives an empty list.
     */
    public List<IngredientPaperLink> getAllLinks() {

        List<IngredientPaperLink> listOfAllLinks = new ArrayList<>();

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink aLink = cursorToIngredientPaperLink(cursor);
            listOfAllLinks.add(aLink);
            cursor.moveToNext();
        }
        cursor.close();
        return listOfAllLinks;
    }

    /**
     * Scans all links and keeps those whose recipe ID equals the argument, comparing in Java.
     */
    public List<IngredientPaperLink> getRecipeLinks(long recipeID) {

        List<IngredientPaperLink> listOfRecipeLinks = new ArrayList<>();

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink aLink = cursorToIngredientPaperLink(cursor);
            if (aLink.getRecipeID() == recipeID) {
                listOfRecipeLinks.add(aLink);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return listOfRecipeLinks;
    }

    /**
     * Filters on the ingredient ID alone, so links recorded under different recipes are all
     * returned together.
     */
    public List<IngredientPaperLink> getIngredientLinks(long ingredientID) {

        List<IngredientPaperLink> listOfIngredientLinks = new ArrayList<>();

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink aLink = cursorToIngredientPaperLink(cursor);
            if (aLink.getIngredientID() == ingredientID) {
                listOfIngredientLinks.add(aLink);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return listOfIngredientLinks;
    }

    /**
     * Requires the ingredient and the paper to match. The recipe ID is not compared, so a link to
     * the same paper under another recipe still counts as existing.
     */
    public boolean ingredientLinkExists (long ingredientID, long paperID) {

        boolean exists = false;

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink aLink = cursorToIngredientPaperLink(cursor);
            if (aLink.getIngredientID() == ingredientID && aLink.getPaperID() == paperID) {
                exists = true;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return exists;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null externalLink matches any link of this
     * ingredient whose EXTERNAL_SOURCE is null.
     */
    public boolean externalLinkExists (long ingredientID, String externalLink) {

        boolean exists = false;

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink aLink = cursorToIngredientPaperLink(cursor);
            if (aLink.getIngredientID() == ingredientID && TextUtils.equals(aLink.getExternalSource(), externalLink)) {
                exists = true;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return exists;
    }

    /**
     * Does not check for duplicates. Callers use ingredientLinkExists or externalLinkExists first
     * to avoid storing the same link twice. The row is read back by its inserted ID.
     */
    public IngredientPaperLink createIngredientPaperLink (long ingredientID, long paperID, long recipeID, String externalSource) {

        ContentValues values = new ContentValues();

        values.put("INGREDIENT_ID", ingredientID);
        values.put("PAPER_ID", paperID);
        values.put("RECIPE_ID", recipeID);
        values.put("EXTERNAL_SOURCE", externalSource);

        long insertId = database.insert("INGREDIENT_PAPER_LINKS", null, values);
        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        IngredientPaperLink createdLink = cursorToIngredientPaperLink(cursor);
        cursor.close();
        return createdLink;
    }

    /**
     * Deletes by the link's row ID from getLinkID, not by the ingredient or paper ID.
     */
    public void deleteIngredientPaperLink(IngredientPaperLink deleteThisLink) {

        long linkID = deleteThisLink.getLinkID();
        database.delete("INGREDIENT_PAPER_LINKS", "ID = " + linkID, null);
    }

    //ABOVE - INGREDIENT PAPER LINKS OPERATIONS
    //BELOW - RECIPE RESULTS OPERATIONS

    private RecipeResult cursorToResult (Cursor cursor) {

        // Indices follow resultsColumns. Age and rating are read as ints, while weight, height and
        // duration are kept as strings.
        RecipeResult resultCursor = new RecipeResult();

        resultCursor.setId(cursor.getLong(0));
        resultCursor.setRecipeID(cursor.getLong(1));
        resultCursor.setDateResultAdded(cursor.getString(2));
        resultCursor.setDateResultModified(cursor.getString(3));
        resultCursor.setSubjectName(cursor.getString(4));
        resultCursor.setSubjectAge(cursor.getInt(5));
        resultCursor.setSubjectWeightKG(cursor.getString(6));
        resultCursor.setSubjectHeightcm(cursor.getString(7));
        resultCursor.setSubjectHealthConditionTreated(cursor.getString(8));
        resultCursor.setSubjectTakenRecipeDurationDays(cursor.getString(9));
        resultCursor.setSubjectResultsNotes(cursor.getString(10));
        resultCursor.setSubjectResultRating(cursor.getInt(11));
        resultCursor.setExtraTag(cursor.getString(12));

        return resultCursor;
    }

    public List<RecipeResult> getAllResults() {
        //gets all results of all recipes

        List<RecipeResult> results = new ArrayList<>();

        Cursor cursor = database.query("RECIPE_RESULTS", resultsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            RecipeResult aResult = cursorToResult(cursor);
            results.add(aResult);

            cursor.moveToNext();
        }
        cursor.close();
        return results;
    }

    public List<RecipeResult> getSpecificResults(long recipeID) {
        //gets only results for particular recipe

        List<RecipeResult> results = new ArrayList<>();

        // The table is read in full and filtered in Java by RESULT_RECIPE_ID.
        Cursor cursor = database.query("RECIPE_RESULTS", resultsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            RecipeResult aResult = cursorToResult(cursor);
            if (aResult.getRecipeID() == recipeID) {
                results.add(aResult);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return results;
    }

    /**
     * Creates an almost empty result holding only the recipe ID and the two dates, which start
     * equal. The subject fields stay unset until the update methods fill them one by one.
     */
    public RecipeResult createResult (long recipeID, String dateAdded) {

        ContentValues values = new ContentValues();

        values.put("RESULT_RECIPE_ID", recipeID);
        values.put("DATE_RESULT_ADDED", dateAdded);
        values.put("DATE_RESULT_MODIFIED", dateAdded);

        long insertId = database.insert("RECIPE_RESULTS", null, values);
        Cursor cursor = database.query("RECIPE_RESULTS", resultsColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        RecipeResult createdResult = cursorToResult(cursor);
        cursor.close();
        return createdResult;
    }

    /**
     * This and the result updaters after it write one field plus DATE_RESULT_MODIFIED, keyed by
     * the result's row ID. An unknown ID changes nothing.
     */
    public void updateResultSubjectName(long resultID, String name, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_NAME", name);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    /**
     * The age is stored as an int, matching the getInt read at index 5 in cursorToResult.
     */
    public void updateResultSubjectAge(long resultID, int age, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_AGE", age);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    public void updateResultSubjectWeight(long resultID, String weight, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_WEIGHT", weight);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    public void updateResultSubjectHeight(long resultID, String height, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_HEIGHT", height);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    public void updateResultSubjectHealthCondition(long resultID, String healthCondition, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_HEALTH", healthCondition);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    public void updateResultRecipeDuration(long resultID, String recipeDuration, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_RECIPE_DURATION", recipeDuration);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    public void updateResultNotes(long resultID, String resultNotes, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_RESULTS", resultNotes);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    /**
     * The rating is stored as an int, matching the getInt read at index 11 in cursorToResult.
     */
    public void updateResultRating(long resultID, int rating, String lastModifiedDate) {

        ContentValues values = new ContentValues();

        values.put("RESULT_SUBJECT_RATING", rating);
        values.put("DATE_RESULT_MODIFIED", lastModifiedDate);

        database.update("RECIPE_RESULTS", values, "ID = " + resultID, null);
    }

    /**
     * Deletes by the result's row ID only.
     */
    public void deleteResult (RecipeResult deleteThisResult) {

        long resultID = deleteThisResult.getId();
        database.delete("RECIPE_RESULTS", "ID = " + resultID, null);
    }

    //ABOVE - RECIPE RESULTS OPERATIONS
    //BELOW - LOCAL PAPERS OPERATIONS

    private LocalPaper cursorToLocalPaper (Cursor cursor) {

        // Indices follow localPapersColumns. Index 1 (PAPER_ID) becomes the paper's static ID,
        // while index 0 is the local row ID.
        LocalPaper localPaper = new LocalPaper();

        localPaper.setId(cursor.getLong(0));
        localPaper.setIDofStaticPaper(cursor.getLong(1));
        localPaper.setDateOfReading(cursor.getString(2));
        localPaper.setSeenValue(cursor.getInt(3));
        localPaper.setPlantNamesAssociated(cursor.getString(4));

        return localPaper;
    }

    /**
     * Runs SELECT * only to test for a first row: moveToFirst fails exactly when LOCAL_PAPERS has
     * no rows.
     */
    public boolean papersAreEmpty() {

        Cursor cursor = database.rawQuery("SELECT * FROM LOCAL_PAPERS", null);
        boolean empty = !cursor.moveToFirst();
        cursor.close();
        return empty;
    }


    /**
     * Returns the row ID of the row the query yields last, or 0 when the table is empty. The query
     * has no ORDER BY, so "last" means whatever row SQLite returns last. For example, if rows come
     * back as 1, 2, 3 it returns 3.
     */
    public long getPapersCheckpointID() {
        long id = 0;

        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null, null, null, null, null);

        if (cursor.moveToFirst()) {

            // moveToFirst only tests for emptiness. moveToLast does the actual positioning.
            cursor.moveToLast();
            LocalPaper last_entry = cursorToLocalPaper(cursor);
            id = last_entry.getId();

        }
        cursor.close();

        return id;
    }


    public List<LocalPaper> getAllLocalPapers() {

        //list of all local papers with their seen status
        List<LocalPaper> localPapers = new ArrayList<>();

        // Every row is returned, whatever its SEEN_STATUS value.
        Cursor cursor = database.query ("LOCAL_PAPERS", localPapersColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            LocalPaper aPaper = cursorToLocalPaper(cursor);
            localPapers.add(aPaper);
            cursor.moveToNext();
        }

        cursor.close();
        return localPapers;
    }

    /**
     * PaperID is a boxed Long, so a null argument stores NULL in PAPER_ID. The new row is read
     * back by its inserted ID.
     */
    public LocalPaper createPaperInLocalTable (Long PaperID, String date, int seenValue, String plantNamesAssociated) {

        ContentValues values = new ContentValues();

        values.put("PAPER_ID", PaperID);
        values.put("SEEN_STATUS", seenValue);
        values.put("DATE_OF_READING", date);
        values.put("PLANT_NAMES", plantNamesAssociated);

        long insertId = database.insert("LOCAL_PAPERS", null, values);
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        LocalPaper newPaper = cursorToLocalPaper(cursor);
        cursor.close();

        return newPaper;
    }

    public void updatePaperInLocalTable(Long ID, String date, int seenValue, String plantNamesAssociated) {

        ContentValues values = new ContentValues();

        // PAPER_ID is rewritten with the same value it is matched on, so the key does not change.
        // Every row carrying this PAPER_ID gets all four columns overwritten.
        values.put("PAPER_ID", ID);
        values.put("DATE_OF_READING", date);
        values.put("SEEN_STATUS", seenValue);
        values.put("PLANT_NAMES", plantNamesAssociated);

        // ID is the bundled paper's ID, so the row is found by its PAPER_ID.
        database.update("LOCAL_PAPERS", values, "PAPER_ID = ?", new String[]{String.valueOf(ID)});
    }

    /**
     * Matches on the local row ID column, unlike updatePaperInLocalTable, which matches on
     * PAPER_ID, so callers must pass the local row ID here. It clears the reading date and resets
     * SEEN_STATUS to 0.
     */
    public void markArticleAsUnread(Long ID) {

        ContentValues values = new ContentValues();

        // The cast picks the put(String, String) overload. A bare null would match several
        // overloads and would not compile.
        values.put("DATE_OF_READING", (String) null);
        values.put("SEEN_STATUS", 0);

        database.update("LOCAL_PAPERS", values, "ID = " + ID, null);

    }

    /**
     * Deletes by local row ID, not by PAPER_ID.
     */
    public void deletePaperFromLocalTable(long id) {

        database.delete("LOCAL_PAPERS", "ID = " + id, null);
    }

    //above - local papers operations
    //below - local plants operations

    private LocalPlant cursorToLocalPlant (Cursor cursor) {

        // Indices follow localPlantsColumns. Index 1 (PLANT_ID) is the plant's static ID, and
        // index 5 holds the top tags.
        LocalPlant localPlant = new LocalPlant();

        localPlant.setId(cursor.getLong(0));
        localPlant.setIDofStaticPlant(cursor.getLong(1));
        localPlant.setNumberOfPapers(cursor.getInt(2));
        localPlant.setNumberOfUnreadPapers(cursor.getInt(3));
        localPlant.setNameOfPlant(cursor.getString(4));
        localPlant.setTopTags(cursor.getString(5));

        return localPlant;
    }


    /**
     * Works the same as getPapersCheckpointID on LOCAL_PLANTS: it returns the ID of the last row
     * returned, or 0 when the table is empty.
     */
    public long getPlantsCheckpointID() {
        long id = 0;

        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null, null, null, null, null);

        // Only an emptiness check. The following moveToLast picks the row that is read.
        if (cursor.moveToFirst()) {

            cursor.moveToLast();
            LocalPlant last_entry = cursorToLocalPlant(cursor);
            id = last_entry.getId();

        }
        cursor.close();

        return id;
    }


    /**
     * Returns all local plants in the order the unordered query returns them.
     */
    public List<LocalPlant> getAllLocalPlants() {

        List<LocalPlant> localPlants = new ArrayList<>();

        Cursor cursor = database.query ("LOCAL_PLANTS", localPlantsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            LocalPlant aPlant = cursorToLocalPlant(cursor);
            localPlants.add(aPlant);
            cursor.moveToNext();
        }

        cursor.close();
        return localPlants;
    }



    /**
     * PLANT_TOP_TAGS is not written here, so a new plant has no tags until
     * updateTopPlantTagsInLocalTable runs.
     */
    public LocalPlant createPlantInLocalTable (Long plantStaticID, int numberOfPapers, int numberOfUnreadPapers, String nameOfPlant) {

        ContentValues values = new ContentValues();

        values.put("PLANT_ID", plantStaticID);
        values.put("NUMBER_ALL_PAPERS", numberOfPapers);
        values.put("NUMBER_UNREAD_PAPERS", numberOfUnreadPapers);
        values.put("PLANT_NAME", nameOfPlant);

        long insertId = database.insert("LOCAL_PLANTS", null, values);
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        LocalPlant newPlant = cursorToLocalPlant(cursor);
        cursor.close();

        return newPlant;
    }

    /**
     * Matches the local row ID, not PLANT_ID. It overwrites both counts and the name but leaves
     * PLANT_TOP_TAGS alone.
     */
    public void updatePlantInLocalTable(long ID, int total, int unread, String plant_name) {

        ContentValues values = new ContentValues();

        values.put("NUMBER_ALL_PAPERS", total);
        values.put("NUMBER_UNREAD_PAPERS", unread);
        values.put("PLANT_NAME", plant_name);

        database.update("LOCAL_PLANTS", values, "ID = " + ID, null);
    }

    /**
     * Writes only the tags column, so the paper counts and name stay as they were.
     */
    public void updateTopPlantTagsInLocalTable (long ID, String top_tags) {

        ContentValues values = new ContentValues();

        values.put("PLANT_TOP_TAGS", top_tags);

        database.update("LOCAL_PLANTS", values, "ID = " + ID, null);
    }

    /**
     * Deletes by local row ID, not by PLANT_ID.
     */
    public void deletePlantFromLocalTable(long id) {

        database.delete("LOCAL_PLANTS", "ID = " + id, null);
    }

}
