/*
 * Reads the LOCAL_PAPERS table into LocalPaper objects and publishes either every row or only the
 * rows whose ID appears in a ';'-separated string given at construction. Each result has its own
 * LiveData, created on the first getter call and refilled by a synchronous query on every later
 * call. Each load opens the database, scans the whole table, closes the cursor and the database,
 * and then sets the value.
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

import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.UserDatabaseStructure;

public class LocalPapersViewModel extends AndroidViewModel {
    private MutableLiveData<List<LocalPaper>> localpapers, filtered_papers_local;
    List<LocalPaper> newpaperslist = new ArrayList<>();
    private UserDatabaseStructure dbHelper_userDB;
    private SQLiteDatabase database;
    private String plantname;
    private String compoundString;
    /**
     * Positions 0 to 3 here are the indices cursorToPaper reads.
     */
    private String[] localPapersColumns = {"ID", "PAPER_ID", "DATE_OF_READING", "SEEN_STATUS"};

    public LocalPapersViewModel(@NonNull Application application, String plantname, String compoundstringfilter) {
        super(application);
        compoundString = compoundstringfilter;
        this.plantname = plantname;
        dbHelper_userDB = new UserDatabaseStructure(application);
    }

    public LiveData<List<LocalPaper>> getLocalPapers() {
        if (localpapers == null) {
            localpapers = new MutableLiveData<List<LocalPaper>>();
            loadAllRequestedPapers();
        } else {
            loadAllRequestedPapers();
        }
        return localpapers;
    }

    /**
     * compoundString must be non-null, because the loader below splits it for every row.
     */
    public LiveData<List<LocalPaper>> getLocalPapersFromThisListOfAssociations() {
        if (filtered_papers_local == null) {
            filtered_papers_local = new MutableLiveData<List<LocalPaper>>();
            loadAllRequestedPapersFromThisList();
        } else {
            loadAllRequestedPapersFromThisList();
        }
        return filtered_papers_local;
    }

    public void loadAllRequestedPapers() {
        newpaperslist = new ArrayList<>();
        database = dbHelper_userDB.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper newLocalPaper = cursorToPaper(cursor);
            newpaperslist.add(newLocalPaper);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        localpapers.setValue(newpaperslist);
    }

    /**
     * The match uses the row's ID column, not PAPER_ID. With compoundString "4;9", rows with ID 4
     * and 9 are kept; a row with ID 5 matches neither piece and is dropped. An ID listed twice
     * adds the same paper twice, and a non-numeric piece makes Long.valueOf throw
     * NumberFormatException.
     */
    public void loadAllRequestedPapersFromThisList() {
        newpaperslist = new ArrayList<>();
        database = dbHelper_userDB.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper newLocalPaper = cursorToPaper(cursor);
            // compoundString holds the wanted paper IDs separated by ';'
            String[] arraysplit = compoundString.split(";");
            for (int a = 0; a < arraysplit.length; a++) {
                if (newLocalPaper.getId() == Long.valueOf(arraysplit[a])) {
                    newpaperslist.add(newLocalPaper);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        filtered_papers_local.setValue(newpaperslist);
    }

    /**
     * ID goes to setId and PAPER_ID goes to setIDofStaticPaper.
     */
    private LocalPaper cursorToPaper(Cursor cursor) {
        LocalPaper newLocalPaper = new LocalPaper();
        newLocalPaper.setId(cursor.getLong(0));
        newLocalPaper.setIDofStaticPaper(cursor.getLong(1));
        newLocalPaper.setDateOfReading(cursor.getString(2));
        newLocalPaper.setSeenValue(cursor.getInt(3));
        return newLocalPaper;
    }
}
