package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;

import app.data.BundledDatabaseHelper;
import app.data.UserDataHelper;
import mainthread.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipes come from two stores: the bundled PRP_RECIPES table and the user's RECIPES table.
 */
public final class RecipeViewModel extends AndroidViewModel {
    public ArrayList<Recipe> recipes = new ArrayList<>();
    public List<Long> prpRecipeIds = new ArrayList<>();
    public List<Long> recipeIds = new ArrayList<>();

    public Recipe recipe = new Recipe();
    public q_2<Recipe> recipeLiveData;
    public q_2<List<Recipe>> recipesLiveData;
    public final BundledDatabaseHelper bundledDatabaseHelper;
    public final UserDataHelper localDatabaseHelper;
    public SQLiteDatabase database;
    public final int type;
    public final long id;
    public final String[] recipeColumns = {"ID", "RECIPE_NAME", "RECIPE_CREATOR", "RECIPE_TYPE", "RECIPE_CATEGORY", "RECIPE_DESCRIPTION", "RECIPE_PREPARATION", "RECIPE_APPLICATIONS", "RECIPE_WARNINGS",  "RECIPE_RESULTS", "RECIPE_CREATED", "RECIPE_MODIFIED"};
    /**
     * This array has RECIPE_EXTRA_TAG at index 9, which shifts the last three columns up by one
     * compared with recipeColumns. Each mapper below must be used with its own array.
     */
    public final String[] prpRecipeColumns = {"ID", "RECIPE_NAME", "RECIPE_CREATOR", "RECIPE_TYPE", "RECIPE_CATEGORY", "RECIPE_DESCRIPTION", "RECIPE_PREPARATION", "RECIPE_APPLICATIONS", "RECIPE_WARNINGS", "RECIPE_EXTRA_TAG", "RECIPE_RESULTS", "RECIPE_CREATED", "RECIPE_MODIFIED"};

    /**
     * Reads by position in recipeColumns order. Column 9, RECIPE_RESULTS, is read and dropped.
     */
    public static Recipe mapRecipe(Cursor cursor) {
        Recipe r = new Recipe();
        r.id = cursor.getLong(0);
        r.name = cursor.getString(1);
        r.creator = cursor.getString(2);
        r.type = cursor.getInt(3);
        r.category = cursor.getInt(4);
        r.description = cursor.getString(5);
        r.preparation = cursor.getString(6);
        r.applications = cursor.getString(7);
        r.warnings = cursor.getString(8);
        cursor.getString(9);
        r.created = cursor.getString(10);
        r.modified = cursor.getString(11);
        return r;
    }

    /**
     * Reads by position in prpRecipeColumns order. Columns 9 and 10 are dropped, and created and
     * modified come from 11 and 12.
     */
    public static Recipe mapPrpRecipe(Cursor cursor) {
        Recipe r = new Recipe();
        r.id = cursor.getLong(0);
        r.name = cursor.getString(1);
        r.creator = cursor.getString(2);
        r.type = cursor.getInt(3);
        r.category = cursor.getInt(4);
        r.description = cursor.getString(5);
        r.preparation = cursor.getString(6);
        r.applications = cursor.getString(7);
        r.warnings = cursor.getString(8);
        cursor.getString(9);
        cursor.getString(10);
        r.created = cursor.getString(11);
        r.modified = cursor.getString(12);
        return r;
    }

    /**
     * Both id lists replace the field defaults and are stored as given.
     */
    public RecipeViewModel(Application application, int type, long id, List<Long> prpRecipeIds, List<Long> recipeIds) {
        super(application);
        localDatabaseHelper = new UserDataHelper(application);
        bundledDatabaseHelper = new BundledDatabaseHelper(application);
        this.type = type;
        this.id = id;
        this.prpRecipeIds = prpRecipeIds;
        this.recipeIds = recipeIds;
    }


    /**
     * The holder is created only on the first call, but every call queries the database again.
     */
    public q_2 getRecipe() {
        if (recipeLiveData == null) {
            recipeLiveData = new q_2<>();
        }
        loadRecipe();
        return recipeLiveData;
    }

    public q_2 getRecipes() {
        if (recipesLiveData == null) {
            recipesLiveData = new q_2<>();
        }
        loadRecipes();
        return recipesLiveData;
    }

    /**
     * The list holds every bundled recipe first, then every user recipe, each in table order.
     * Nothing is removed as a duplicate between the two tables.
     */
    public void loadRecipes() {
        // Each call gets a fresh list, so a list that was already handed on is not changed by this
        // load.
        recipes = new ArrayList<>();
        if (recipesLiveData == null) {
            recipesLiveData = new q_2<>();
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
            database.close();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        recipesLiveData.i(recipes);
    }

    public void loadRecipe() {
        // This reset makes an id with no matching row yield an empty Recipe rather than the
        // previous one.
        recipe = new Recipe();
        if (recipeLiveData == null) {
            recipeLiveData = new q_2<>();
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
                    // The scan does not stop at a match, so the last matching row wins.
                    if(r.id == theId) {
                        recipe = r;
                    }
                    cursor.moveToNext();
                }
            } finally {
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
                    if(r.id == theId) {
                        recipe = r;
                    }
                    cursor.moveToNext();
                }
            } finally {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
        recipeLiveData.i(recipe);
    }


    /**
     * This appends to the current recipes instead of replacing them, and it expects
     * recipesLiveData to exist already.
     */
    public void filterPrpRecipes(List<Long> ids)
    {
        database = bundledDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("PRP_RECIPES", recipeColumns, null, null, null, null, null);
        try {
            // The moveToFirst check skips the do/while entirely when the table is empty.
            if (cursor.moveToFirst()) {
                do {
                    Recipe r = mapRecipe(cursor);
                    for (Long theid: ids) {
                        // A recipe is added once for each time its id appears in ids, so repeated
                        // ids give repeated entries.
                        if (theid == r.id)
                            recipes.add(r);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        recipesLiveData.i(recipes);
    }

    /**
     * This rebuilds recipes from RECIPES but does not hand the list on. Callers read the recipes
     * field afterwards.
     */
    public void filterRecipes(List<Long> ids)
    {
        recipes = new ArrayList<>();
        if (recipesLiveData == null) {
            recipesLiveData = new q_2<>();
        }
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("RECIPES", recipeColumns, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Recipe r = mapRecipe(cursor);
                    for (Long theid: ids) {
                        if (theid == r.id)
                            recipes.add(r);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor and the database are closed on every path, including exceptions.
            cursor.close();
            database.close();
        }
    }

}
