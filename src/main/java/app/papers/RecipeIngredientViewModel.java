/*
 * Loads ingredient data from two SQLite helpers into MutableLiveData fields: one recipe's rows, a
 * single recipe row or ingredient by id, the ingredients a recipe uses, and ingredients filtered
 * by class 0 to 9. tableMode 0 or 1 reads recipe rows from RECIPE_ASSOCIATIONS through
 * PRDatabaseStructure, any other value from RECIPE_INGREDIENTS through UserDataHelper; INGREDIENTS
 * always comes from PRDatabaseStructure. Each loader opens a database, scans a whole table,
 * filters in Java, closes cursor and database, then sets its LiveData; loadIngredientsInRecipe
 * runs loadRecipeIngredients first.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import garvaria.science.plantsresearch.PRDatabaseStructure;
import app.data.UserDataHelper;
import garvaria.science.plantsresearch.Ingredient;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the recipe ingredient, recipe association and ingredient tables
 */
@SuppressWarnings("ALL")
public final class RecipeIngredientViewModel extends AndroidViewModel {

    /**
     * Fixed at construction: recipeIngredientId is compared with row ids in the recipe tables,
     * ingredientId with INGREDIENTS ids, and recipeId with the RECIPE_ID column.
     */
    public final long recipeIngredientId;
    public final long ingredientId;
    public final long recipeId;
    /**
     * 0 or 1 selects RECIPE_ASSOCIATIONS, any other value RECIPE_INGREDIENTS, in both
     * loadRecipeIngredientById and loadRecipeIngredients.
     */
    public final int tableMode;
    public MutableLiveData<List<Ingredient>> recipeIngredientsLive;
    /**
     * One holder per class value; loadIngredientsOfTypeN calls setValue on holder N without
     * creating it, so holder N must be assigned before its loader runs.
     */
    public MutableLiveData<List<Ingredient>> ingredientsOfType0;
    public MutableLiveData<List<Ingredient>> ingredientsOfType1;
    public MutableLiveData<List<Ingredient>> ingredientsOfType3;
    public MutableLiveData<List<Ingredient>> ingredientsOfType4;
    public MutableLiveData<List<Ingredient>> ingredientsOfType6;
    public MutableLiveData<List<Ingredient>> ingredientsOfType7;
    public MutableLiveData<List<Ingredient>> ingredientsOfType5;
    public MutableLiveData<List<Ingredient>> ingredientsOfType8;
    public MutableLiveData<List<Ingredient>> ingredientsOfType2;
    public MutableLiveData<List<Ingredient>> ingredientsOfType9;
    /**
     * Scratch list shared by all ten class loaders; each replaces it with a new list, so it holds
     * the result of the latest call while lists already published stay unchanged.
     */
    public ArrayList<Ingredient> ingredientsByType = new ArrayList<>();
    /**
     * Set by loadRecipeIngredientById, which does not create it, so it must be assigned before
     * that call.
     */
    public MutableLiveData<Ingredient> recipeIngredientById;
    public ArrayList<Ingredient> recipeIngredientList = new ArrayList<>();
    public Ingredient recipeIngredient = new Ingredient();
    /**
     * ingredientById and ingredientsInRecipeLive are likewise only set by their loaders, not
     * created there.
     */
    public MutableLiveData<Ingredient> ingredientById;
    public MutableLiveData<List<Ingredient>> ingredientsInRecipeLive;
    public ArrayList<Ingredient> ingredientsInRecipeList = new ArrayList<>();
    /**
     * Each database field holds the handle of the latest load only, and that load closes it before
     * returning.
     */
    public SQLiteDatabase recipeDb;
    public SQLiteDatabase ingredientDb;
    public final UserDataHelper recipeDatabaseHelper;
    public final PRDatabaseStructure ingredientDatabaseHelper;
    /**
     * Read by position in recipeIngredientFromCursor, so the order must match its setters: index 2
     * is the type, 3 the ingredient id, 4 the name and so on.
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
     * Same layout as recipeIngredientColumns but with the RECIPE_ASSOCIATIONS column names;
     * associationFromCursor reads it by the same positions.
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
    /**
     * Positions feed ingredientFromCursor: index 1, the common name, becomes the ingredient name,
     * 4 the type, 5 the class that the class loaders filter on, and 8 to 18 the nutrition fields.
     */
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

    /**
     * Both helpers are built here and kept for the model's lifetime; the loaders open and close
     * their databases on every call.
     */
    public RecipeIngredientViewModel(Application application, long inputRecipeIngredientId,
                                     long inputIngredientId, long inputRecipeId, int mode) {
        super(application);
        recipeDatabaseHelper = new UserDataHelper(application);
        ingredientDatabaseHelper = new PRDatabaseStructure(application);
        recipeIngredientId = inputRecipeIngredientId;
        ingredientId = inputIngredientId;
        recipeId = inputRecipeId;
        tableMode = mode;
    }

    /**
     * The cursor must already point at a row, and columns are read by index, so the query must
     * project recipeIngredientColumns.
     */
    public static Ingredient recipeIngredientFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.setId(cursor.getLong(0));
        ingredient.setRecipeID(cursor.getLong(1));
        ingredient.setType(cursor.getInt(2));
        ingredient.setIngredientID(cursor.getLong(3));
        ingredient.setIngredientName(cursor.getString(4));
        ingredient.setIngredientDescription(cursor.getString(5));
        ingredient.setIngredientQuantity(cursor.getString(6));
        ingredient.setIngredientPlantParts(cursor.getString(7));
        ingredient.setIngredientConcentration(cursor.getString(8));
        ingredient.setIngredientPreparationNote(cursor.getString(9));
        cursor.getString(10);
        cursor.getString(11);

        return ingredient;
    }

    /**
     * Same index mapping as recipeIngredientFromCursor, applied to RECIPE_ASSOCIATIONS rows
     * queried with associationColumns.
     */
    public static Ingredient associationFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.setId(cursor.getLong(0));
        ingredient.setRecipeID(cursor.getLong(1));
        ingredient.setType(cursor.getInt(2));
        ingredient.setIngredientID(cursor.getLong(3));
        ingredient.setIngredientName(cursor.getString(4));
        ingredient.setIngredientDescription(cursor.getString(5));
        ingredient.setIngredientQuantity(cursor.getString(6));
        ingredient.setIngredientPlantParts(cursor.getString(7));
        ingredient.setIngredientConcentration(cursor.getString(8));
        ingredient.setIngredientPreparationNote(cursor.getString(9));
        cursor.getString(10);
        cursor.getString(11);

        return ingredient;
    }

    /**
     * Expects a cursor over INGREDIENTS positioned on a row and projected with ingredientColumns;
     * type and class are read as ints from indexes 4 and 5.
     */
    public static Ingredient ingredientFromCursor(Cursor cursor) {

        Ingredient ingredient = new Ingredient();
        ingredient.setId(cursor.getLong(0));
        ingredient.setIngredientName(cursor.getString(1));
        cursor.getString(2);
        cursor.getString(3);
        ingredient.setType(cursor.getInt(4));
        ingredient.setClassOfIng(cursor.getInt(5));
        cursor.getString(6);
        ingredient.setWarnings(cursor.getString(7));
        ingredient.setEnergy_kJ(cursor.getString(8));
        ingredient.setEnergy_kcal(cursor.getString(9));
        ingredient.setCarbs(cursor.getString(10));
        ingredient.setSugars(cursor.getString(11));
        ingredient.setFibers(cursor.getString(12));
        ingredient.setFat(cursor.getString(13));
        ingredient.setFatSaturated(cursor.getString(14));
        ingredient.setFatUnsaturated(cursor.getString(15));
        ingredient.setProtein(cursor.getString(16));
        ingredient.setVitamins(cursor.getString(17));
        ingredient.setMinerals(cursor.getString(18));

        return ingredient;
    }

    /**
     * Creates the holder on first use, then reloads from the database on every call, so each call
     * costs a full table scan.
     */
    public final MutableLiveData<List<Ingredient>> getRecipeIngredients() {
        if (recipeIngredientsLive == null) {
            recipeIngredientsLive = new MutableLiveData<>();
        }
        loadRecipeIngredients();
        return recipeIngredientsLive;
    }

    /**
     * Filters on the class value read from INGREDIENT_CLASS, not on the type column; rows with
     * class 5 are kept in table order, and an empty list is published when none match.
     */
    public final void loadIngredientsOfType5() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 5) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType5.setValue(ingredientsByType);
    }

    public final void loadRecipeIngredientById() {
        // Resetting to a new Ingredient means an id with no matching row publishes an empty
        // Ingredient rather than the previous result.
        recipeIngredient = new Ingredient();

        if (tableMode == 0 || tableMode == 1) {
            // Modes 0 and 1 read the association table through the PRDatabaseStructure helper, the
            // same one that serves INGREDIENTS.
            recipeDb = ingredientDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_ASSOCIATIONS",
                    associationColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient eachIngredient = associationFromCursor(cursor);
                // The first row with this id wins; break stops the scan so later rows are not
                // read.
                if (eachIngredient.getId() == recipeIngredientId) {
                    recipeIngredient = eachIngredient;
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        } else {
            // Other modes read RECIPE_INGREDIENTS through UserDataHelper with
            // recipeIngredientFromCursor; the match by id works the same way.
            recipeDb = recipeDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_INGREDIENTS", recipeIngredientColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient eachIngredient = recipeIngredientFromCursor(cursor);
                if (eachIngredient.getId() == recipeIngredientId) {
                    recipeIngredient = eachIngredient;
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        }

        // Publishes the found or empty Ingredient; recipeIngredientById must already be assigned.
        recipeIngredientById.setValue(recipeIngredient);
    }

    /**
     * Same scan as the other class loaders, keeping class value 1; only the target holder differs.
     */
    public final void loadIngredientsOfType1() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 1) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType1.setValue(ingredientsByType);
    }

    public final void loadRecipeIngredients() {
        recipeIngredientList = new ArrayList<>();
        long mRecipeId = this.recipeId;

        // Keeps every row whose RECIPE_ID equals recipeId, in table order: recipeId 7 with rows
        // for recipes 7, 3 and 7 publishes two entries.
        if (tableMode == 0 || tableMode == 1) {
            recipeDb = ingredientDatabaseHelper.getWritableDatabase();
            Cursor cursor = recipeDb.query("RECIPE_ASSOCIATIONS", associationColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ingredient ingredient = associationFromCursor(cursor);
                if (ingredient.getRecipeID() == mRecipeId) {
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
                if (ingredient.getRecipeID() == mRecipeId) {
                    recipeIngredientList.add(ingredient);
                }
                cursor.moveToNext();
            }
            cursor.close();
            recipeDb.close();
        }

        // Requires recipeIngredientsLive to exist; getRecipeIngredients creates it before calling
        // here.
        recipeIngredientsLive.setValue(recipeIngredientList);
    }

    /**
     * Class value 7 loader, publishing to ingredientsOfType7.
     */
    public final void loadIngredientsOfType7() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 7) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType7.setValue(ingredientsByType);
    }

    /**
     * Class value 9 loader, publishing to ingredientsOfType9.
     */
    public final void loadIngredientsOfType9() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 9) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType9.setValue(ingredientsByType);
    }

    /**
     * Class value 2 loader, publishing to ingredientsOfType2.
     */
    public final void loadIngredientsOfType2() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 2) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType2.setValue(ingredientsByType);
    }

    /**
     * Class value 0 loader, publishing to ingredientsOfType0.
     */
    public final void loadIngredientsOfType0() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 0) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType0.setValue(ingredientsByType);
    }

    /**
     * Class value 6 loader, publishing to ingredientsOfType6.
     */
    public final void loadIngredientsOfType6() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 6) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType6.setValue(ingredientsByType);
    }

    /**
     * Class value 4 loader, publishing to ingredientsOfType4.
     */
    public final void loadIngredientsOfType4() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 4) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType4.setValue(ingredientsByType);
    }

    /**
     * Scans INGREDIENTS for the row whose id equals ingredientId and stops at the first match;
     * with no match an empty Ingredient is published.
     */
    public final void loadIngredientById() {
        Ingredient ingredient = new Ingredient();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();

        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient eachIngredient = ingredientFromCursor(cursor);
            if (eachIngredient.getId() == ingredientId) {
                ingredient = eachIngredient;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientById.setValue(ingredient);
    }

    public final void loadIngredientsInRecipe() {
        ingredientsInRecipeList = new ArrayList<>();
        // recipeIngredientList must be filled before the loop, because matching reads it. This
        // call also reloads it from the database, and in modes 0 and 1 closes the same database,
        // so it runs before the cursor below is opened.
        getRecipeIngredients();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();

        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient eachIngredient = ingredientFromCursor(cursor);
            // Nested match of a recipe row's ingredient id against the INGREDIENTS id: each
            // ingredient is added once per recipe row pointing at it, so a recipe listing
            // ingredient 12 twice yields two copies, and output follows INGREDIENTS order, not
            // recipe order.
            for (Ingredient eachRecipeIngredient : recipeIngredientList) {
                if (eachRecipeIngredient.getIngredientID() == eachIngredient.getId()) {
                    ingredientsInRecipeList.add(eachIngredient);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        // ingredientsInRecipeLive must be assigned before this call; recipeIngredientsLive was
        // also updated by the earlier reload.
        ingredientsInRecipeLive.setValue(ingredientsInRecipeList);
    }

    /**
     * Class value 3 loader, publishing to ingredientsOfType3.
     */
    public final void loadIngredientsOfType3() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 3) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType3.setValue(ingredientsByType);
    }

    /**
     * Class value 8 loader, publishing to ingredientsOfType8.
     */
    public final void loadIngredientsOfType8() {
        ingredientsByType = new ArrayList<>();
        ingredientDb = ingredientDatabaseHelper.getWritableDatabase();
        Cursor cursor = ingredientDb.query("INGREDIENTS",
                ingredientColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient = ingredientFromCursor(cursor);
            if (ingredient.getClassOfIng() == 8) {
                ingredientsByType.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        ingredientDb.close();

        ingredientsOfType8.setValue(ingredientsByType);
    }
}
