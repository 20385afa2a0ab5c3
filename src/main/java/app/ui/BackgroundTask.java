/*
 * Runs one of five jobs picked by the task code, casting target to the type that job expects. Code
 * 0 saves an IngredientsFragment's description and posts a follow-up to the UI thread. Code 1
 * recounts the favorites list associations for a MainActivity and writes the count back to the
 * list row. Code 2 opens a OneRecipeFragment sibling, code 3 reports a PlantsFragment search
 * outcome, and any other code reports a recipe update on a RecipesFragment. A target of the wrong
 * type for its code throws ClassCastException at the cast.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.UserList;
import app.papers.PaperViewModel;
import app.papers.UserListViewModel;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run. Any value outside 0 to 3, such as 7 or -1, falls to the default
     * RecipesFragment branch.
     */
    public final int task;
    /**
     * Untyped so one class can serve every branch; each branch casts it to the single type that
     * branch needs.
     */
    public final Object target;

    public BackgroundTask(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0:

                // Writes the description for the selected item, stamped with the fragment's
                // current date, through its loader before any UI work is posted.
                IngredientsFragment instance = (IngredientsFragment) target;
                instance.loader.setIngredientDescription(instance.selectedItemId,
                        instance.descriptionInput, instance.currentDate());

                // The activity is held weakly and may already be gone; in that case the follow-up
                // runnable is never posted.
                if (instance.activityRef.get() != null) {
                    instance.activityRef.get().runOnUiThread(new DatabaseFragmentRunnable(0, instance));
                }

                break;
            case 1:

                final MainActivity activity = (MainActivity) target;
                PaperViewModel paperViewModel = activity.paperViewModel;
                if (paperViewModel.listAssociations == null) {
                    paperViewModel.listAssociations = new androidx.lifecycle.MutableLiveData<>();
                }
                // A fresh filter list is made on every run, while listAssociationList is the same
                // object, emptied and refilled, so other holders of it see the new contents.
                paperViewModel.listAssociationFilter = new ArrayList<>();
                ArrayList<ListAssociation> associationList = paperViewModel.listAssociationList;
                associationList.clear();

                // read the associations of the favorites list (list id 1)
                Cursor cursor = (paperViewModel.database = paperViewModel.localDatabase.getWritableDatabase())
                        .query("LIST_ASSOCIATIONS", paperViewModel.associationColumns, null, null, null, null, null);
                // Scans every row of LIST_ASSOCIATIONS and keeps entries with list id 1. On an
                // empty table moveToFirst fails, isAfterLast is already true, and the filter stays
                // empty.
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ListAssociation association = PaperViewModel.listAssociationFromCursor(cursor);
                        if (association.getListID() == 1L) {
                            paperViewModel.listAssociationFilter.add(association);
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                    paperViewModel.database.close();
                    // Reached only if the scan threw nothing; if it threw, associationList stays
                    // empty from the clear above and the exception leaves run after the finally
                    // block.
                    associationList.addAll(paperViewModel.listAssociationFilter);
                } finally {
                    // Closes the database only if it is still open, so a failed read does not
                    // leave it open and the normal path does not close it twice.
                    SQLiteDatabase database = paperViewModel.database;
                    if (database != null && database.isOpen()) {
                        paperViewModel.database.close();
                    }
                }

                // Since associationList was just refilled with list id 1 entries only, this count
                // equals their number; for example, 3 matching rows give 3.
                int favoriteCounter = 0;
                for (ListAssociation association : associationList) {
                    if (association.getListID() == 1L) {
                        favoriteCounter++;
                    }
                }

                UserListViewModel userListViewModel = activity.userListViewModel;
                // Makes currentUserList non-null for the comparison below, even when no row with
                // id 1 is found.
                if (userListViewModel.currentUserList == null) {
                    userListViewModel.currentUserList = new UserList();
                }
                // Reopens the user-list database; each of the loop's two exits closes both the
                // cursor and the database.
                Cursor listCursor = (userListViewModel.userListDb = userListViewModel.databaseHelper.getWritableDatabase())
                        .query("USER_LISTS", userListViewModel.userListColumns, null, null, null, null, null);
                listCursor.moveToFirst();
                // Stops at the first row with id 1, which becomes currentUserList. With no such row,
                // currentUserList keeps its previous value, a new UserList if it was null.
                while (true) {
                    if (listCursor.isAfterLast()) {
                        listCursor.close();
                        userListViewModel.userListDb.close();
                        break;
                    }
                    UserList listItem = userListViewModel.userListFromCursor(listCursor);
                    if (listItem.getId() == 1L) {
                        userListViewModel.currentUserList = listItem;
                        listCursor.close();
                        userListViewModel.userListDb.close();
                        break;
                    }
                    listCursor.moveToNext();
                }

                // The row is rewritten only when its stored count differs from the recount. For
                // example, a stored 5 against 3 associations sets LIST_NUMBER_OF_PAPERS to 3 where
                // ID is 1, and then a boolean preference is saved with apply, which writes
                // asynchronously.
                if (userListViewModel.currentUserList.getUserListNumberOfPapers() != favoriteCounter) {

                    UserListViewModel lists = activity.userListViewModel;
                    lists.userListDb = lists.databaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("LIST_NUMBER_OF_PAPERS", Integer.valueOf(favoriteCounter));
                    lists.userListDb.update("USER_LISTS", values, "ID = 1", null);
                    lists.userListDb.close();

                    // in case of a fix, only run the fix once
                    activity.preferences.edit().putBoolean("favorites_fix_applied",
                            true).apply();
                }

                break;
            case 2:

                // Opens the sibling fragment under the tag and transaction name passed here.
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) target;
                oneRecipeFragment.openFragment(oneRecipeFragment.sibling, "OneRecipeFragment",
                        "ONE_RECIPE_TRANSACTION");
                break;
            case 3:

                PlantsFragment plantsFragment = (PlantsFragment) target;
                // This is the same list the fragment gave its view model factory, so results
                // placed there by the view model are read here.
                ArrayList results = plantsFragment.searchResults;

                // With no results, the refresh action is hidden and a no-match message is shown,
                // and the plant lists are not reloaded.
                if (results.isEmpty()) {

                    plantsFragment.refreshItem.setVisible(false);
                    String nomatches = plantsFragment.getResources().getString(R.string.search_nomatches_found);
                    plantsFragment.showSnackbar(nomatches, "short");

                } else {

                    int counter = results.size();

                    // A non-empty list with fewer than 2 entries has exactly 1 and takes the
                    // singular string. For example, 4 results show "4" joined directly to the
                    // plural string.
                    if (counter < 2) {
                        plantsFragment.showSnackbar(
                                String.valueOf(counter) + plantsFragment.getResources().getString(R.string.search_plant_found),
                                "short");

                    } else {
                        plantsFragment.showSnackbar(
                                String.valueOf(counter) + plantsFragment.getResources().getString(R.string.search_plants_found),
                                "short");
                    }
                    // Needs refreshItem, which onCreateOptionsMenu sets. Showing it lets the user
                    // pick refresh, which reloads all plants and clears the search.
                    plantsFragment.viewModel.loadPlantsForIds();

                    plantsFragment.refreshItem.setVisible(true);
                }

                break;
            default:

                // Every other code ends here: a long snackbar says the recipe was updated, and the
                // progress bar is hidden.
                RecipesFragment receiver = (RecipesFragment) target;
                receiver.showSnackbar(receiver.getString(
                        R.string.recipe_updated), "long");
                receiver.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
