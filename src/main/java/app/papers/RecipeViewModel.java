/*
 * Loads recipes from two SQLite sources and publishes them through LiveData: the PRP_RECIPES table
 * through the bundled database helper and the RECIPES table through the user data helper.
 * loadRecipe picks the source by type and posts the single recipe whose ID equals id. loadRecipes
 * posts the bundled rows followed by the local rows as one list. filterPrpRecipes and
 * filterRecipes keep only the rows whose ID appears in a given list. mapPrpRecipe and mapRecipe
 * read by position, so each must be paired with its own column array. All loads share the database
 * field and the recipes list.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import garvaria.science.plantsresearch.PRDatabaseStructure;
import app.data.UserDataHelper;
import garvaria.science.plantsresearch.Recipe;

import java.util.ArrayList;
import java.util.List;

public final class RecipeViewModel extends AndroidViewModel {
    public ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * Stored by the constructor; the filter methods take their ID list as a parameter rather than
     * reading these fields.
     */
    public List<Long> prpRecipeIds = new ArrayList<>();
    public List<Long> recipeIds = new ArrayList<>();

    public Recipe recipe = new Recipe();
    public MutableLiveData<Recipe> recipeLiveData;
    public MutableLiveData<List<Recipe>> recipesLiveData;
    public final PRDatabaseStructure bundledDatabaseHelper;
    public final UserDataHelper localDatabaseHelper;
    public SQLiteDatabase database;
    /**
     * Chooses the source in loadRecipe: 0 or 1 selects the bundled table, and any other value
     * selects the local one.
     */
    public final int type;
    public final long id;
    /**
     * Twelve names matching mapRecipe's indices 0 to 11; the bundled column list inserts
     * RECIPE_EXTRA_TAG at index 9, which shifts the later columns by one.
     */
    public final String[] recipeColumns = {"ID", "RECIPE_NAME", "RECIPE_CREATOR", "RECIPE_TYPE", "RECIPE_CATEGORY", "RECIPE_DESCRIPTION", "RECIPE_PREPARATION", "RECIPE_APPLICATIONS", "RECIPE_WARNINGS",  "RECIPE_RESULTS", "RECIPE_CREATED", "RECIPE_MODIFIED"};
    public final String[] prpRecipeColumns = {"ID", "RECIPE_NAME", "RECIPE_CREATOR", "RECIPE_TYPE", "RECIPE_CATEGORY", "RECIPE_DESCRIPTION", "RECIPE_PREPARATION", "RECIPE_APPLICATIONS", "RECIPE_WARNINGS", "RECIPE_EXTRA_TAG", "RECIPE_RESULTS", "RECIPE_CREATED", "RECIPE_MODIFIED"};

    /**
     * Index 9, RECIPE_RESULTS, is read and discarded, and the dates come from indices 10 and 11.
     */
    public static Recipe mapRecipe(Cursor cursor) {
        Recipe r = new Recipe();
        r.setId(cursor.getLong(0));
        r.setRecipeName(cursor.getString(1));
        r.setRecipeAuthorName(cursor.getString(2));
        r.setRecipeType(cursor.getInt(3));
        r.setRecipeCategory(cursor.getInt(4));
        r.setRecipeDescription(cursor.getString(5));
        r.setRecipePreparation(cursor.getString(6));
        r.setRecipeApplications(cursor.getString(7));
        r.setRecipeWarnings(cursor.getString(8));
        cursor.getString(9);
        r.setRecipeCreatedDate(cursor.getString(10));
        r.setRecipeModifiedDate(cursor.getString(11));
        return r;
    }

    /**
     * Indices 9 and 10, RECIPE_EXTRA_TAG and RECIPE_RESULTS, are read and discarded; the dates sit
     * one place later than in mapRecipe, at 11 and 12.
     */
    public static Recipe mapPrpRecipe(Cursor cursor) {
        Recipe r = new Recipe();
        r.setId(cursor.getLong(0));
        r.setRecipeName(cursor.getString(1));
        r.setRecipeAuthorName(cursor.getString(2));
        r.setRecipeType(cursor.getInt(3));
        r.setRecipeCategory(cursor.getInt(4));
        r.setRecipeDescription(cursor.getString(5));
        r.setRecipePreparation(cursor.getString(6));
        r.setRecipeApplications(cursor.getString(7));
        r.setRecipeWarnings(cursor.getString(8));
        cursor.getString(9);
        cursor.getString(10);
        r.setRecipeCreatedDate(cursor.getString(11));
        r.setRecipeModifiedDate(cursor.getString(12));
        return r;
    }

    public RecipeViewModel(Application application, int type, long id, List<Long> prpRecipeIds, List<Long> recipeIds) {
        super(application);
        localDatabaseHelper = new UserDataHelper(application);
        bundledDatabaseHelper = new PRDatabaseStructure(application);
        this.type = type;
        this.id = id;
        this.prpRecipeIds = prpRecipeIds;
        this.recipeIds = recipeIds;
    }


    /**
     * Creates the LiveData once, then reloads from the database on every call before returning it.
     */
    public MutableLiveData getRecipe() {
        if (recipeLiveData == null) {
            recipeLiveData = new MutableLiveData<>();
        }
        loadRecipe();
        return recipeLiveData;
    }

    public MutableLiveData getRecipes() {
        if (recipesLiveData == null) {
            recipesLiveData = new MutableLiveData<>();
        }
        loadRecipes();
        return recipesLiveData;
    }

    /**
     * The list is replaced rather than cleared, so a list already posted to observers keeps its
     * contents.
     */
    public void loadRecipes() {
        recipes = new ArrayList<>();
        if (recipesLiveData == null) {
            recipesLiveData = new MutableLiveData<>();
        }
        if (true) {
            database = bundledDatabaseHelper.getWritableDatabase();
            Cursor cursor = database.query("PRP_RECIPES", prpRecipeColumns, null, null, null, null, null);
            try {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Recipe r = mapPrpRecipe(cursor);
                    recipes.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
                database.close();
            } finally {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }

        }
        // Local rows are appended after the bundled ones, so with 3 bundled and 2 local recipes
        // the posted list holds 5, with the bundled recipes first.
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("RECIPES", recipeColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Recipe r = mapRecipe(cursor);
                recipes.add(r);
                cursor.moveToNext();
            }
            cursor.close();
            // Closing here and checking isOpen in finally means the database is closed once,
            // whether or not the loop threw.
            database.close();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        recipesLiveData.setValue(recipes);
    }

    public void loadRecipe() {
        recipe = new Recipe();
        if (recipeLiveData == null) {
            recipeLiveData = new MutableLiveData<>();
        }
        long theId = id;
        // types 0 and 1 are read from the bundled PRP_RECIPES table
        if ((type == 0) || (type == 1)) {
            database = bundledDatabaseHelper.getWritableDatabase();
            Cursor cursor = database.query("PRP_RECIPES", prpRecipeColumns, null, null, null, null, null);
            try {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Recipe r = mapPrpRecipe(cursor);
                    // The scan continues past a match, so the last row with that ID wins; if no
                    // row matches, the blank Recipe set at the top is posted.
                    if(r.getId() == theId) {
                        recipe = r;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        } else {
            database = localDatabaseHelper.getWritableDatabase();
            Cursor cursor = database.query("RECIPES", recipeColumns, null, null, null, null, null);
            try {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Recipe r = mapRecipe(cursor);
                    if(r.getId() == theId) {
                        recipe = r;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
        recipeLiveData.setValue(recipe);
    }


    /**
     * Appends to the current recipes list without resetting it, and posts to recipesLiveData,
     * which must already exist. An ID listed twice adds its row twice: ids [4, 4] puts recipe 4 in
     * the list two times.
     */
    public void filterPrpRecipes(List<Long> ids)
    {
        database = bundledDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("PRP_RECIPES", recipeColumns, null, null, null, null, null);
        try {
            // moveToFirst returns false on an empty table, so the do-while body is skipped.
            if (cursor.moveToFirst()) {
                do {
                    Recipe r = mapRecipe(cursor);
                    for (Long theid: ids) {
                        if (theid == r.getId())
                            recipes.add(r);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        recipesLiveData.setValue(recipes);
    }

    /**
     * Unlike filterPrpRecipes, this resets recipes and creates recipesLiveData if needed, but it
     * leaves the filtered list in recipes without posting it.
     */
    public void filterRecipes(List<Long> ids)
    {
        recipes = new ArrayList<>();
        if (recipesLiveData == null) {
            recipesLiveData = new MutableLiveData<>();
        }
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("RECIPES", recipeColumns, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Recipe r = mapRecipe(cursor);
                    for (Long theid: ids) {
                        if (theid == r.getId())
                            recipes.add(r);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
    }

}
