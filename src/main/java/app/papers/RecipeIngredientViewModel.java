package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;

import app.data.BundledDatabaseHelper;
import app.data.UserDataHelper;
import app.model.Ingredient;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the recipe ingredient, recipe association and ingredient tables
 */
@SuppressWarnings("ALL")
public final class RecipeIngredientViewModel extends AndroidViewModel {

    /**
     * These ids and the mode are fixed when the view model is built. Each load compares them
     * against every row it reads.
     */
    public final long recipeIngredientId;
    public final long ingredientId;
    public final long recipeId;
    /**
     * Modes 0 and 1 read RECIPE_ASSOCIATIONS through the bundled database helper. Any other mode
     * reads RECIPE_INGREDIENTS through the user database helper.
     */
    public final int tableMode;
    public q_2<List<Ingredient>> recipeIngredientsLive;
    /**
     * Except recipeIngredientsLive, none of these holders is created in this class. Each must be
     * assigned before its load method runs, or that method throws NullPointerException.
     */
    public q_2<List<Ingredient>> typeZeroIngredients;
    public q_2<List<Ingredient>> typeOneIngredients;
    public q_2<List<Ingredient>> typeThreeIngredients;
    public q_2<List<Ingredient>> typeFourIngredients;
    public q_2<List<Ingredient>> typeSixIngredients;
    public q_2<List<Ingredient>> typeSevenIngredients;
    public q_2<List<Ingredient>> typeFiveIngredients;
    public q_2<List<Ingredient>> typeEightIngredients;
    public q_2<List<Ingredient>> typeTwoIngredients;
    public q_2<List<Ingredient>> typeNineIngredients;
    /**
     * Every load assigns a new list here, so a list already passed to one holder is not changed by
     * a later load of another class.
     */
    public ArrayList<Ingredient> ingredientsByType = new ArrayList<>();
    public q_2<Ingredient> recipeIngredientById;
    public ArrayList<Ingredient> recipeIngredientList = new ArrayList<>();
    public Ingredient recipeIngredient = new Ingredient();
    public q_2<Ingredient> ingredientById;
    public q_2<List<Ingredient>> ingredientsInRecipeLive;
    public ArrayList<Ingredient> ingredientsInRecipeList = new ArrayList<>();
    public SQLiteDatabase recipeDb;
    public SQLiteDatabase ingredientDb;
    public final UserDataHelper recipeDatabaseHelper;
    public final BundledDatabaseHelper ingredientDatabaseHelper;
    /**
     * The cursor readers work by position, so the order of these names must match the indexes they
     * read.
     */
    public final String[] recipeIngredientColumns = {
            "ID",
            "RECIPE_ID",
            "INGREDIENT_TYPE",
            "INGREDIENT_ID",
            "INGREDIENT_NAME",
            "INGREDIENT_DESCRIPTION",
            "INGREDIENT_QUANTITY",
            "INGREDIENT_PLANT_PARTS",
            "INGREDIENT_CONCENTRATION",
            "INGREDIENT_PREPARATION_NOTE",
            "INGREDIENT_CREATED",
            "INGREDIENT_MODIFIED",
    };
    /**
     * This array uses the RECIPE_ASSOCIATIONS column names, which differ from RECIPE_INGREDIENTS
     * in the notes and date columns, while keeping the same positions.
     */
    public final String[] associationColumns = {
            "ID",
            "RECIPE_ID",
            "INGREDIENT_TYPE",
            "INGREDIENT_ID",
            "INGREDIENT_NAME",
            "INGREDIENT_DESCRIPTION",
            "INGREDIENT_QUANTITY",
            "INGREDIENT_PLANT_PARTS",
            "INGREDIENT_CONCENTRATION",
            "INGREDIENT_PREPARATION_NOTES",
            "INGREDIENT_CREATED_DATE",
            "INGREDIENT_UPDATED_DATE",
    };
    public final String[] ingredientColumns = {
            "ID",
            "INGREDIENT_COMMON_NAME",
            "INGREDIENT_SCIENTIFIC_NAME",
            "INGREDIENT_OTHER_NAMES",
            "INGREDIENT_TYPE",
            "INGREDIENT_CLASS",
            "INGREDIENT_DRUG_INTERACTIONS",
            "INGREDIENT_WARNINGS",
            "INGREDIENT_ENERGY_KJ",
            "INGREDIENT_ENERGY_KCAL",
            "INGREDIENT_CARBS",
            "INGREDIENT_SUGARS",
            "INGREDIENT_FIBERS",
            "INGREDIENT_FAT",
            "INGREDIENT_FAT_SATURATED",
            "INGREDIENT_FAT_UNSATURATED",
            "INGREDIENT_PROTEIN",
            "INGREDIENT_VITAMINS",
            "INGREDIENT_MINERALS",
    };

    public RecipeIngredientViewModel(Application application, long inputRecipeIngredientId,
                                     long inputIngredientId, long inputRecipeId, int mode) {
        super(application);
        recipeDatabaseHelper = new UserDataHelper(application);
        ingredientDatabaseHelper = new BundledDatabaseHelper(application);
        recipeIngredientId = inputRecipeIngredientId;
        ingredientId = inputIngredientId;
        recipeId = inputRecipeId;
        tableMode = mode;
    }

    /**
     * Reads positions 0 to 11 in recipeIngredientColumns order. The created and modified values
     * are read but not kept on the Ingredient.
     */
    public static Ingredient recipeIngredientFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.id = cursor.getLong(0);
        ingredient.recipeId = cursor.getLong(1);
        ingredient.type = cursor.getInt(2);
        ingredient.ingredientId = cursor.getLong(3);
        ingredient.name = cursor.getString(4);
        ingredient.description = cursor.getString(5);
        ingredient.quantity = cursor.getString(6);
        ingredient.plantParts = cursor.getString(7);
        ingredient.concentration = cursor.getString(8);
        ingredient.preparationNote = cursor.getString(9);
        cursor.getString(10);
        cursor.getString(11);

        return ingredient;
    }

    public static Ingredient associationFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.id = cursor.getLong(0);
        ingredient.recipeId = cursor.getLong(1);
        ingredient.type = cursor.getInt(2);
        ingredient.ingredientId = cursor.getLong(3);
        ingredient.name = cursor.getString(4);
        ingredient.description = cursor.getString(5);
        ingredient.quantity = cursor.getString(6);
        ingredient.plantParts = cursor.getString(7);
        ingredient.concentration = cursor.getString(8);
        ingredient.preparationNote = cursor.getString(9);
        cursor.getString(10);
        cursor.getString(11);

        return ingredient;
    }

    /**
     * Reads in ingredientColumns order. The name comes from the common name, and type and
     * ingredientClass are separate columns. Nutrition values stay strings as stored.
     */
    public static Ingredient ingredientFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.id = cursor.getLong(0);
        ingredient.name = cursor.getString(1);
        cursor.getString(2);
        cursor.getString(3);
        ingredient.type = cursor.getInt(4);
        ingredient.ingredientClass = cursor.getInt(5);
        cursor.getString(6);
        ingredient.warnings = cursor.getString(7);
        ingredient.energyKj = cursor.getString(8);
        ingredient.energyKcal = cursor.getString(9);
        ingredient.carbs = cursor.getString(10);
        ingredient.sugars = cursor.getString(11);
        ingredient.fibers = cursor.getString(12);
        ingredient.fat = cursor.getString(13);
        ingredient.saturatedFat = cursor.getString(14);
        ingredient.unsaturatedFat = cursor.getString(15);
        ingredient.protein = cursor.getString(16);
        ingredient.vitamins = cursor.getString(17);
        ingredient.minerals = cursor.getString(18);

        return ingredient;
    }

    /**
     * Creates the holder on first use and reloads from the database on every call, including later
     * ones.
     */
    public final q_2<List<Ingredient>> getRecipeIngredients() {
        if (recipeIngredientsLive == null) {
            recipeIngredientsLive = new q_2<>();
        }
        loadRecipeIngredients();
        return recipeIngredientsLive;
    }

    /**
     * Every typed load scans the whole INGREDIENTS table and filters in Java by ingredientClass,
     * not by type. With no matching rows, an empty list is still passed on.
     */
    public final void loadIngredientsOfType5() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 5) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeFiveIngredients.i(ingredientsByType);
    }

    /**
     * The first row whose id equals recipeIngredientId wins. If no row matches, a new empty
     * Ingredient is passed on instead of null.
     */
    public final void loadRecipeIngredientById() {
        recipeIngredient = new Ingredient();

        // Modes 0 and 1 open the bundled helper even though the result is stored in recipeDb.
        if (tableMode == 0 || tableMode == 1) {
            recipeDb = ingredientDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_ASSOCIATIONS",
                    associationColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient eachIngredient = associationFromCursor(cursor);
                if (eachIngredient.id == recipeIngredientId) {
                    recipeIngredient = eachIngredient;
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        } else {
            recipeDb = recipeDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_INGREDIENTS", recipeIngredientColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient eachIngredient = recipeIngredientFromCursor(cursor);
                if (eachIngredient.id == recipeIngredientId) {
                    recipeIngredient = eachIngredient;
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        }

        // recipeIngredientById must be assigned before this runs.
        recipeIngredientById.i(recipeIngredient);
    }

    public final void loadIngredientsOfType1() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 1) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeOneIngredients.i(ingredientsByType);
    }

    /**
     * Keeps every row whose recipe id equals recipeId. recipeIngredientsLive must already exist,
     * which getRecipeIngredients ensures.
     */
    public final void loadRecipeIngredients() {
        recipeIngredientList = new ArrayList<>();
        long mRecipeId = this.recipeId;

        if (tableMode == 0 || tableMode == 1) {
            recipeDb = ingredientDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_ASSOCIATIONS", associationColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient ingredient = associationFromCursor(cursor);
                if (ingredient.recipeId == mRecipeId) {
                    recipeIngredientList.add(ingredient);
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        } else {
            recipeDb = recipeDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_INGREDIENTS", recipeIngredientColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient ingredient = recipeIngredientFromCursor(cursor);
                if (ingredient.recipeId == mRecipeId) {
                    recipeIngredientList.add(ingredient);
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        }

        recipeIngredientsLive.i(recipeIngredientList);
    }

    public final void loadIngredientsOfType7() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 7) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeSevenIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType9() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 9) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeNineIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType2() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 2) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeTwoIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType0() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 0) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeZeroIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType6() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 6) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeSixIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType4() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 4) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeFourIngredients.i(ingredientsByType);
    }

    /**
     * The first row whose id equals ingredientId wins. With no match, an empty Ingredient is
     * passed on. ingredientById must be assigned first.
     */
    public final void loadIngredientById() {
        Ingredient ingredient = new Ingredient();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();

        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient eachIngredient = ingredientFromCursor(cursor);
            if (eachIngredient.id == ingredientId) {
                ingredient = eachIngredient;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientById.i(ingredient);
    }

    /**
     * Results follow INGREDIENTS row order, not recipe order.
     */
    public final void loadIngredientsInRecipe() {
        ingredientsInRecipeList = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();

        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        // recipeIngredientList must be filled before the loop, because matching reads it. This
        // call also reloads it from the database.
        getRecipeIngredients();
        while (!cursor.isAfterLast()) {
            Ingredient eachIngredient = ingredientFromCursor(cursor);
            // An ingredient is added once per matching recipe row. Example: two recipe rows both
            // pointing at ingredient 4 put ingredient 4 in the list twice.
            for (Ingredient eachRecipeIngredient : recipeIngredientList) {
                if (eachRecipeIngredient.ingredientId == eachIngredient.id) {
                    ingredientsInRecipeList.add(eachIngredient);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        // ingredientsInRecipeLive must be assigned before this runs.
        ingredientsInRecipeLive.i(ingredientsInRecipeList);
    }

    public final void loadIngredientsOfType3() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 3) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeThreeIngredients.i(ingredientsByType);
    }

    public final void loadIngredientsOfType8() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.ingredientClass == 8) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        typeEightIngredients.i(ingredientsByType);
    }
}
