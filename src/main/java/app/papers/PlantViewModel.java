package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;

import app.data.BundledDatabaseHelper;
import app.data.UserDataHelper;
import mainthread.LocalPlant;
import mainthread.Plant;

import java.util.ArrayList;

/**
 * Holds one plant chosen by plantId: the bundled PLANTS row and the user's LOCAL_PLANTS row.
 */
public final class PlantViewModel extends AndroidViewModel {
    public final UserDataHelper localDatabaseHelper;
    public final BundledDatabaseHelper bundledDatabaseHelper;
    public q_2<LocalPlant> localPlantLiveData;
    public q_2<Plant> plantLiveData;
    public SQLiteDatabase database;
    public final long plantId;
    /**
     * The order of these names sets the cursor indexes read below, so a reorder must also change
     * the getter indexes.
     */
    public final String[] localPlantColumns = {"ID", "PLANT_ID", "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};
    public final String[] plantColumns = {"ID", "ADDED_BY_ADMIN_ID", "ENGLISH", "ENGLISH_ALT", "LATIN", "DRUG_INTERACTIONS", "WARNINGS", "EXTRA_TAGS1", "EXTRA_TAGS2", "EXTRA_TAGS3", "DESCRIPTION", "IMAGES", "DESC_REFERENCES"};

    /**
     * Reads by position in plantColumns order. Column 1 is skipped, and column 8 is read but
     * dropped, so med_tags2 takes column 9.
     */
    public Plant mapPlant(Cursor cursor) {
        Plant p = new Plant();
        p.id = cursor.getLong(0);
        p.english = cursor.getString(2);
        p.englishAlt = cursor.getString(3);
        p.latin = cursor.getString(4);
        p.drugInteractions = cursor.getString(5);
        p.warnings = cursor.getString(6);
        p.med_tags1 = cursor.getString(7);
        cursor.getString(8);
        p.med_tags2 = cursor.getString(9);
        p.description = cursor.getString(10);
        p.images = cursor.getString(11);
        p.references = cursor.getString(12);
        return p;
    }

    public PlantViewModel(Application application, long id) {
        super(application);
        new ArrayList<>();
        new ArrayList<>();
        localDatabaseHelper = new UserDataHelper(application);
        bundledDatabaseHelper = new BundledDatabaseHelper(application);
        this.plantId = id;
    }

    public void loadLocalPlant() {
        database = localDatabaseHelper.getWritableDatabase();
        // There is no selection, so every row is read and the match is made in Java. The cost
        // grows with the table size.
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantColumns, null, null, null, null, null);
        try {
            // On an empty table the cursor starts after the last row, so the loop is skipped and
            // nothing is handed on.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocalPlant lp = new LocalPlant();
                lp.id = cursor.getLong(0);
                lp.plantId = cursor.getLong(1);
                lp.localAmount = cursor.getInt(2);
                lp.unreadPapers = cursor.getInt(3);
                lp.name = cursor.getString(4);
                lp.tags = cursor.getString(5);
                // The match is on the row's ID column, not on PLANT_ID. The first matching row
                // stops the scan.
                if (lp.id == plantId) {
                    localPlantLiveData.i(lp);
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            // This closes the database on the normal path. The finally block covers exceptions,
            // and isOpen keeps it from closing twice.
            database.close();
        } finally {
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
                if (p.id == plantId) {
                    plantLiveData.i(p);
                    break;
                }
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
}
