/*
 * Reads every row of the LIST_ASSOCIATIONS table in the user database into ListAssociation objects
 * and publishes them through one LiveData. It can publish either all rows or only the rows whose
 * list ID equals the one given at construction. Both getters create the LiveData lazily and then
 * reload it synchronously on every call, so the data is re-queried each time a getter is called.
 * Because both loaders write to the same LiveData, observers see whichever variant was loaded
 * last.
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

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.UserDatabaseStructure;

public class ListAssociationsModel extends AndroidViewModel {
    /**
     * Shared by both getters; it stays null until the first getter call, so calling a load method
     * directly before that throws a NullPointerException.
     */
    private MutableLiveData<List<ListAssociation>> listAssociations;
    List<ListAssociation> newlists = new ArrayList<>();
    private SQLiteDatabase database;
    private UserDatabaseStructure dbHelper_userDB;
    /**
     * The order of these columns fixes the cursor indices 0, 1 and 2 that cursorToListAssociation
     * reads.
     */
    private String[] associationsColumns = {"ID", "PAPER_ID", "LIST_ID"};

    /**
     * The factory stores -1 here when no list ID string is given.
     */
    private long list_id;

    public ListAssociationsModel(@NonNull Application application, long list_id) {
        super(application);
        dbHelper_userDB = new UserDatabaseStructure(application);
        this.list_id = list_id;
    }
    public LiveData<List<ListAssociation>> getListAssociations() {
        if (listAssociations == null) {
            listAssociations = new MutableLiveData<List<ListAssociation>>();
            loadAllAssociations();
        } else {
            loadAllAssociations();
        }
        return listAssociations;
    }
    public LiveData<List<ListAssociation>> getSpecificListAssociations() {
        if (listAssociations == null) {
            listAssociations = new MutableLiveData<List<ListAssociation>>();
            loadSpecificAssociations();
        } else {
            loadSpecificAssociations();
        }
        return listAssociations;
    }
    /**
     * Runs the query on the calling thread, and LiveData.setValue must be called on the main
     * thread. An empty table makes isAfterLast true at once, so an empty list is published.
     */
    public void loadAllAssociations(){
        newlists = new ArrayList<>();
        database = dbHelper_userDB.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation newAssociation = cursorToListAssociation(cursor);
            newlists.add(newAssociation);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        listAssociations.setValue(newlists);
    }
    public void loadSpecificAssociations(){
        newlists = new ArrayList<>();
        database = dbHelper_userDB.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation newAssociation = cursorToListAssociation(cursor);
            // Filtering happens here rather than in the query: with list_id 3, a row whose LIST_ID
            // is 3 is kept and one whose LIST_ID is 5 is skipped.
            if(newAssociation.getListID()==list_id){
                newlists.add(newAssociation);
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        listAssociations.setValue(newlists);
    }
    private ListAssociation cursorToListAssociation(Cursor cursor) {
        ListAssociation newAssociation = new ListAssociation();
        newAssociation.setId(cursor.getLong(0));
        newAssociation.setPaperID(cursor.getLong(1));
        newAssociation.setListID(cursor.getLong(2));
        return newAssociation;
    }
}
