/*
 * Reads the USER_LISTS table into UserList objects and publishes them through two MutableLiveData
 * holders: every list, or only those whose hidden status is 0. Each loader opens the database,
 * scans the whole table with a cursor, closes both and then sets its holder; getUserLists creates
 * its holder on first use and reloads on each call.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.UserDataHelper;
import garvaria.science.plantsresearch.UserList;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the user lists table
 */
@SuppressWarnings("ALL")
public final class UserListViewModel extends AndroidViewModel {

    public MutableLiveData<List<UserList>> userLists;
    public MutableLiveData<List<UserList>> visibleUserLists;
    public UserList currentUserList = new UserList();
    /**
     * Shared by both loaders; each replaces it with a new list, so a list already published is not
     * changed by the next load.
     */
    public ArrayList<UserList> userListItems = new ArrayList<>();
    public SQLiteDatabase userListDb;
    public final UserDataHelper databaseHelper;
    /**
     * userListFromCursor reads these by position: index 3 as the paper count and 5 as the hidden
     * status, both ints.
     */
    public final String[] userListColumns = {
            "ID",
            "LIST_NAME",
            "LIST_DESCRIPTION",
            "LIST_NUMBER_OF_PAPERS",
            "LIST_UPDATED",
            "LIST_HIDDEN",
    };

    public UserListViewModel(Application application) {
        super(application);
        databaseHelper = new UserDataHelper(application);
    }

    public final UserList userListFromCursor(Cursor cursor) {

        UserList userList = new UserList();

        userList.setId(cursor.getLong(0));
        userList.setUserListName(cursor.getString(1));
        userList.setUserListDescription(cursor.getString(2));
        userList.setUserListNumberOfPapers(cursor.getInt(3));
        userList.setLastUpdate(cursor.getString(4));
        userList.setListHiddenStatus(cursor.getInt(5));

        return userList;
    }

    public final MutableLiveData<List<UserList>> getUserLists() {
        if (userLists == null) {
            userLists = new MutableLiveData<>();
        }
        loadUserLists();
        return userLists;
    }

    /**
     * Requires userLists to exist, as getUserLists ensures before calling here.
     */
    public final void loadUserLists() {
        userListItems = new ArrayList<>();
        userListDb = databaseHelper.getWritableDatabase();
        Cursor cursor = userListDb.query("USER_LISTS",
                userListColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            UserList userList = userListFromCursor(cursor);
            userListItems.add(userList);
            cursor.moveToNext();
        }
        cursor.close();
        userListDb.close();

        userLists.setValue(userListItems);
    }

    public final void loadVisibleUserLists() {
        userListItems = new ArrayList<>();
        userListDb = databaseHelper.getWritableDatabase();
        Cursor cursor = userListDb.query("USER_LISTS",
                userListColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            UserList userList = userListFromCursor(cursor);
            // Only status 0 counts as visible; any other value, such as 1, hides the list.
            if(userList.getListHiddenStatus() == 0) {
                userListItems.add(userList);
            }
            cursor.moveToNext();
        }
        cursor.close();
        userListDb.close();

        // visibleUserLists is only set here, not created, so it must be assigned before this
        // loader runs.
        visibleUserLists.setValue(userListItems);
    }
}
