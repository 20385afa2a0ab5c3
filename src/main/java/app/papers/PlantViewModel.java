/*
 * Looks up one plant by its ID in two SQLite stores and publishes what it finds through LiveData.
 * loadPlant scans every row of the PLANTS table from the bundled database helper and posts the
 * first row whose ID equals plantId to plant. loadLocalPlant scans LOCAL_PLANTS from the user data
 * helper and posts the first row whose PLANT_ID equals plantId to localPlant. Each method opens a
 * database into the shared database field and closes it before returning. Each also relies on the
 * caller having assigned its LiveData field before a match is posted.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import garvaria.science.plantsresearch.PRDatabaseStructure;
import app.data.UserDataHelper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Plant;

import java.util.ArrayList;

public final class PlantViewModel extends AndroidViewModel {
    public final UserDataHelper localDatabaseHelper;
    public final PRDatabaseStructure bundledDatabaseHelper;
    /**
     * Assigned outside this class; loadLocalPlant calls setValue on it, so it must hold a
     * MutableLiveData before a matching row is found.
     */
    public MutableLiveData<LocalPlant> localPlant;
    public MutableLiveData<Plant> plant;
    /**
     * Holds whichever database the last load opened; each load reassigns it and closes it.
     */
    public SQLiteDatabase database;
    public final long plantId;
    /**
     * The order fixes the cursor indices that loadLocalPlant reads, for example index 1 as
     * PLANT_ID and index 4 as PLANT_NAME.
     */
    public final String[] localPlantColumns = {"ID", "PLANT_ID", "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};
    public final String[] plantColumns = {"ID", "ADDED_BY_ADMIN_ID", "ENGLISH", "ENGLISH_ALT", "LATIN", "DRUG_INTERACTIONS", "WARNINGS", "EXTRA_TAGS1", "EXTRA_TAGS2", "EXTRA_TAGS3", "DESCRIPTION", "IMAGES", "DESC_REFERENCES"};

    /**
     * Reads by position in plantColumns order. Column 1 is skipped, and med_tags2 takes
     * column 9.
     */
    public Plant mapPlant(Cursor cursor) {
        Plant p = new Plant();
        p.setId(cursor.getLong(0));
        p.setEnglishName(cursor.getString(2));
        p.setEnglishAlternative(cursor.getString(3));
        p.setLatinName(cursor.getString(4));
        p.setDrugInteractions(cursor.getString(5));
        p.setPlantWarnings(cursor.getString(6));
        p.setExtraTags1(cursor.getString(7));
        p.setExtraTags2(cursor.getString(8));
        p.setExtraTags3(cursor.getString(9));
        p.setPlantDescription(cursor.getString(10));
        p.setPlantImages(cursor.getString(11));
        p.setDescriptionReferences(cursor.getString(12));
        return p;
    }

    /**
     * Only stores the ID and builds both helpers; no query runs until a load method is called.
     */
    public PlantViewModel(Application application, long id) {
        super(application);
        new ArrayList<>();
        new ArrayList<>();
        localDatabaseHelper = new UserDataHelper(application);
        bundledDatabaseHelper = new PRDatabaseStructure(application);
        this.plantId = id;
    }

    public void loadLocalPlant() {
        database = localDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocalPlant lp = new LocalPlant();
                lp.setId(cursor.getLong(0));
                lp.setIDofStaticPlant(cursor.getLong(1));
                lp.setNumberOfPapers(cursor.getInt(2));
                lp.setNumberOfUnreadPapers(cursor.getInt(3));
                lp.setNameOfPlant(cursor.getString(4));
                lp.setTopTags(cursor.getString(5));
                // The match is on PLANT_ID, the bundled plant's ID. The first matching row stops
                // the scan.
                if (lp.getStaticPlantID() == plantId) {
                    localPlant.setValue(lp);
                    break;
                }
                cursor.moveToNext();
            }
            // Closing here on the normal path leaves the isOpen check in finally to close the
            // database only when the loop threw.
            database.close();
        } finally {
            cursor.close();
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    public void loadPlant() {
        database = bundledDatabaseHelper.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Plant p = mapPlant(cursor);
                // Compared against the ID column at index 0, whereas loadLocalPlant matches on
                // PLANT_ID.
                if (p.getId() == plantId) {
                    plant.setValue(p);
                    break;
                }
                cursor.moveToNext();
            }
            database.close();
        } finally {
            cursor.close();
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }
}
