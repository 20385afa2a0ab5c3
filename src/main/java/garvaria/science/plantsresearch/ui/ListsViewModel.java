/*
 * Loads the rows of the USER_LISTS table into UserList objects and exposes two separate LiveData
 * values, one holding every list and one holding only lists whose hidden status is 0. Each getter
 * creates its LiveData on first use and then re-queries the database on every call. Each load runs
 * synchronously, opening and closing the database around one full table scan and then setting the
 * value on the calling thread.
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

import garvaria.science.plantsresearch.UserDatabaseStructure;
import garvaria.science.plantsresearch.UserList;

public class ListsViewModel extends AndroidViewModel {
    /**
     * Kept separate so that loading the visible lists never overwrites the full list, and the full
     * load never overwrites the visible one.
     */
    private MutableLiveData<List<UserList>> userLists, visibleListsOnly;

    List<UserList> newlists = new ArrayList<>();
    private SQLiteDatabase database;
    private UserDatabaseStructure dbHelper;
    /**
     * cursorToUserList reads these columns by position, so reordering this array changes which
     * column each setter receives.
     */
    private String[] listsColumns = {"ID", "LIST_NAME", "LIST_DESCRIPTION", "LIST_NUMBER_OF_PAPERS", "LIST_UPDATED", "LIST_HIDDEN"};

    public ListsViewModel(@NonNull Application application) {
        super(application);
        dbHelper = new UserDatabaseStructure(application);
    }

    public LiveData<List<UserList>> getUserLists() {
        if (userLists == null) {
            userLists = new MutableLiveData<List<UserList>>();
            loadAllLists();
        } else {
            loadAllLists();
        }
        return userLists;
    }

    public LiveData<List<UserList>> getVisibleLists() {
        if (visibleListsOnly == null) {
            visibleListsOnly = new MutableLiveData<List<UserList>>();
            loadVisibleListsOnly();
        } else {
            loadVisibleListsOnly();
        }
        return visibleListsOnly;
    }

    /**
     * Builds a new list on each call rather than clearing the old one, so a list already handed to
     * observers is not modified.
     */
    public void loadAllLists(){
        newlists = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("USER_LISTS", listsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserList newlist = cursorToUserList(cursor);
            newlists.add(newlist);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        userLists.setValue(newlists);
    }

    public void loadVisibleListsOnly(){
        newlists = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("USER_LISTS", listsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserList newlist = cursorToUserList(cursor);
            // Only a hidden status of exactly 0 counts as visible; 1 or any other value leaves the
            // list out.
            if(newlist.getListHiddenStatus()==0){
                newlists.add(newlist);}
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        visibleListsOnly.setValue(newlists);
    }

    private UserList cursorToUserList(Cursor cursor) {
        UserList newUserList = new UserList();
        newUserList.setId(cursor.getLong(0));
        newUserList.setUserListName(cursor.getString(1));
        newUserList.setUserListDescription(cursor.getString(2));
        newUserList.setUserListNumberOfPapers(cursor.getInt(3));
        newUserList.setLastUpdate(cursor.getString(4));
        newUserList.setListHiddenStatus(cursor.getInt(5));
        return newUserList;
    }
}
