package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;

import app.data.UserDataHelper;
import app.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the user lists table
 */
@SuppressWarnings("ALL")
public final class UserListViewModel extends AndroidViewModel {

    /**
     * userLists is created in getUserLists. visibleUserLists is never created here and must be
     * assigned before loadVisibleUserLists runs.
     */
    public q_2<List<ListItem>> userLists;
    public q_2<List<ListItem>> visibleUserLists;
    public ListItem currentUserList = new ListItem();
    /**
     * Both loads assign a fresh list, so the list passed to one holder is not changed by the other
     * load.
     */
    public ArrayList<ListItem> userListItems = new ArrayList<>();
    public SQLiteDatabase userListDb;
    public final UserDataHelper databaseHelper;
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

    /**
     * Reads by position in userListColumns order; reordering that array breaks these indexes.
     */
    public final ListItem userListFromCursor(Cursor cursor) {

        ListItem userList = new ListItem();

        userList.id = cursor.getLong(0);
        userList.name = cursor.getString(1);
        userList.description = cursor.getString(2);
        userList.numberOfPapers = cursor.getInt(3);
        userList.updated = cursor.getString(4);
        userList.hidden = cursor.getInt(5);

        return userList;
    }

    /**
     * Creates the holder on first use and reloads on every call.
     */
    public final q_2<List<ListItem>> getUserLists() {
        if (userLists == null) {
            userLists = new q_2<>();
        }
        loadUserLists();
        return userLists;
    }

    public final void loadUserLists() {
        userListItems = new ArrayList<>();
        userListDb = databaseHelper.getWritableDatabase();
        Cursor cursor = userListDb.query("USER_LISTS",
                userListColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ListItem userList = userListFromCursor(cursor);
            userListItems.add(userList);
            cursor.moveToNext();
        }
        cursor.close();
        userListDb.close();

        userLists.i(userListItems);
    }

    public final void loadVisibleUserLists() {
        userListItems = new ArrayList<>();
        userListDb = databaseHelper.getWritableDatabase();
        Cursor cursor = userListDb.query("USER_LISTS",
                userListColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ListItem userList = userListFromCursor(cursor);
            // Only a hidden value of exactly 0 counts as visible; any other value hides the list.
            if(userList.hidden == 0) {
                userListItems.add(userList);
            }
            cursor.moveToNext();
        }
        cursor.close();
        userListDb.close();

        visibleUserLists.i(userListItems);
    }
}
