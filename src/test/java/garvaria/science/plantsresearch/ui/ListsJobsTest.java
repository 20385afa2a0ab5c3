/*
 * Drives the app's list, paper and recipe-result screens through a MainActivity run by
 * Robolectric, then checks both what the screens show and what is stored in the user_data.db
 * tables. Each test starts from the activity that the @Before step builds and seeds rows through
 * LocalDatabase or plain SQLite inserts. It then opens a screen from the navigation drawer or by
 * tapping through earlier screens. User steps go through small helpers that tap toolbar items,
 * answer the dialog on top, or pick a rating and save; each ends with a Screens.waitFor call
 * before any check is made. Stored data is read back with rows(), which flattens a query into
 * pipe-separated columns and newline-ended rows, so one string comparison covers a whole result
 * set.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.data.LocalDatabase;
import app.ui.ListsFragment;
import app.ui.OneListFragment;
import app.ui.OnePaperFragment;
import app.ui.OneRecipeFragment;
import app.ui.OneResultFragment;
import app.ui.PapersFragment;
import app.ui.RecipesFragment;
import app.ui.ResultsFragment;
import app.ui.SettingsListFragment;
import garvaria.science.plantsresearch.R;

/** The jobs of the user lists (with their settings), one list, the results of a recipe and one result. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {
    /**
     * Button ids passed to answer() and pickAndSave(), which look them up on the dialog with
     * getButton.
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;
    /**
     * Replaced before every test by start(); rows(), userData() and the seeding helpers find
     * user_data.db through this activity's database path.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Screens.start();
    }

    // ---- the user lists

    @Test
    public void theListsScreenShowsTheVisibleListsWithTheirPaperCounts() {
        // Puts papers 1 and 2 in list 1, the favourites, so its row should show the count 2 right
        // under its name.
        addPapers(1, 1, 2);
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        // Waits until the adapter has loaded at least one row; the count is then compared with the
        // visible lists in USER_LISTS, with a newline appended because rows() ends every row with
        // one.
        Screens.waitFor(() -> lists.listsAdapter.getCount() > 0);
        // The first start hides the empty tag lists; only the favourites list stays.
        assertEquals(rows("select count(*) from USER_LISTS where LIST_HIDDEN = 0"), lists.listsAdapter.getCount() + "\n");
        // The flattened text is expected to begin with the favourites' name and its paper count on
        // separate lines.
        String shown = Screens.text(lists.listView);
        assertTrue(shown, shown.startsWith("Favorites\n2\n"));
    }

    @Test
    public void creatingAListStoresItsNameAndDescriptionAndOpeningItShowsThem() {
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        menu(R.id.create_new_list);
        // The first dialog takes the name and the second the description; the test expects the new
        // row to get ID 41, zero papers, LIST_HIDDEN 0 and type 1.
        answer("My herbs", OK);
        answer("Herbs to try", OK);
        assertEquals("My herbs|Herbs to try|0|0|1\n", rows(
                "select LIST_NAME, LIST_DESCRIPTION, LIST_NUMBER_OF_PAPERS, LIST_HIDDEN, LIST_TYPE from USER_LISTS where ID = 41"));
        Screens.snackbar(activity, "List created");
        // Position 1 is the new list, since the favourites hold position 0 on this screen.
        lists.listView.performItemClick(null, 1, 1);
        OneListFragment list = shows(OneListFragment.class);
        assertEquals("My herbs", activity.getSupportActionBar().getTitle());
        assertEquals("Herbs to try", list.descriptionView.getText().toString());
        // The drawer's Favorites then shows the favourites, not the list it was opened after.
        open(R.id.nav_favorites, OneListFragment.class);
        Screens.waitFor(() -> activity.getString(R.string.favorites).equals(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void rebuildingTheListsEndsWithItsMessage() {
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        menu(R.id.rebuild_lists);
        // The rebuild asks for confirmation first; only after it is accepted do the finished
        // message and the invisible spinner follow.
        answer(null, OK);
        Screens.snackbar(activity, activity.getString(R.string.finished_rebuilding_lists));
        assertEquals(View.INVISIBLE, lists.progressSpinner.getVisibility());
    }

    @Test
    public void theListSettingShowsTheHiddenListsToo() {
        open(R.id.nav_custom_lists, ListsFragment.class);
        menu(R.id.settings);
        SettingsListFragment settings = shows(SettingsListFragment.class);
        // The preference is found by its key and polled until the settings screen has built it;
        // one click turns the switch on.
        SwitchPreferenceCompat hidden = Screens.waitFor(() -> settings.findPreference("show_hidden_lists"));
        hidden.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_hidden_lists", false));
        // Going back returns to the lists screen, which must now count 40 rows with the hidden
        // ones included.
        activity.onBackPressed();
        ListsFragment lists = shows(ListsFragment.class);
        Screens.waitFor(() -> lists.listsAdapter.getCount() == 40);
    }

    // ---- one list

    @Test
    public void aListShowsItsPapersNewestFirstAndATapOpensOne() {
        // Paper 2, added after paper 1, is expected in row 0.
        OneListFragment list = favoritesWith(1, 2);
        assertEquals("Peppermint oil for irritable bowel symptoms", title(list, 0));
        assertEquals("Chamomile tea and sleep quality in adults", title(list, 1));
        // A tap on the inner wrapper of row 0 opens paper 2, which reaches the paper screen as the
        // paper_id argument.
        paperRow(list, 0).performClick();
        OnePaperFragment paper = shows(OnePaperFragment.class);
        assertEquals(2L, paper.getArguments().getLong("paper_id"));
    }

    @Test
    public void removingCheckedPapersDropsThemFromTheListAndItsCount() {
        OneListFragment list = favoritesWith(1, 2);
        // A long click switches the list into selection mode so the checkboxes can be ticked; row
        // 0 holds paper 2.
        paperRow(list, 0).performLongClick();
        row(list.recyclerView, 0).findViewById(R.id.checkbox_paper).performClick();
        list.rootView.findViewById(R.id.fab_delete).performClick();
        answer(null, OK);
        // Only paper 1 remains in list 1, and the stored count drops from 2 to 1.
        assertEquals("1|1\n", rows("select PAPER_ID, LIST_ID from LIST_ASSOCIATIONS"));
        assertEquals("1\n", rows("select LIST_NUMBER_OF_PAPERS from USER_LISTS where ID = 1"));
        Screens.waitFor(() -> list.adapter.getItemCount() == 1);
        Screens.snackbar(activity, "Removed 1 article from this list");
    }

    @Test
    public void sharingCheckedPapersSendsTheirDoiLinksOnly() {
        OneListFragment list = favoritesWith(1, 2);
        paperRow(list, 0).performLongClick();
        // Row 1 holds paper 1, so only its title and its DOI link ending in example.1 may appear
        // in the shared text.
        row(list.recyclerView, 1).findViewById(R.id.checkbox_paper).performClick();
        list.rootView.findViewById(R.id.fab_share).performClick();
        String text = shared();
        assertTrue(text, text.contains("Chamomile tea and sleep quality in adults") && text.contains("https://doi.org/10.0000/example.1"));
        assertFalse(text, text.contains("example.2"));
    }

    @Test
    public void renamingTheFavouritesAsksFirstThenStoresTheNewName() {
        open(R.id.nav_favorites, OneListFragment.class);
        menu(R.id.edit_list_name);
        // The first dialog is a warning titled "Automatic list"; accepting it brings up the name
        // dialog answered next. answer() returns the dialog after the click, so its title can
        // still be read.
        assertEquals("Automatic list", Screens.title(answer(null, OK)));
        answer("Best papers", OK);
        assertEquals("Best papers\n", rows("select LIST_NAME from USER_LISTS where ID = 1"));
        assertEquals("Best papers", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void editingTheDescriptionStoresItAsTypedAndShowsItTrimmed() {
        OneListFragment list = open(R.id.nav_favorites, OneListFragment.class);
        list.editDescriptionIcon.performClick();
        // Leading and trailing spaces are kept in USER_LISTS but stripped on screen.
        answer("  Papers to read again ", OK);
        assertEquals("  Papers to read again \n", rows("select LIST_DESCRIPTION from USER_LISTS where ID = 1"));
        assertEquals("Papers to read again", list.descriptionView.getText().toString());
    }

    @Test
    public void searchingAListShowsOnlyTheMatchingPapersAndRefreshingShowsAllAgain() {
        OneListFragment list = favoritesWith(1, 2, 4);
        menu(R.id.search);
        // Upper-case text still finds the mixed-case peppermint title, so the search ignores case;
        // one of the three papers is left.
        answer("PEPPERMINT", OK);
        Screens.snackbar(activity, "1 article found");
        Screens.waitFor(() -> list.adapter.getItemCount() == 1);
        assertEquals("Peppermint oil for irritable bowel symptoms", title(list, 0));
        // Refresh brings back all three papers without a new search.
        menu(R.id.refresh);
        Screens.waitFor(() -> list.adapter.getItemCount() == 3);
        Screens.snackbar(activity, "List refreshed");
    }

    @Test
    public void hidingAListTakesItOffTheListsScreenAndTheSameItemShowsItAgain() {
        open(R.id.nav_favorites, OneListFragment.class);
        menu(R.id.hide_list);
        // The hide item sets LIST_HIDDEN to 1 for the favourites; the same item later sets it back
        // to 0.
        assertEquals("1\n", rows("select LIST_HIDDEN from USER_LISTS where ID = 1"));
        LocalDatabase db = new LocalDatabase(activity);
        db.open();
        // Changes a second list's hidden flag so that, with the favourites hidden, the lists
        // screen shows exactly one row, expected to be the antibacterial list.
        db.setListHidden(0, 2);
        db.close();
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        Screens.waitFor(() -> lists.listsAdapter.getCount() == 1 && Screens.text(lists.listView).startsWith("Antibacterial\n"));
        open(R.id.nav_favorites, OneListFragment.class);
        menu(R.id.hide_list);
        assertEquals("0\n", rows("select LIST_HIDDEN from USER_LISTS where ID = 1"));
    }

    @Test
    public void deletingAUserListRemovesItWithItsPapersAndGoesBack() {
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        menu(R.id.create_new_list);
        answer("Temporary", OK);
        // Names the list, declines the description dialog, then gives the new list (ID 41) paper
        // 3.
        answer(null, NO);
        addPapers(41, 3);
        lists.listView.performItemClick(null, 1, 1);
        shows(OneListFragment.class);
        menu(R.id.delete_list);
        answer(null, OK);
        // Deleting returns to the lists screen, where only the favourites row is left; the query
        // then checks that list 41 and every association are gone.
        Screens.waitFor(() -> shows(ListsFragment.class).listsAdapter.getCount() == 1);
        assertEquals("0|0\n", rows("select (select count(*) from USER_LISTS where ID = 41), count(*) from LIST_ASSOCIATIONS"));
    }

    @Test
    public void deletingTheFavouritesOnlyEmptiesThem() {
        OneListFragment list = favoritesWith(1, 2);
        menu(R.id.delete_list);
        answer(null, OK);
        // For the favourites the delete step only clears the associations: the row itself stays
        // with its name and a count of 0.
        assertEquals("", rows("select * from LIST_ASSOCIATIONS"));
        assertEquals("Favorites|0\n", rows("select LIST_NAME, LIST_NUMBER_OF_PAPERS from USER_LISTS where ID = 1"));
        Screens.waitFor(() -> list.adapter.getItemCount() == 0);
    }

    // ---- the rules under one list

    @Test
    public void searchWithoutTextOrWithoutMatchChangesNothing() {
        OneListFragment list = favoritesWith(1, 2);
        menu(R.id.search);
        // An empty search is refused with a prompt; a search with no match keeps both papers on
        // screen.
        answer("", OK);
        Screens.snackbar(activity, "Please enter a search text");
        menu(R.id.search);
        answer("leaves", OK);
        Screens.snackbar(activity, "No match found");
        assertEquals(2, list.adapter.getItemCount());
    }

    @Test
    public void removingOrSharingWithNothingCheckedKeepsEveryPaper() {
        OneListFragment list = favoritesWith(1, 2);
        paperRow(list, 0).performLongClick();
        // With nothing ticked, sharing still sends a text, a fixed note instead of links, and
        // shows no snackbar.
        list.rootView.findViewById(R.id.fab_share).performClick();
        assertTrue(shared().contains("No specific articles selected."));
        Screens.noMessage(activity);
        // The long click is repeated before the delete button is used; that delete, once
        // confirmed, reports that nothing was selected and both associations remain.
        paperRow(list, 0).performLongClick();
        list.rootView.findViewById(R.id.fab_delete).performClick();
        answer(null, OK);
        Screens.snackbar(activity, "Nothing selected");
        assertEquals("2\n", rows("select count(*) from LIST_ASSOCIATIONS"));
    }

    @Test
    public void aPremiumPaperStaysClosedForAnUnpaidUser() {
        // Paper 3 is expected to be a premium one: tapping it brings up a "Premium review" dialog
        // and the list screen stays shown.
        OneListFragment list = favoritesWith(3);
        paperRow(list, 0).performClick();
        assertEquals("Premium review", Screens.title(Screens.waitFor(Screens::dialog)));
        assertTrue(Screens.shown(activity) instanceof OneListFragment);
    }

    @Test
    public void aListMadeByTheUserIsRenamedWithoutWarningAndAnEmptyNameFallsBack() {
        open(R.id.nav_custom_lists, ListsFragment.class);
        menu(R.id.create_new_list);
        // An empty name is stored as "New list"; the description dialog is then declined.
        answer("", OK);
        answer(null, NO);
        assertEquals("New list\n", rows("select LIST_NAME from USER_LISTS where ID = 41"));
        shows(ListsFragment.class).listView.performItemClick(null, 1, 1);
        shows(OneListFragment.class);
        menu(R.id.edit_list_name);
        // Unlike the favourites, the first dialog after the menu item is the name editor itself,
        // so one answer renames list 41.
        assertEquals("Edit the list name", Screens.title(answer("Teas", OK)));
        assertEquals("Teas\n", rows("select LIST_NAME from USER_LISTS where ID = 41"));
    }

    @Test
    public void goingBackAndOpeningAnotherListShowsItsOwnPapers() {
        // Shows hidden lists too, so position 1 is expected to open list 2 next to the favourites
        // at position 0; commit() writes the value before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_hidden_lists", true).commit();
        addPapers(1, 1);
        // List 1 gets paper 1 and list 2 gets papers 2 and 4.
        addPapers(2, 2, 4);
        ListsFragment lists = open(R.id.nav_custom_lists, ListsFragment.class);
        Screens.waitFor(() -> lists.listsAdapter.getCount() == 40);
        lists.listView.performItemClick(null, 0, 0);
        OneListFragment favorites = shows(OneListFragment.class);
        Screens.waitFor(() -> favorites.adapter.getItemCount() == 1);
        // Going back and picking another row must load that list's papers, not the favourites'
        // single paper.
        activity.onBackPressed();
        ListsFragment again = shows(ListsFragment.class);
        Screens.waitFor(() -> again.listsAdapter.getCount() == 40);
        again.listView.performItemClick(null, 1, 1);
        OneListFragment other = shows(OneListFragment.class);
        Screens.waitFor(() -> other.adapter.getItemCount() == 2);
        // Paper 4, added after paper 2, is expected first.
        assertEquals("Anti-inflammatory compounds of ginger root", title(other, 0));
    }

    // ---- the results of a recipe and one result

    @Test
    public void theResultsOfTheRecipeAreListed() {
        // Results are kept per recipe: the row for recipe 2 must not appear under the recipe that
        // openResults reaches, which is expected to be recipe 1.
        addResult(1, "Ben", 8);
        addResult(2, "Other recipe", 5);
        ResultsFragment results = openResults();
        Screens.waitFor(() -> results.adapter.getCount() == 1);
        String shown = Screens.text(results.resultsList);
        // A result with no outcome text shows "Not yet assigned" on the line between the subject
        // name and the rating.
        assertTrue(shown, shown.startsWith("Ben\nNot yet assigned\n8\n"));
    }

    @Test
    public void addingAResultWalksThroughEveryFieldAndTheRating() {
        ResultsFragment results = openResults();
        results.addButton.performClick();
        // The first dialog is only confirmed; the seven answers after it fill the text fields in
        // order.
        answer(null, OK);
        for (String text : new String[]{"Anna", "34", "61", "170", "Poor sleep", "14", "Sleeps better"}) answer(text, OK);
        // No message may be shown before the rating step.
        Screens.noMessage(activity);
        // Picking position 3 stores 7, and position 6 stores 4 in a later test; both fit a rating
        // of 10 minus the position.
        pickAndSave(3);
        String stored = rows("select * from RECIPE_RESULTS");
        // The row's first two columns are expected to read 1|1, and the seven typed values are
        // stored in order, followed by the rating 7.
        assertTrue(stored, stored.startsWith("1|1|") && stored.contains("|Anna|34|61|170|Poor sleep|14|Sleeps better|7|"));
        Screens.snackbar(activity, "Finished adding the report");
        Screens.waitFor(() -> Screens.text(results.resultsList).startsWith("Anna\nSleeps better\n7\n"));
    }

    @Test
    public void deletingCheckedResultsRemovesOnlyThem() {
        addResult(1, "Ben", 8);
        addResult(1, "Cleo", 6);
        ResultsFragment results = openResults();
        Screens.waitFor(() -> results.adapter.getCount() == 2);
        // Calls the long-click listener directly for position 1, which selects the second result
        // and leaves the first alone.
        results.resultsList.getOnItemLongClickListener().onItemLongClick(results.resultsList, null, 1, 1);
        results.deleteButton.performClick();
        answer(null, OK);
        assertEquals("Ben\n", rows("select RESULT_SUBJECT_NAME from RECIPE_RESULTS"));
        Screens.snackbar(activity, "Deleted 1 result");
        // The add button becomes visible again once the delete finishes.
        Screens.waitFor(() -> results.adapter.getCount() == 1 && results.addButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapOpensTheResultAndATapOnAFieldTellsHowToEditIt() {
        addResult(1, "Ben", 8);
        OneResultFragment one = openResult();
        // The tapped result's id reaches the detail screen as the resultID argument.
        assertEquals(1L, one.getArguments().getLong("resultID"));
        // Polls until the seeded subject name appears, then keeps that text; age 40 and weight 70
        // come from addResult, and the rating shows out of 10.
        String shown = Screens.waitFor(() -> Screens.text(one.getView()).contains("Ben") ? Screens.text(one.getView()) : null);
        assertTrue(shown, shown.contains("Age\n40\nWeight\n70\n") && shown.contains("Rating\n8/10\n"));
        // A tap on a field only tells how to edit it.
        one.getView().findViewById(R.id.species_name_wrapper).performClick();
        Screens.snackbar(activity, "Hold to edit");
    }

    @Test
    public void holdingAFieldOfTheResultEditsIt() {
        addResult(1, "Ben", 8);
        OneResultFragment one = openResult();
        // The wrappers, in this order, edit the seven text columns stored from the subject name
        // onward, as the assertion after the loop shows; the rating 8 stays untouched.
        int[] fields = {R.id.species_name_wrapper, R.id.plant_description_wrapper, R.id.other_names_wrapper,
                R.id.research_articles_wrapper, R.id.ingredient_parts_wrapper, R.id.ingredient_preparation_wrapper,
                R.id.recipe_warnings_wrapper};
        String[] values = {"Dora", "52", "58", "160", "Headache", "30", "Fewer headaches"};
        for (int i = 0; i < fields.length; i++) {
            // A long click opens the edit dialog for that field; each saved answer must show
            // "Report updated".
            one.getView().findViewById(fields[i]).performLongClick();
            answer(values[i], OK);
            Screens.snackbar(activity, "Report updated");
        }
        String stored = rows("select * from RECIPE_RESULTS");
        assertTrue(stored, stored.contains("|Dora|52|58|160|Headache|30|Fewer headaches|8|"));
        Screens.waitFor(() -> Screens.text(one.getView()).contains("Fewer headaches"));
    }

    @Test
    public void aOneCharacterValueIsShownAndAnAgeTooLongForANumberIsLeftUnassigned() {
        addResult(1, "Ben", 8);
        OneResultFragment one = openResult();
        int[] fields = {R.id.plant_description_wrapper, R.id.other_names_wrapper, R.id.ingredient_preparation_wrapper};
        // 12345678901 has eleven digits and is above the int maximum 2147483647; the age then
        // stays 0 and shows "Not yet assigned", while the one-character weight and duration are
        // stored and shown.
        String[] values = {"12345678901", "8", "7"};
        for (int i = 0; i < fields.length; i++) {
            one.getView().findViewById(fields[i]).performLongClick();
            answer(values[i], OK);
            Screens.snackbar(activity, "Report updated");
        }
        assertEquals("0|8|7\n", rows("select RESULT_SUBJECT_AGE, RESULT_SUBJECT_WEIGHT, RESULT_SUBJECT_RECIPE_DURATION from RECIPE_RESULTS"));
        Screens.waitFor(() -> Screens.text(one.getView()).contains("Age\nNot yet assigned\nWeight\n8\n"));
        assertEquals("7", ((TextView) one.getView().findViewById(R.id.ingredient_preparation_content)).getText().toString());
    }

    @Test
    public void ratingAResultStoresThePickedValueAndKeepsItWhenSavedUnchanged() {
        addResult(1, "Ben", 8);
        OneResultFragment one = openResult();
        View rating = one.getView().findViewById(R.id.result_rating_wrapper);
        rating.performLongClick();
        // Position 6 stores 4, the same 10-minus-position rule seen when adding a result.
        pickAndSave(6);
        assertEquals("4\n", rows("select RESULT_SUBJECT_RATING from RECIPE_RESULTS"));
        Screens.waitFor(() -> one.resultRatingText.getText().toString().equals("4/10"));
        rating.performLongClick();
        AlertDialog dialog = Screens.waitFor(Screens::dialog);
        // Reopening the rating dialog checks position 6 again, which maps back to the stored 4.
        assertEquals(6, dialog.getListView().getCheckedItemPosition());
        // Pressing OK without a new pick must leave the stored rating at 4.
        dialog.getButton(OK).performClick();
        Screens.waitFor(() -> !dialog.isShowing());
        assertEquals("4\n", rows("select RESULT_SUBJECT_RATING from RECIPE_RESULTS"));
    }

    // ---- the rules under the results

    @Test
    public void aSkippedWizardLeavesAnEmptyResultAndAnEmptyOrTooLongAgeIsZero() {
        ResultsFragment results = openResults();
        // Runs the wizard twice, once with an empty age and once with an eleven-digit age; both
        // are expected to store 0.
        for (String age : new String[]{"", "12345678901"}) {
            results.addButton.performClick();
            // Confirms the opening dialog, declines the name, answers the age, then declines the
            // six remaining steps.
            answer(null, OK);
            answer(null, NO);
            answer(age, OK);
            for (int i = 0; i < 6; i++) answer(null, NO);
        }
        // Skipped fields stay NULL in SQLite, which rows() prints as "null"; only the age is set,
        // to 0.
        assertEquals("null|0|null|null\nnull|0|null|null\n", rows(
                "select RESULT_SUBJECT_NAME, RESULT_SUBJECT_AGE, RESULT_SUBJECT_RESULTS, RESULT_SUBJECT_RATING from RECIPE_RESULTS"));
        // On screen each skipped result shows "Not yet assigned" for the name and the outcome,
        // then 0.
        Screens.waitFor(() -> Screens.text(results.resultsList).startsWith("Not yet assigned\nNot yet assigned\n0\n"));
    }

    @Test
    public void inDeleteModeATapSelectsInsteadOfOpeningAndNothingSelectedDeletesNothing() {
        addResult(1, "Ben", 8);
        ResultsFragment results = openResults();
        Screens.waitFor(() -> results.adapter.getCount() == 1);
        menu(R.id.toggle_delete_mode);
        // The toggle sets delete mode on the fragment and selection mode on its adapter together.
        assertTrue(results.deleteMode && results.adapter.selectionMode);
        // Two taps on the same row leave it unselected, as the "Nothing selected" message after
        // the delete shows, and neither tap opens the result.
        results.resultsList.performItemClick(null, 0, 0);
        results.resultsList.performItemClick(null, 0, 0);
        assertTrue(Screens.shown(activity) instanceof ResultsFragment);
        results.deleteButton.performClick();
        answer(null, OK);
        Screens.snackbar(activity, "Nothing selected");
        assertEquals("1\n", rows("select count(*) from RECIPE_RESULTS"));
    }

    // ---- steps a user takes, and reading what the app shows and stores

    <T extends Fragment> T open(int navItem, Class<T> screen) {
        // Selects the drawer item as if the user had tapped it, then waits for the requested
        // screen type.
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(navItem));
        return shows(screen);
    }

    <T extends Fragment> T shows(Class<T> screen) {
        // Polls until the shown fragment is of the requested class and returns it cast; returning
        // null while another screen is shown keeps the wait going.
        return Screens.waitFor(() -> screen.isInstance(Screens.shown(activity)) ? screen.cast(Screens.shown(activity)) : null);
    }

    /** Taps an item of the toolbar's menu, as the screen built it. */
    void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The screen builds its menu after it appears, so the item is waited for before it is
        // fired; performIdentifierAction runs the item's action with no flags.
        Screens.waitFor(() -> toolbar.getMenu().findItem(id) != null);
        toolbar.getMenu().performIdentifierAction(id, 0);
        // The condition already holds, so this call adds only whatever Screens.waitFor does
        // besides checking it, before the caller reads the action's effects.
        Screens.waitFor(() -> true);
    }

    /** Types the text (unless null) into the dialog on top and presses the button. */
    static AlertDialog answer(String text, int button) {
        // Works on the dialog that Screens.dialog returns; a null text leaves the dialog's input
        // untouched, which is how confirmations and skipped steps are answered.
        AlertDialog dialog = Screens.waitFor(Screens::dialog);
        // Text may only be given to dialogs that have an EditText with the id R.id.input.
        if (text != null) ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(button).performClick();
        Screens.waitFor(() -> true);
        // Returned after the click so callers can still read its title.
        return dialog;
    }

    /**
     * Clicks the list entry at the given position in the dialog on top, passing the child view at
     * that index, then presses OK so the pick is saved.
     */
    static void pickAndSave(int item) {
        AlertDialog dialog = Screens.waitFor(Screens::dialog);
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        dialog.getButton(OK).performClick();
        Screens.waitFor(() -> true);
    }

    /**
     * Runs a query on a fresh connection and returns each row as its columns joined by '|' with a
     * trailing newline; two columns holding 1 and 1 give "1|1\n", and no rows give "". A NULL
     * column comes back from getString as null, which StringBuilder appends as "null".
     */
    String rows(String sql) {
        SQLiteDatabase db = userData();
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i > 0 ? "|" : "").append(c.getString(i));
                out.append('\n');
            }
        } finally {
            // The connection is closed even when the query throws, so each call leaves no handle
            // open.
            db.close();
        }
        return out.toString();
    }

    SQLiteDatabase userData() {
        // Opens user_data.db directly by path in read-write mode, without LocalDatabase; callers
        // must close what they get.
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    String shared() {
        // The share button is expected to start a chooser whose EXTRA_INTENT is the send intent;
        // that intent's EXTRA_TEXT is the shared text.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Puts papers in a list as the paper screen's add-to-list step does. */
    void addPapers(long listId, long... paperIds) {
        LocalDatabase db = new LocalDatabase(activity);
        db.open();
        for (long paperId : paperIds) db.insertListAssociation(paperId, listId);
        // Sets the stored count to the number of ids passed in this call, not a running total, so
        // a list seeded once gets a count matching its associations.
        db.setListNumberOfPapers(paperIds.length, listId, "01/01/2024");
        db.close();
    }

    /** A result stored earlier for a recipe. */
    void addResult(long recipeId, String subject, int rating) {
        // Writes the row directly with only the recipe, the two date columns, subject name, age
        // 40, weight "70" as text and rating; every other result column stays empty, which the
        // screens show as "Not yet assigned".
        SQLiteDatabase db = userData();
        ContentValues values = new ContentValues();
        values.put("RESULT_RECIPE_ID", recipeId);
        values.put("DATE_RESULT_ADDED", "01/02/2024");
        values.put("DATE_RESULT_MODIFIED", "02/02/2024");
        values.put("RESULT_SUBJECT_NAME", subject);
        values.put("RESULT_SUBJECT_AGE", 40);
        values.put("RESULT_SUBJECT_WEIGHT", "70");
        values.put("RESULT_SUBJECT_RATING", rating);
        db.insert("RECIPE_RESULTS", null, values);
        db.close();
    }

    static View row(RecyclerView list, int position) {
        return Screens.waitFor(() -> {
            int exactly = View.MeasureSpec.EXACTLY;
            // Forces a measure and layout pass at 1080 by 1920 pixels on every poll so the
            // RecyclerView binds its holders; without a layout findViewHolderForAdapterPosition
            // finds none, and returning null keeps the wait going.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    static View paperRow(OneListFragment list, int position) {
        // The click and long-click targets of a paper row are its inner wrapper, not the row view
        // itself.
        return row(list.recyclerView, position).findViewById(R.id.inner_wrapper_list_row_paper);
    }

    static String title(OneListFragment list, int position) {
        return ((TextView) row(list.recyclerView, position).findViewById(R.id.paper_title)).getText().toString();
    }

    OneListFragment favoritesWith(long... paperIds) {
        // Seeds the favourites (list 1) with the papers and waits until the adapter holds exactly
        // that many rows, so each test starts from a fully loaded list.
        addPapers(1, paperIds);
        OneListFragment list = open(R.id.nav_favorites, OneListFragment.class);
        Screens.waitFor(() -> list.adapter.getItemCount() == paperIds.length);
        return list;
    }

    /** Papers, the chamomile paper, its recipes, the chamomile tea, then its results editor. */
    ResultsFragment openResults() {
        // Walks the same path a user takes: the papers screen, the chamomile paper, its recipe
        // link, the single recipe, then the results editor.
        PapersFragment papers = open(R.id.nav_papers, PapersFragment.class);
        RecyclerView paperList = papers.getView().findViewById(R.id.recycler_view_papers);
        Screens.waitFor(() -> paperList.getAdapter() != null && paperList.getAdapter().getItemCount() > 0);
        // Scans rows from the top until one's text mentions chamomile tea; row() waits until each
        // position is bound before its text is read.
        int i = 0;
        while (!Screens.text(row(paperList, i)).contains("Chamomile tea")) i++;
        row(paperList, i).findViewById(R.id.inner_wrapper_list_row_paper).performClick();
        OnePaperFragment paper = shows(OnePaperFragment.class);
        // The recipe link is tapped only after the paper screen has counted its one recipe.
        Screens.waitFor(() -> paper.recipeCount == 1);
        paper.getView().findViewById(R.id.open_recipes_link).performClick();
        RecipesFragment recipes = shows(RecipesFragment.class);
        RecyclerView recipeList = recipes.getView().findViewById(R.id.recycler_view_recipes);
        Screens.waitFor(() -> recipeList.getAdapter().getItemCount() == 1);
        row(recipeList, 0).findViewById(R.id.list_row_recipe).performClick();
        shows(OneRecipeFragment.class).reportsEditor.performClick();
        return shows(ResultsFragment.class);
    }

    OneResultFragment openResult() {
        // Expects exactly one stored result and opens it with a tap at position 0.
        ResultsFragment results = openResults();
        Screens.waitFor(() -> results.adapter.getCount() == 1);
        results.resultsList.performItemClick(null, 0, 0);
        return shows(OneResultFragment.class);
    }
}
