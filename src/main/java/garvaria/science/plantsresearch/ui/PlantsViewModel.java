/*
 * Reads plant rows from two SQLite databases, LOCAL_PLANTS through UserDatabaseStructure and
 * PLANTS through PRDatabaseStructure, maps each row into a LocalPlant or Plant and publishes the
 * result through MutableLiveData. Each getter creates its LiveData on the first call and reloads
 * on every call, so each use of a getter reruns the query. The single-plant loads scan all rows
 * and keep the first whose ID equals the plant_id given to the constructor. Every load opens a
 * database, reads it synchronously and closes it, and because it calls setValue it must run on the
 * main thread.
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

import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.PRDatabaseStructure;
import garvaria.science.plantsresearch.Plant;
import garvaria.science.plantsresearch.UserDatabaseStructure;

public class PlantsViewModel extends AndroidViewModel {

    private UserDatabaseStructure dbHelper;
    private SQLiteDatabase database;
    private PRDatabaseStructure dbHelper_statics;

    /**
     * ID matched by both single-plant loads; fixed at construction, supplied through
     * PlantsViewModelFactory.
     */
    private long plant_id;

    private MutableLiveData<List<LocalPlant>> localplants;
    private MutableLiveData<List<Plant>> staticplants;
    private MutableLiveData<LocalPlant> oneLocalPlant;
    private MutableLiveData<Plant> oneStaticPlant;

    /**
     * Each full load assigns a new list before filling it, so a list already delivered to
     * observers is not changed by the next load.
     */
    List<LocalPlant> newplantslist = new ArrayList<>();
    List<Plant> newstaticplantslist = new ArrayList<>();

    /**
     * cursorToLocalPlant reads these by position, 0 for ID through 5 for PLANT_TOP_TAGS, so their
     * order must match it.
     */
    private String[] localPlantsColumns = {
            "ID", "PLANT_ID", "NUMBER_ALL_PAPERS",
            "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};

    /**
     * cursorToStaticPlant reads these by position, so reordering this array changes which value
     * lands in each field; indexes 1, 7, 8, 9 and 11 are queried but not read.
     */
    private String[] plantsColumns = {
            "ID", "ADDED_BY_ADMIN_ID", "ENGLISH", "ENGLISH_ALT",
            "LATIN", "DRUG_INTERACTIONS", "WARNINGS",
            "EXTRA_TAGS1", "EXTRA_TAGS2", "EXTRA_TAGS3",
            "DESCRIPTION", "IMAGES", "DESC_REFERENCES"};

    public PlantsViewModel(@NonNull Application application, long plantID) {
        super(application);
        dbHelper = new UserDatabaseStructure(application);
        dbHelper_statics = new PRDatabaseStructure(application);

        plant_id = plantID;
    }

    // ---------------- LIVE DATA ---------------

    public LiveData<List<LocalPlant>> getAllLocalPlants() {
        if (localplants == null) {
            localplants = new MutableLiveData<>();
            loadAllLocalPlants();
        } else loadAllLocalPlants();
        return localplants;
    }

    public LiveData<List<Plant>> getAllStaticPlants() {
        if (staticplants == null) {
            staticplants = new MutableLiveData<>();
            loadAllStaticPlants();
        } else loadAllStaticPlants();
        return staticplants;
    }

    public LiveData<Plant> getStaticPlant() {
        if (oneStaticPlant == null) {
            oneStaticPlant = new MutableLiveData<>();
            loadOneStaticPlant();
        } else loadOneStaticPlant();
        return oneStaticPlant;
    }

    public LiveData<LocalPlant> getLocalPlant() {
        if (oneLocalPlant == null) {
            oneLocalPlant = new MutableLiveData<>();
            loadOneLocalPlant();
        } else loadOneLocalPlant();
        return oneLocalPlant;
    }

    // ---------------- LIST METHODS ----------------

    public void loadOneStaticPlant() {
        // The whole table is scanned in Java with no WHERE clause; if no row matches, setValue is
        // not called and observers keep the previous value or none. oneStaticPlant must already
        // exist, which getStaticPlant ensures.
        database = dbHelper_statics.getWritableDatabase();

        Cursor cursor = database.query("PLANTS", plantsColumns, null, null, null, null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant temp_plant = cursorToStaticPlant(cursor);
            if (temp_plant.getId() == plant_id) {
                oneStaticPlant.setValue(temp_plant);
                break;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        database.close();
    }

    public void loadOneLocalPlant() {
        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null, null, null, null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPlant temp_plant = cursorToLocalPlant(cursor);
            // Compares the LOCAL_PLANTS row ID from column 0, not PLANT_ID, against plant_id.
            if (temp_plant.getId() == plant_id) {
                oneLocalPlant.setValue(temp_plant);
                break;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        database.close();
    }

    //local/indentured plants table
    public void loadAllLocalPlants() {

        newplantslist = new ArrayList<>();

        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null, null, null, null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPlant listItem = cursorToLocalPlant(cursor);
            newplantslist.add(listItem);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        database.close();

        // Requires localplants to have been created by getAllLocalPlants before this method is
        // called directly.
        localplants.setValue(newplantslist);
    }

    //Extract cursor from the Local Plants --> class LocalPlant
    private LocalPlant cursorToLocalPlant(Cursor cursor) {
        LocalPlant templist = new LocalPlant();
        templist.setId(cursor.getLong(0));
        // IDofStaticPlant links this local row to a row of the PLANTS table.
        templist.setIDofStaticPlant(cursor.getLong(1));
        templist.setNumberOfPapers(cursor.getInt(2));
        templist.setNumberOfUnreadPapers(cursor.getInt(3));
        templist.setNameOfPlant(cursor.getString(4));
        templist.setTopTags(cursor.getString(5));
        return templist;
    }

    //static plants table
    public void loadAllStaticPlants() {

        newstaticplantslist = new ArrayList<>();

        database = dbHelper_statics.getWritableDatabase();

        Cursor cursor = database.query("PLANTS", plantsColumns, null, null, null, null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant listItem = cursorToStaticPlant(cursor);
            newstaticplantslist.add(listItem);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        database.close();

        staticplants.setValue(newstaticplantslist);
    }

    /**
     * The ADDED_BY_ADMIN_ID, EXTRA_TAGS and IMAGES columns are not copied, so those fields stay
     * unset on the returned Plant.
     */
    private Plant cursorToStaticPlant(Cursor cursor) {
        Plant templist = new Plant();
        templist.setId(cursor.getLong(0));

        templist.setEnglishName(cursor.getString(2));
        templist.setEnglishAlternative(cursor.getString(3));
        templist.setLatinName(cursor.getString(4));
        templist.setPlantDescription(cursor.getString(10));
        templist.setDrugInteractions(cursor.getString(5));
        templist.setPlantWarnings(cursor.getString(6));
        templist.setDescriptionReferences(cursor.getString(12));

        return templist;
    }
}
