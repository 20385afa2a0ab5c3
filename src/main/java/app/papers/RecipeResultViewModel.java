/*
 * Reads recipe results from the RECIPE_RESULTS table of the user data database and publishes them
 * through LiveData. loadResult scans every row and posts the one whose ID equals resultId.
 * loadResults collects the rows whose RESULT_RECIPE_ID equals recipeId and posts that list. Both
 * map rows with mapResult by position in resultColumns order, and both open the database into the
 * shared database field and close it afterwards. getResults creates resultsLiveData before calling
 * loadResults, which sets that field's value but does not create it.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.UserDataHelper;
import garvaria.science.plantsresearch.RecipeResult;

import java.util.ArrayList;
import java.util.List;

public final class RecipeResultViewModel extends AndroidViewModel {
    public ArrayList<RecipeResult> results = new ArrayList<>();
    public RecipeResult result = new RecipeResult();
    public MutableLiveData<RecipeResult> resultLiveData;
    public MutableLiveData<List<RecipeResult>> resultsLiveData;
    public final UserDataHelper localDatabaseHelper;
    public SQLiteDatabase database;
    public final long resultId;
    public final long recipeId;
    public final String[] resultColumns = {"ID", "RESULT_RECIPE_ID", "DATE_RESULT_ADDED", "DATE_RESULT_MODIFIED", "RESULT_SUBJECT_NAME",
        "RESULT_SUBJECT_AGE", "RESULT_SUBJECT_WEIGHT", "RESULT_SUBJECT_HEIGHT", "RESULT_SUBJECT_HEALTH", "RESULT_SUBJECT_RECIPE_DURATION",
        "RESULT_SUBJECT_RESULTS", "RESULT_SUBJECT_RATING", "RESULT_EXTRA_TAG"};

    /**
     * id becomes resultId and id2 becomes recipeId.
     */
    public RecipeResultViewModel(Application application, long id, long id2) {
        super(application);
        this.localDatabaseHelper = new UserDataHelper(application);
        this.resultId = id;
        this.recipeId = id2;
    }

    /**
     * Reads by position, so the cursor must be built from resultColumns. Age and rating come back
     * as ints, while weight, height and duration come back as strings. Index 12, RESULT_EXTRA_TAG,
     * is read but not stored.
     */
    public static RecipeResult mapResult(Cursor cursor) {
        RecipeResult ri = new RecipeResult();
        ri.setId(cursor.getLong(0));
        ri.setRecipeID(cursor.getLong(1));
        ri.setDateResultAdded(cursor.getString(2));
        ri.setDateResultModified(cursor.getString(3));
        ri.setSubjectName(cursor.getString(4));
        ri.setSubjectAge(cursor.getInt(5));
        ri.setSubjectWeightKG(cursor.getString(6));
        ri.setSubjectHeightcm(cursor.getString(7));
        ri.setSubjectHealthConditionTreated(cursor.getString(8));
        ri.setSubjectTakenRecipeDurationDays(cursor.getString(9));
        ri.setSubjectResultsNotes(cursor.getString(10));
        ri.setSubjectResultRating(cursor.getInt(11));
        cursor.getString(12);
        return ri;
    }

    /**
     * Creates the LiveData on first use but queries the table again on every call.
     */
    public MutableLiveData getResults() {
        if (resultsLiveData == null) {
            resultsLiveData = new MutableLiveData<>();
        }
        loadResults();
        return resultsLiveData;
    }

    public void loadResult() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        result = new RecipeResult();
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("RECIPE_RESULTS", resultColumns, null, null, null, null, null);
        // On an empty table the loop is skipped and an empty RecipeResult is handed on.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            RecipeResult ri = mapResult(cursor);
            // There is no break, so the scan runs to the end and a later row with the same ID
            // would replace an earlier one; with no match, the blank result made above is posted.
            if(ri.getId() == this.resultId) {
                result = ri;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        resultLiveData.setValue(result);
    }

    /**
     * Builds a fresh list on each call, so earlier results are dropped. resultsLiveData must
     * already exist, which getResults ensures.
     */
    public void loadResults() {
        results = new ArrayList<>();
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("RECIPE_RESULTS", resultColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            RecipeResult ri = mapResult(cursor);
            if(ri.getRecipeID() == recipeId) {
                results.add(ri);
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        resultsLiveData.setValue(results);
    }

}
