/*
 * Loads ingredient records from two SQLite databases and publishes them through LiveData for the
 * UI. Recipe-ingredient associations come from the user database, or from the app database when
 * the recipe type is 0 or 1. Reference ingredients come from the app database's INGREDIENTS table.
 * Each public getter creates its LiveData on first use and then always calls the matching load
 * method, which opens a database, scans the whole table, filters rows in Java against the IDs or
 * class code, closes the database and sets the result. Rows become Ingredient objects by column
 * position, so each projection array must keep the order its converter reads.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.PRDatabaseStructure;
import garvaria.science.plantsresearch.UserDatabaseStructure;

/**
 * Holds the IDs the screen was opened with; they are fixed at construction, so showing another
 * recipe or ingredient needs a new instance. Since the constructor takes more than an Application,
 * the default AndroidViewModel factory cannot build it and a custom factory is required.
 */
public class IngredientsViewModel extends AndroidViewModel {

    /**
     * Gives access to the user database, which holds the RECIPE_INGREDIENTS table.
     */
    private UserDatabaseStructure dbHelper;
    /**
     * Gives access to the app's own database, which holds INGREDIENTS and RECIPE_ASSOCIATIONS.
     */
    private PRDatabaseStructure PR_helper;
    /**
     * database is reused by whichever branch of a load runs, so it may point at either database;
     * PRdatabase is used only for INGREDIENTS scans. Each is closed at the end of the load that
     * opened it.
     */
    private SQLiteDatabase database, PRdatabase;

    /**
     * Compared with the ID column of association rows in loadAssociatedIngredientByID.
     */
    private long recipeAssociationID;
    /**
     * Compared with INGREDIENTS.ID in loadStaticIngredientByID.
     */
    private long ingredientID;
    /**
     * Compared with the RECIPE_ID of each association row when building the recipe's ingredient
     * list.
     */
    private long recipeID;
    private long listID;
    /**
     * A value of 0 or 1 selects the app database's RECIPE_ASSOCIATIONS table; any other value,
     * including negatives, selects the user database's RECIPE_INGREDIENTS table.
     */
    private int recipeType;

    private static final int PLANT_TYPE = 0;
    private static final int HONEY_TYPE = 2;
    private static final int SUGARS_TYPE = 3;


    // classification of ingredients
    private static final int PLANT_CLASS = 0;
    /**
     * Each class value is compared with the INGREDIENT_CLASS column (cursor index 5) by exactly
     * one category loader. The numbers follow the database's coding rather than declaration order,
     * so honey is 1 and oils is 2.
     */
    private static final int OILS_CLASS = 2;
    private static final int HONEY_CLASS = 1;
    private static final int SUGARS_CLASS = 3;
    private static final int SALTS_CLASS = 4;
    private static final int ALCOHOLS_CLASS = 5;
    private static final int PROTEINS_CLASS = 6;
    private static final int MILK_CLASS = 7;
    private static final int WATERS_CLASS = 8;
    private static final int MISC_CLASS = 9;

    // type of ingredients
    private static final int OILS_TYPE = 2;
    private static final int PROTEINS_TYPE = 3;
    private static final int SALTS_TYPE = 5;
    private static final int MILK_TYPE = 1;
    private static final int ALCOHOLS_TYPE = 1;
    private static final int WATERS_TYPE = 1;
    private static final int MISC_TYPE = 4;

    /**
     * Only keeps the helpers and IDs; every load method opens its database through these helpers
     * each time it runs.
     */
    public IngredientsViewModel(Application application, long recipeAssociationID, long ingredientID, long recipeID, long listID, int recipeType) {
        super(application);

        dbHelper = new UserDatabaseStructure(application);
        PR_helper = new PRDatabaseStructure(application);
        this.recipeAssociationID        =   recipeAssociationID;
        this.ingredientID               =   ingredientID;
        this.recipeID                   =   recipeID;
        this.listID                     =   listID;
        this.recipeType                 =   recipeType;
    }

    /**
     * Each LiveData stays null until its getter first runs, and the matching load method calls
     * setValue on it without a null check. Calling a load method before its getter therefore
     * fails.
     */
    private MutableLiveData<List<Ingredient>> allIngredients;
    private MutableLiveData<List<Ingredient>> recipeIngredients;
    private MutableLiveData<List<Ingredient>> staticIngredients;
    private MutableLiveData<Ingredient> associatedIngredient;
    private MutableLiveData<Ingredient> staticIngredient;
    private MutableLiveData<List<Ingredient>> plantsIngredients;
    /**
     * One list per ingredient class, each filled by its own loader from the INGREDIENTS table.
     */
    private MutableLiveData<List<Ingredient>> honeyIngredients, sugarsIngredients, saltsIngredients, proteinsIngredients,
            milksIngredients, alcoholsIngredients, watersIngredients, miscIngredients, oilsIngredients;

    /**
     * Scratch list shared by loadAllIngredients and every category loader. Each of them assigns a
     * new ArrayList before filling it, so a list already handed to one LiveData is not altered by
     * a later load.
     */
    List<Ingredient> newIngredients = new ArrayList<>();
    /**
     * Written by loadIngredientsByRecipeID and read afterwards by loadStaticIngredientsByRecipeID.
     */
    List<Ingredient> ingredientsByRecipeID = new ArrayList<>();
    /**
     * Reset to a blank Ingredient at the start of each association lookup, so a lookup that finds
     * nothing publishes that blank object rather than null or the previous match.
     */
    Ingredient newIngredientTemp = new Ingredient();
    List<Ingredient> staticIngredientsList = new ArrayList<>();

    /**
     * Read by position in cursorToAssociatedIngredient: index 0 must stay ID, 1 RECIPE_ID, 3
     * INGREDIENT_ID and so on. Reordering this array silently shifts values into the wrong fields.
     */
    private String[] userRecipeAssociationsColumns = {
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
            "INGREDIENT_MODIFIED"
    };

    /**
     * Same twelve positions as the user array, but with the app database's names for the notes and
     * date columns. Read by cursorToInternallyAssociatedIngredient.
     */
    private String[] internalRecipeAssociationsColumns = {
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
            "INGREDIENT_UPDATED_DATE"
    };

    /**
     * Nineteen columns, read as indexes 0 to 18 in cursorToStaticIngredient. Index 5,
     * INGREDIENT_CLASS, drives every category filter.
     */
    private String[] ingredientsColumns = {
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
     * Only creation is lazy. Both branches reload, so every call rereads RECIPE_INGREDIENTS and
     * pushes a fresh list to observers of the same returned LiveData.
     */
    public LiveData<List<Ingredient>> getAllIngredients() {

        if (allIngredients == null){
            allIngredients = new MutableLiveData<List<Ingredient>>();
            loadAllIngredients();
        }
        else {
            loadAllIngredients();
        }

        return allIngredients;
    }

    /**
     * Returns the same LiveData on every call, so an observer attached once also receives the
     * lists produced by later calls and by loadStaticIngredientsByRecipeID.
     */
    public LiveData<List<Ingredient>> getIngredientsByRecipeID() {

        if (recipeIngredients == null){
            recipeIngredients = new MutableLiveData<List<Ingredient>>();
            loadIngredientsByRecipeID();
        }
        else {
            loadIngredientsByRecipeID();
        }

        return recipeIngredients;
    }

    // looks up the recipe-ingredient association by its own ID
    public LiveData<Ingredient> getAssociatedIngredientByThisID(){
        if (associatedIngredient == null){
            associatedIngredient = new MutableLiveData<Ingredient>();
            loadAssociatedIngredientByID();
        }
        else
            loadAssociatedIngredientByID();

        return associatedIngredient;
    }
    // this one is used when ingredientID is used
    public LiveData<Ingredient> getStaticIngredientByThisID(){
        if (staticIngredient == null){
            staticIngredient = new MutableLiveData<Ingredient>();
            loadStaticIngredientByID();
        }
        else
            loadStaticIngredientByID();

        return staticIngredient;
    }

    // here we are getting all matches from recipe ingredients with ingredients that are in the app
    public LiveData<List<Ingredient>> getStaticIngredientsForThisRecipe(){
        if (staticIngredients == null){
            staticIngredients = new MutableLiveData<List<Ingredient>>();
            loadStaticIngredientsByRecipeID();
        }
        else
            loadStaticIngredientsByRecipeID();

        return staticIngredients;
    }
    // static ingredients, read from the app's own database
    public LiveData<List<Ingredient>> getPlantsList(){
        if (plantsIngredients == null){
            plantsIngredients = new MutableLiveData<List<Ingredient>>();
            loadPlantsIngredients();
        }
        else {
            loadPlantsIngredients();
        }
        return plantsIngredients;
    }
    /**
     * Shows INGREDIENTS rows whose class is 1.
     */
    public LiveData<List<Ingredient>> getHoneyList(){
        if (honeyIngredients == null){
            honeyIngredients = new MutableLiveData<List<Ingredient>>();
            loadHoneyIngredients();
        }
        else {
            loadHoneyIngredients();
        }
        return honeyIngredients;
    }
    public LiveData<List<Ingredient>> getSugarsList(){
        if (sugarsIngredients == null){
            sugarsIngredients = new MutableLiveData<List<Ingredient>>();
            loadSugarsIngredients();
        }
        else {
            loadSugarsIngredients();
        }
        return sugarsIngredients;
    }
    public LiveData<List<Ingredient>> getSaltsList(){
        if (saltsIngredients == null){
            saltsIngredients = new MutableLiveData<List<Ingredient>>();
            loadSaltsIngredients();
        }
        else {
            loadSaltsIngredients();
        }
        return saltsIngredients;
    }
    public LiveData<List<Ingredient>> getProteinsList(){
        if (proteinsIngredients == null){
            proteinsIngredients = new MutableLiveData<List<Ingredient>>();
            loadProteinsIngredients();
        }
        else {
            loadProteinsIngredients();
        }
        return proteinsIngredients;
    }
    public LiveData<List<Ingredient>> getMilksList(){
        if (milksIngredients == null){
            milksIngredients = new MutableLiveData<List<Ingredient>>();
            loadMilksIngredients();
        }
        else {
            loadMilksIngredients();
        }
        return milksIngredients;
    }
    public LiveData<List<Ingredient>> getAlcoholsList(){
        if (alcoholsIngredients == null){
            alcoholsIngredients = new MutableLiveData<List<Ingredient>>();
            loadAlcoholsIngredients();
        }
        else {
            loadAlcoholsIngredients();
        }
        return alcoholsIngredients;
    }
    public LiveData<List<Ingredient>> getWatersList(){
        if (watersIngredients == null){
            watersIngredients = new MutableLiveData<List<Ingredient>>();
            loadWatersIngredients();
        }
        else {
            loadWatersIngredients();
        }
        return watersIngredients;
    }
    public LiveData<List<Ingredient>> getMiscList(){
        if (miscIngredients == null){
            miscIngredients = new MutableLiveData<List<Ingredient>>();
            loadMiscIngredients();
        }
        else {
            loadMiscIngredients();
        }
        return miscIngredients;
    }

    /**
     * Declared after misc, but it filters the same way with class 2.
     */
    public LiveData<List<Ingredient>> getOilsList(){
        if (oilsIngredients == null){
            oilsIngredients = new MutableLiveData<List<Ingredient>>();
            loadOilsIngredients();
        }
        else {
            loadOilsIngredients();
        }
        return oilsIngredients;
    }

    /**
     * Reads every RECIPE_INGREDIENTS row in the user database, with no recipe filter. On an empty
     * table, isAfterLast is already true after moveToFirst, so the loop never runs and an empty
     * list is posted.
     */
    public void loadAllIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("RECIPE_INGREDIENTS",
                userRecipeAssociationsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            newIngredient = cursorToAssociatedIngredient(cursor);
            newIngredients.add(newIngredient);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        database.close();

        // LiveData.setValue must be called on the main thread, so this database read and the
        // others run on the caller's thread, which must be the main thread.
        allIngredients.setValue(newIngredients);
    }
    /**
     * Filters in Java rather than through a query selection, so every call reads the whole table.
     * The posted list keeps the cursor's row order.
     */
    public void loadIngredientsByRecipeID(){
        ingredientsByRecipeID = new ArrayList<>();
        Ingredient newIngredient;
        Cursor cursor;

        // Recipes of type 0 and 1 keep their ingredient links in the app database; user recipes
        // keep them in the user database. Both paths produce the same Ingredient shape.
        if(recipeType==0||recipeType==1) {

            database = PR_helper.getWritableDatabase();
            cursor =database.query("RECIPE_ASSOCIATIONS",
                    internalRecipeAssociationsColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                newIngredient = cursorToInternallyAssociatedIngredient(cursor);

                // Example: with recipeID 4, rows whose RECIPE_ID is 4 are kept and all others
                // skipped; if no row matches, an empty list is posted.
                if(newIngredient.getRecipeID()==recipeID) {
                    ingredientsByRecipeID.add(newIngredient);
                }
                cursor.moveToNext();
            }

        }
        else {

            database = dbHelper.getWritableDatabase();

            cursor = database.query("RECIPE_INGREDIENTS",
                    userRecipeAssociationsColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                newIngredient = cursorToAssociatedIngredient(cursor);

                if (newIngredient.getRecipeID()==recipeID) {
                    ingredientsByRecipeID.add(newIngredient);
                }
                cursor.moveToNext();

            }
        }
        // make sure to close the cursor
        cursor.close();
        // Closes whichever database the chosen branch opened, since both branches assign the same
        // field.
        database.close();

        recipeIngredients.setValue(ingredientsByRecipeID);
    }
    /**
     * Joins the recipe's association rows to INGREDIENTS by matching each association's ingredient
     * ID with INGREDIENTS.ID, and returns the full reference records rather than the association
     * data.
     */
    public void loadStaticIngredientsByRecipeID(){

        staticIngredientsList = new ArrayList<>();
        Ingredient newIngredient;
        Ingredient thisRecipeIngredient;

        // This must come before the loop, because the loop reads the ingredientsByRecipeID field
        // that this call refills. As a side effect it also posts a new value to recipeIngredients.
        // For recipe types 0 and 1 it closes the same app database, so it runs before the cursor
        // below is opened.
        getIngredientsByRecipeID(); // here we get ingredientsByRecipeID[]

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // get all ingredients from PR __INGREDIENTS table
            // here we compare user ingredient ID, which is ID of static ing, with static ID of the table
            newIngredient = cursorToStaticIngredient(cursor);

            // The inner loop does not stop at the first match, so if a recipe lists ingredient 7
            // twice, ingredient 7 is added twice. The result follows INGREDIENTS order, not the
            // recipe's order. Associations whose ingredient ID has no INGREDIENTS row add nothing.
            for(Ingredient i : ingredientsByRecipeID){
                if(i.getIngredientID()==newIngredient.getId()){
                    thisRecipeIngredient = newIngredient;
                    staticIngredientsList.add(thisRecipeIngredient);
                }
            }

            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        // Closes the app database opened above; the nested call before the scan has already closed
        // its own connection.
        PRdatabase.close();

        // If the recipe has no associations, the loop adds nothing and an empty list is posted.
        staticIngredients.setValue(staticIngredientsList);
    }

    /**
     * Scans from the first row and stops at the first ID equal to recipeAssociationID, so a later
     * row with the same ID is never read.
     */
    public void loadAssociatedIngredientByID(){

        newIngredientTemp = new Ingredient();
        Ingredient newIngredient;
        Cursor cursor;

        // Logs the recipe type so the log shows which table this lookup used.
        Log.i("loadAssociated ; recipeType", String.valueOf(recipeType));

        // Uses the same table choice as loadIngredientsByRecipeID. Association IDs are only unique
        // within one table, so the recipe type must match the table the ID came from.
        if(recipeType==0||recipeType==1){
            database = PR_helper.getWritableDatabase();
            cursor = database.query("RECIPE_ASSOCIATIONS",
                    internalRecipeAssociationsColumns, null, null, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                newIngredient = cursorToInternallyAssociatedIngredient(cursor);

                // Compares the association row's own ID, not its RECIPE_ID or ingredient ID.
                if(newIngredient.getId()==recipeAssociationID) {
                    newIngredientTemp = newIngredient;
                    Log.i("loadAssociated ; found internal ing with name", String.valueOf(newIngredient.getIngredientName()));
                    break;
                }
                cursor.moveToNext();
            }

        }
        else {
            database = dbHelper.getWritableDatabase();

            cursor = database.query("RECIPE_INGREDIENTS",
                    userRecipeAssociationsColumns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                newIngredient = cursorToAssociatedIngredient(cursor);

                // Same first-match search as the app-database branch, run against the user table.
                if(newIngredient.getId()==recipeAssociationID){
                    newIngredientTemp = newIngredient;
                    Log.i("loadAssociated ; found user ing with name", String.valueOf(newIngredient.getIngredientName()));
                    break;
                }
                cursor.moveToNext();

            }
        }

        // make sure to close the cursor
        cursor.close();
        // Closes the database opened by whichever branch ran; the cursor is closed first because
        // it reads from this connection.
        database.close();
        Log.i("loadAssociated ; setValue confirmed for ", String.valueOf(newIngredientTemp.getIngredientName()));
        associatedIngredient.setValue(newIngredientTemp);
    }
    /**
     * Starts from a blank Ingredient, so an ingredientID missing from INGREDIENTS publishes that
     * blank object instead of null.
     */
    public void loadStaticIngredientByID(){

        Ingredient newIngredient = new Ingredient();

        PRdatabase = PR_helper.getWritableDatabase();
        // get ingredient with this ingredient ID
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Ingredient newIng = cursorToStaticIngredient(cursor);

            // INGREDIENTS.ID is the reference key that association rows store as their ingredient
            // ID, so an ingredient ID taken from either association table works here.
            if(newIng.getId()==ingredientID) {
                newIngredient = newIng;
                break;

            }

            cursor.moveToNext();

        }

        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        staticIngredient.setValue(newIngredient);
    }

    /**
     * The category loaders differ only in the class value they test and the LiveData they set.
     * Each one scans the full table, so adding a category needs a class constant, a LiveData
     * field, a getter and another copy of this method.
     */
    public void loadPlantsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            // Example: a row whose INGREDIENT_CLASS is 0 lands in this list. Only the class at
            // index 5 is tested; the type at index 4 plays no part.
            if(newIngredient.getClassOfIng()==PLANT_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        plantsIngredients.setValue(newIngredients);
    }

    public void loadHoneyIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==HONEY_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        honeyIngredients.setValue(newIngredients);
    }

    /**
     * Sugars are class 3. A row whose class lies outside 0 to 9 matches no category loader and
     * appears in none of these lists.
     */
    public void loadSugarsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==SUGARS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        sugarsIngredients.setValue(newIngredients);
    }

    /**
     * Salts are class 4; all other rows are read and discarded.
     */
    public void loadSaltsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==SALTS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        saltsIngredients.setValue(newIngredients);
    }

    /**
     * Proteins are class 6.
     */
    public void loadProteinsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==PROTEINS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        proteinsIngredients.setValue(newIngredients);
    }

    /**
     * Milk products are class 7.
     */
    public void loadMilksIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==MILK_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        milksIngredients.setValue(newIngredients);
    }

    /**
     * Alcohols are class 5.
     */
    public void loadAlcoholsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==ALCOHOLS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        alcoholsIngredients.setValue(newIngredients);
    }

    /**
     * Waters are class 8.
     */
    public void loadWatersIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==WATERS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        watersIngredients.setValue(newIngredients);
    }

    /**
     * Oils are class 2.
     */
    public void loadOilsIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==OILS_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        oilsIngredients.setValue(newIngredients);
    }

    /**
     * Only class 9 rows are collected; rows with classes that no other loader handles are not
     * gathered here.
     */
    public void loadMiscIngredients(){
        newIngredients = new ArrayList<>();
        Ingredient newIngredient;

        // get non-associated ingredients from database to show all types (plants, salts,)
        PRdatabase = PR_helper.getWritableDatabase();
        Cursor cursor = PRdatabase.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            newIngredient = cursorToStaticIngredient(cursor);

            if(newIngredient.getClassOfIng()==MISC_CLASS) {
                newIngredients.add(newIngredient);
            }

            cursor.moveToNext();

        }
        // make sure to close the cursor
        cursor.close();
        PRdatabase.close();

        miscIngredients.setValue(newIngredients);
    }

    /**
     * Converts a user-database association row by position, so the cursor must come from a query
     * using userRecipeAssociationsColumns. The Ingredient's ID is the association row's own ID,
     * and the reference ingredient's ID goes to ingredientID.
     */
    private Ingredient cursorToAssociatedIngredient(Cursor cursor) {
        Ingredient associatedIngredient = new Ingredient();
        associatedIngredient.setId(cursor.getLong(0));
        associatedIngredient.setRecipeID(cursor.getLong(1));
        associatedIngredient.setType(cursor.getInt(2));
        associatedIngredient.setIngredientID(cursor.getLong(3));
        associatedIngredient.setIngredientName(cursor.getString(4));
        associatedIngredient.setIngredientDescription(cursor.getString(5));
        associatedIngredient.setIngredientQuantity(cursor.getString(6));
        associatedIngredient.setIngredientPlantParts(cursor.getString(7));
        associatedIngredient.setIngredientConcentration(cursor.getString(8));
        associatedIngredient.setIngredientPreparationNote(cursor.getString(9));
        associatedIngredient.setDateIngredientCreated(cursor.getString(10));
        associatedIngredient.setDateIngredientModified(cursor.getString(11));

        return associatedIngredient;

    }
    /**
     * Reads the same twelve positions as cursorToAssociatedIngredient. Only the projections'
     * column names differ, so the two converters give identical results as long as both arrays
     * keep this order.
     */
    private Ingredient cursorToInternallyAssociatedIngredient(Cursor cursor) {
        Ingredient associatedIngredient = new Ingredient();
        associatedIngredient.setId(cursor.getLong(0));
        associatedIngredient.setRecipeID(cursor.getLong(1));
        associatedIngredient.setType(cursor.getInt(2));
        associatedIngredient.setIngredientID(cursor.getLong(3));
        associatedIngredient.setIngredientName(cursor.getString(4));
        associatedIngredient.setIngredientDescription(cursor.getString(5));
        associatedIngredient.setIngredientQuantity(cursor.getString(6));
        associatedIngredient.setIngredientPlantParts(cursor.getString(7));
        associatedIngredient.setIngredientConcentration(cursor.getString(8));
        associatedIngredient.setIngredientPreparationNote(cursor.getString(9));
        associatedIngredient.setDateIngredientCreated(cursor.getString(10));
        associatedIngredient.setDateIngredientModified(cursor.getString(11));

        return associatedIngredient;

    }
    /**
     * Fills only reference data. Association fields such as recipeID, quantity and preparation
     * note are left as the Ingredient constructor sets them, so lists built here carry no
     * recipe-specific values.
     */
    private Ingredient cursorToStaticIngredient(Cursor cursor) {
        Ingredient associatedIngredient = new Ingredient();
        associatedIngredient.setId(cursor.getLong(0));
        associatedIngredient.setIngredientName(cursor.getString(1));
        associatedIngredient.setScientificName(cursor.getString(2));
        associatedIngredient.setOtherNames(cursor.getString(3));
        associatedIngredient.setType(cursor.getInt(4));
        associatedIngredient.setClassOfIng(cursor.getInt(5));
        associatedIngredient.setDrugInteractions(cursor.getString(6));
        associatedIngredient.setWarnings(cursor.getString(7));
        // Energy and nutrient values are read as strings, exactly as the cursor returns them, with
        // no numeric parsing or unit conversion.
        associatedIngredient.setEnergy_kJ(cursor.getString(8));
        associatedIngredient.setEnergy_kcal(cursor.getString(9));
        associatedIngredient.setCarbs(cursor.getString(10));
        associatedIngredient.setSugars(cursor.getString(11));
        associatedIngredient.setFibers(cursor.getString(12));
        associatedIngredient.setFat(cursor.getString(13));
        associatedIngredient.setFatSaturated(cursor.getString(14));
        associatedIngredient.setFatUnsaturated(cursor.getString(15));
        associatedIngredient.setProtein(cursor.getString(16));
        associatedIngredient.setVitamins(cursor.getString(17));
        associatedIngredient.setMinerals(cursor.getString(18));

        return associatedIngredient;

    }

}
