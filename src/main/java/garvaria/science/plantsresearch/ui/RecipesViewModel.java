/*
 * Holds recipe data for the UI as LiveData, read synchronously from two SQLite databases: a
 * PRDatabaseStructure database with a PRP_RECIPES table and a UserDatabaseStructure database with
 * a RECIPES table. The get methods create their LiveData holder once and reload it on every call,
 * so observers keep the same holder while its value is replaced. Each load opens a database, turns
 * its rows into Recipe objects through one of two cursor mappers, closes the cursor and the
 * database, then calls setValue, which LiveData allows only on the main thread. The recipe type
 * and ID given at construction choose which table and which row loadRecipeByID reads.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import garvaria.science.plantsresearch.PRDatabaseStructure;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.UserDatabaseStructure;

public class RecipesViewModel extends AndroidViewModel {


    /**
     * Shared by getRecipes and getRecipesOfThisType, so both hand out the same holder.
     */
    private MutableLiveData<List<Recipe>> allRecipes;
    private MutableLiveData<Recipe> oneRecipe;
    /**
     * Replaced with a new list at the start of each full load, so a list already posted to
     * LiveData is not changed by a later load.
     */
    List<Recipe> newRecipes = new ArrayList<Recipe>();
    Recipe newRecipe = new Recipe();
    private UserDatabaseStructure dbHelper;
    private PRDatabaseStructure PRD_helper;
    private SQLiteDatabase database;
    private int recipe_type;
    private long recipeID;

    /**
     * The order here fixes the indexes read in cursorToRecipe; inserting or reordering a name
     * shifts every later index.
     */
    private String[] RecipesColumns = {
            "ID",
            "RECIPE_NAME",
            "RECIPE_CREATOR",
            "RECIPE_TYPE",
            "RECIPE_CATEGORY",
            "RECIPE_DESCRIPTION",
            "RECIPE_PREPARATION",
            "RECIPE_APPLICATIONS",
            "RECIPE_WARNINGS",
            "RECIPE_RESULTS",
            "RECIPE_CREATED",
            "RECIPE_MODIFIED"};

    /**
     * Same as RecipesColumns plus RECIPE_EXTRA_TAG at index 9, which moves each following column
     * up by one in cursorToInternalRecipe.
     */
    private String[] internalRecipesColumns = {
            "ID",
            "RECIPE_NAME",
            "RECIPE_CREATOR",
            "RECIPE_TYPE",
            "RECIPE_CATEGORY",
            "RECIPE_DESCRIPTION",
            "RECIPE_PREPARATION",
            "RECIPE_APPLICATIONS",
            "RECIPE_WARNINGS",
            "RECIPE_EXTRA_TAG",
            "RECIPE_RESULTS",
            "RECIPE_CREATED",
            "RECIPE_MODIFIED"};

    /**
     * Only builds the two database helpers; no database is opened until a load runs.
     */
    public RecipesViewModel(@NonNull Application application, int recipeType, long recipeID) {
        super(application);
        dbHelper = new UserDatabaseStructure(application);
        PRD_helper = new PRDatabaseStructure(application);
        recipe_type = recipeType;
        this.recipeID = recipeID;
    }

    /**
     * Reloads on every call, not only the first, so calling it again after a write refreshes the
     * observers of the returned holder.
     */
    public LiveData<List<Recipe>> getRecipes() {
        if (allRecipes == null) {
            allRecipes = new MutableLiveData<List<Recipe>>();
            loadAllRecipes();
        } else {
            loadAllRecipes();
        }
        return allRecipes;
    }

    public LiveData<List<Recipe>> getRecipesOfThisType() {
        if (allRecipes == null) {
            allRecipes = new MutableLiveData<List<Recipe>>();
            loadSpecificRecipes();
        } else {
            loadSpecificRecipes();
        }
        return allRecipes;
    }

    public LiveData<Recipe> getRecipeByThisID() {
        if (oneRecipe == null) {
            oneRecipe = new MutableLiveData<Recipe>();
            loadRecipeByID();
        } else {
            loadRecipeByID();
        }
        return oneRecipe;
    }

    public void loadAllRecipes() {
        newRecipes = new ArrayList<Recipe>();

        if (allRecipes == null) {
            allRecipes = new MutableLiveData<List<Recipe>>();
        }

        // Internal rows come first in the list, then user rows. On an empty table moveToFirst
        // fails and isAfterLast is already true, so the loop adds nothing.
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PRP_RECIPES", internalRecipesColumns,
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Recipe recipe = cursorToInternalRecipe(cursor);
            newRecipes.add(recipe);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        // The field is reused for the second database after the first has been closed.
        database = dbHelper.getWritableDatabase();
        Cursor cursor2 = database.query("RECIPES", RecipesColumns,
                null, null, null, null, null);
        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            Recipe recipe = cursorToRecipe(cursor2);
            newRecipes.add(recipe);
            cursor2.moveToNext();
        }
        cursor2.close();
        database.close();

        // setValue notifies observers at once and must run on the main thread, so this whole load
        // has to be called from the main thread.
        allRecipes.setValue(newRecipes);
    }

    public void loadSpecificRecipes() {
    }

    public void loadRecipeByID() {
        newRecipe = new Recipe();

        if (oneRecipe == null) {
            oneRecipe = new MutableLiveData<Recipe>();
        }

        // Types 0 and 1 are looked up in PRP_RECIPES; any other value, such as 2, goes to the user
        // RECIPES table.
        if (recipe_type == 0 || recipe_type == 1){
            database = PRD_helper.getWritableDatabase();
            Cursor cursor = database.query("PRP_RECIPES", internalRecipesColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            // Scans the whole table instead of querying by ID. If several rows share the ID the
            // last one wins; if none matches, the empty Recipe created above is posted.
            while (!cursor.isAfterLast()) {
                Recipe recipe = cursorToInternalRecipe(cursor);
                if (recipe.getId() == recipeID) {
                    newRecipe = recipe;
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        }
        else {
            database = dbHelper.getWritableDatabase();

            Cursor cursor2 = database.query("RECIPES", RecipesColumns,
                    null, null, null, null, null);
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                Recipe recipe = cursorToRecipe(cursor2);
                if (recipe.getId() == recipeID) {
                    newRecipe = recipe;
                }
                cursor2.moveToNext();
            }
            cursor2.close();
            database.close();
        }
        oneRecipe.setValue(newRecipe);
    }

    /**
     * Reads by position, not by column name, so the indexes must follow the order of
     * RecipesColumns, from ID at 0 to RECIPE_MODIFIED at 11.
     */
    private Recipe cursorToRecipe(Cursor cursor) {
        Recipe rec = new Recipe();
        rec.setId(cursor.getLong(0));
        rec.setRecipeName(cursor.getString(1));
        rec.setRecipeAuthorName(cursor.getString(2));
        rec.setRecipeType(cursor.getInt(3));
        rec.setRecipeCategory(cursor.getInt(4));
        rec.setRecipeDescription(cursor.getString(5));
        rec.setRecipePreparation(cursor.getString(6));
        rec.setRecipeApplications(cursor.getString(7));
        rec.setRecipeWarnings(cursor.getString(8));
        rec.setRecipeOriginalAuthor(cursor.getString(9));
        rec.setRecipeCreatedDate(cursor.getString(10));
        rec.setRecipeModifiedDate(cursor.getString(11));

        return rec;
    }

    /**
     * Same mapping as cursorToRecipe with RECIPE_EXTRA_TAG read at index 9, so each later field
     * comes one index higher, ending at 12.
     */
    private Recipe cursorToInternalRecipe(Cursor cursor) {
        Recipe rec = new Recipe();
        rec.setId(cursor.getLong(0));
        rec.setRecipeName(cursor.getString(1));
        rec.setRecipeAuthorName(cursor.getString(2));
        rec.setRecipeType(cursor.getInt(3));
        rec.setRecipeCategory(cursor.getInt(4));
        rec.setRecipeDescription(cursor.getString(5));
        rec.setRecipePreparation(cursor.getString(6));
        rec.setRecipeApplications(cursor.getString(7));
        rec.setRecipeWarnings(cursor.getString(8));
        rec.setRecipeExtraTags(cursor.getString(9));
        rec.setRecipeOriginalAuthor(cursor.getString(10));
        rec.setRecipeCreatedDate(cursor.getString(11));
        rec.setRecipeModifiedDate(cursor.getString(12));
        return rec;
    }
}
