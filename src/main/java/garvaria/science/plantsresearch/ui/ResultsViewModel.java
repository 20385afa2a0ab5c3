/*
 * Exposes stored recipe results as LiveData, read from the RECIPE_RESULTS table of the
 * UserDatabaseStructure database. Three holders serve three views of that one table: every row,
 * the rows whose RESULT_RECIPE_ID equals the recipe ID, and the row whose ID equals the result ID,
 * with both IDs fixed at construction. Each get method creates its holder once and reloads it on
 * every call. Each load reads the whole table, maps rows with cursorToResult, closes the cursor
 * and the database, and calls setValue, which must happen on the main thread.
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

import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.UserDatabaseStructure;

public class ResultsViewModel extends AndroidViewModel {
    private MutableLiveData<List<RecipeResult>> allResults;
    /**
     * Created only in getResultsForThisRecipeID. loadSpecificResults uses it without a null check,
     * so that getter must run before any direct call to the loader.
     */
    private MutableLiveData<List<RecipeResult>> filteredResults;

    private MutableLiveData<RecipeResult> oneResult;
    List<RecipeResult> newResults = new ArrayList<RecipeResult>();
    RecipeResult newResult = new RecipeResult();
    private UserDatabaseStructure dbHelper;
    private SQLiteDatabase database;
    private long resultID;
    private long recipeID;
    /**
     * The order fixes the indexes cursorToResult reads, from ID at 0 and RESULT_RECIPE_ID at 1 up
     * to RESULT_EXTRA_TAG at 12.
     */
    private String[] ResultsColumns = {
            "ID",
            "RESULT_RECIPE_ID",
            "DATE_RESULT_ADDED",
            "DATE_RESULT_MODIFIED",
            "RESULT_SUBJECT_NAME",
            "RESULT_SUBJECT_AGE",
            "RESULT_SUBJECT_WEIGHT",
            "RESULT_SUBJECT_HEIGHT",
            "RESULT_SUBJECT_HEALTH",
            "RESULT_SUBJECT_RECIPE_DURATION",
            "RESULT_SUBJECT_RESULTS",
            "RESULT_SUBJECT_RATING",
            "RESULT_EXTRA_TAG"};

    public ResultsViewModel(@NonNull Application application, long resultID, long recipeID) {
        super(application);
        dbHelper = new UserDatabaseStructure(application);
        this.resultID = resultID;
        this.recipeID = recipeID;
    }

    /**
     * Reloads on every call, so a repeat call after a write refreshes the observers of the same
     * holder.
     */
    public LiveData<List<RecipeResult>> getAllResults() {
        if (allResults == null) {
            allResults = new MutableLiveData<List<RecipeResult>>();
            loadAllRecipes();
        } else {
            loadAllRecipes();
        }
        return allResults;
    }

    public LiveData<List<RecipeResult>> getResultsForThisRecipeID() {
        if (filteredResults == null) {
            filteredResults = new MutableLiveData<List<RecipeResult>>();
            loadSpecificResults();
        } else {
            loadSpecificResults();
        }
        return filteredResults;
    }

    public LiveData<RecipeResult> getResultByThisID() {
        if (oneResult == null) {
            oneResult = new MutableLiveData<RecipeResult>();
            loadResultByID();
        } else {
            loadResultByID();
        }
        return oneResult;
    }

    /**
     * Fills allResults with every RECIPE_RESULTS row. It creates the holder itself if needed, so
     * it can be called before getAllResults.
     */
    public void loadAllRecipes() {
        newResults = new ArrayList<RecipeResult>();
        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("RECIPE_RESULTS", ResultsColumns,
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RecipeResult result = cursorToResult(cursor);
            newResults.add(result);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        if (allResults == null) {
            allResults = new MutableLiveData<List<RecipeResult>>();
        }
        allResults.setValue(newResults);

    }

    public void loadSpecificResults() {
        newResults = new ArrayList<RecipeResult>();
        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("RECIPE_RESULTS", ResultsColumns,
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RecipeResult result = cursorToResult(cursor);
            // Filtering happens in Java over all rows: for recipe ID 7, only rows with
            // RESULT_RECIPE_ID 7 are kept, in table order. No match posts an empty list.
            if (result.getRecipeID() == recipeID) {
                newResults.add(result);
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        filteredResults.setValue(newResults);
    }

    public void loadResultByID() {

        if (oneResult == null) {
            oneResult = new MutableLiveData<RecipeResult>();
        }

        newResult = new RecipeResult();

        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("RECIPE_RESULTS", ResultsColumns,
                null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RecipeResult result = cursorToResult(cursor);
            // The last matching row wins; with no match, the blank RecipeResult made above is
            // posted rather than null.
            if (result.getId() == resultID) {
                newResult = result;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        oneResult.setValue(newResult);
    }

    /**
     * Positional reads that follow ResultsColumns. Age and rating are read as ints, and the
     * weight, height and duration values as strings.
     */
    private RecipeResult cursorToResult(Cursor cursor) {
        RecipeResult result = new RecipeResult();
        result.setId(cursor.getLong(0));
        result.setRecipeID(cursor.getLong(1));
        result.setDateResultAdded(cursor.getString(2));
        result.setDateResultModified(cursor.getString(3));
        result.setSubjectName(cursor.getString(4));
        result.setSubjectAge(cursor.getInt(5));
        result.setSubjectWeightKG(cursor.getString(6));
        result.setSubjectHeightcm(cursor.getString(7));
        result.setSubjectHealthConditionTreated(cursor.getString(8));
        result.setSubjectTakenRecipeDurationDays(cursor.getString(9));
        result.setSubjectResultsNotes(cursor.getString(10));
        result.setSubjectResultRating(cursor.getInt(11));
        result.setExtraTag(cursor.getString(12));

        return result;
    }
}
