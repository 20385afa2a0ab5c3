/*
 * Exercises UserDataSource on a real database file under Robolectric. Each test opens a new source
 * before and closes it after. The tests check that a created list reads back with its name and
 * paper count, that an unknown id gives null, and that a type 2 list stays out of getAllUserLists.
 */
package garvaria.science.plantsresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The data source alone, under a plain Application.
@Config(application = Application.class)
public class UserDataSourceTest {
    private UserDataSource source;

    @Before
    public void open() {
        source = new UserDataSource(RuntimeEnvironment.getApplication());
        source.open();
    }

    @After
    public void close() {
        source.close();
    }

    @Test
    public void createdListIsStoredInUserDataAndReadBack() {
        UserList created = source.createUserList("Teas", 3, "2026-01-02", 1);

        UserList read = source.getList(created.getId());
        assertEquals("Teas", read.getUserListName());
        assertEquals(3, source.getPaperNumbersForThisList(created.getId()));
        // The list must land in user_data.db, the file the UI tests also read and seed.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("user_data.db").exists());
    }

    @Test
    public void missingListIsNullAndTypeTwoListsAreLeftOutOfTheLists() {
        assertNull(source.getList(12345));
        UserList hidden = source.createUserList("Internal", 0, "2026-01-02", 2);

        List<UserList> lists = source.getAllUserLists();
        for (UserList list : lists) {
            // Ids are compared, not names, so another list called Internal could not hide a leak.
            assertTrue(list.getId() != hidden.getId());
        }
    }
}
