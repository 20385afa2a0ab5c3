/*
 * Robolectric tests on a tall screen drive the papers list, the single-paper screen, user lists
 * and the references editors of recipes and ingredients, and check both the views and rows in
 * user_data.db. Every helper is static and takes the activity explicitly, and each test starts its
 * own activity. A paper's row is found by the adapter's item id, which the assertions show is the
 * paper id, and not by its position. The SQL constants are probes that return one value, read
 * through query or count. openUserRecipe and ingredientReferences write a user recipe with a
 * ginger ingredient linked to paper 4, then walk the screens to its editors.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static androidx.preference.PreferenceManager.getDefaultSharedPreferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.*;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp") // a tall screen, so every paper's row is laid out at once
public class PapersJobsTest {
    private static final String TITLE = "Chamomile tea and sleep quality in adults";
    /**
     * The SQL probes below give Chamomile's unread count, paper 1's seen flag, whether paper 2 is
     * in list 1, and list 1's stored paper count.
     */
    private static final String UNREAD = "SELECT NUMBER_UNREAD_PAPERS FROM LOCAL_PLANTS WHERE PLANT_NAME = 'Chamomile'";
    private static final String SEEN = "SELECT SEEN_STATUS FROM LOCAL_PAPERS WHERE PAPER_ID = 1";
    private static final String FAVOURITE = "SELECT COUNT(*) FROM LIST_ASSOCIATIONS WHERE PAPER_ID = 2 AND LIST_ID = 1";
    private static final String LISTED = "SELECT LIST_NUMBER_OF_PAPERS FROM USER_LISTS WHERE ID = 1";

    private static PapersFragment allPapers(MainActivity activity) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_papers));
        PapersFragment papers = shownAs(activity, PapersFragment.class);
        // Four laid-out rows mean every seeded paper is bound, which the tall screen allows
        // without scrolling.
        Screens.waitFor(() -> list(papers).getChildCount() == 4);
        return papers;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view_papers);
    }

    private static long[] shownIds(Fragment fragment) {
        RecyclerView.Adapter<?> adapter = list(fragment).getAdapter();
        // Collects getItemId for each adapter position, e.g. [4, 3, 2, 1] for the full list shown
        // newest first.
        return java.util.stream.IntStream.range(0, adapter.getItemCount()).mapToLong(adapter::getItemId).toArray();
    }

    private static View box(Fragment fragment, long paperId) {
        return row(fragment, paperId).findViewById(R.id.checkbox_paper);
    }

    private static void tick(Fragment fragment, long paperId) {
        box(fragment, paperId).performClick();
    }

    private static void pick(AlertDialog dialog, int position) {
        // The shadow clicks the entry at that position without needing its child view to be laid
        // out.
        shadowOf(dialog.getListView()).performItemClick(position);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String ids(Fragment fragment) {
        return java.util.Arrays.toString(shownIds(fragment));
    }

    private static View row(Fragment fragment, long paperId) {
        RecyclerView list = list(fragment);
        long[] ids = shownIds(fragment);
        for (int i = 0; i < ids.length; i++) {
            // findViewHolderForAdapterPosition answers null for an unbound row; the tall screen
            // keeps every row bound, and an id missing from the adapter fails the test with the
            // message below.
            if (ids[i] == paperId) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("paper " + paperId + " is not shown");
    }

    private static MenuItem item(MainActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void menu(MainActivity activity, Fragment fragment, int id) {
        fragment.onOptionsItemSelected(item(activity, id));
    }

    private static String query(MainActivity activity, String sql, String... args) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery(sql, args)) {
            // Answers the first column of the first row, or an empty string when there is no row
            // or the value is NULL; a group_concat over no rows therefore yields an empty string.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            db.close();
        }
    }

    private static long count(MainActivity activity, String sql, String... args) {
        // Long.parseLong throws on the empty string, so count is only used with queries that
        // always return a non-null value.
        return Long.parseLong(query(activity, sql, args));
    }

    private static OnePaperFragment openPaper(MainActivity activity, long paperId) {
        PapersFragment papers = allPapers(activity);
        row(papers, paperId).performClick();
        OnePaperFragment paper = shownAs(activity, OnePaperFragment.class);
        // Waits until the title view has text, so the paper's row has been loaded.
        Screens.waitFor(() -> paper.titleText.length() > 0);
        return paper;
    }

    private static Intent started(MainActivity activity) {
        // peek waits without consuming the intent; get then removes it, so the next call sees the
        // next started activity.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(MainActivity activity) {
        // Unwraps the intent the chooser was given to offer.
        return started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int icon(Fragment papers, long paperId, int id) {
        // Reads the resource id the row's drawable was created from, so icons compare as
        // R.drawable constants.
        return shadowOf(((ImageView) row(papers, paperId).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void write(MainActivity activity, String... statements) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null, 0);
        for (String sql : statements) db.execSQL(sql);
        db.close();
    }

    private static <T extends Fragment> T shownAs(MainActivity activity, Class<T> type) {
        return shownAs(activity, type, null);
    }

    /**
     * other excludes one instance, which lets a caller wait for a new PapersFragment to replace
     * the one already shown.
     */
    private static <T extends Fragment> T shownAs(MainActivity activity, Class<T> type, Fragment other) {
        return Screens.waitFor(() -> {
            Fragment shown = Screens.shown(activity);
            return type.isInstance(shown) && shown != other ? type.cast(shown) : null;
        });
    }

    /** The user's recipe 1 with ginger (ingredient 3), cited by paper 4, opened from there. */
    private static Fragment openUserRecipe(MainActivity activity) {
        write(activity, "INSERT INTO RECIPES (RECIPE_NAME, RECIPE_CREATOR, RECIPE_TYPE, RECIPE_CATEGORY, RECIPE_DESCRIPTION,"
                        + " RECIPE_PREPARATION, RECIPE_APPLICATIONS) VALUES ('My ginger tea', 'Me', 2, 1, 'Hot', 'Steep', 'Nausea')",
                "INSERT INTO RECIPE_INGREDIENTS (RECIPE_ID, INGREDIENT_TYPE, INGREDIENT_ID, INGREDIENT_NAME, INGREDIENT_QUANTITY,"
                        + " INGREDIENT_PLANT_PARTS) VALUES (1, 0, 3, 'Ginger', '2 slices', '1')",
                "INSERT INTO INGREDIENT_PAPER_LINKS (INGREDIENT_ID, PAPER_ID, RECIPE_ID) VALUES (3, 4, 1)");
        OnePaperFragment paper = openPaper(activity, 4);
        // The paper's recipe link is only followed once it counts the inserted recipe.
        Screens.waitFor(() -> paper.recipeCount == 1);
        paper.openRecipesLink.performClick();
        Fragment recipes = shownAs(activity, RecipesFragment.class);
        RecyclerView list = recipes.getView().findViewById(R.id.recycler_view_recipes);
        Screens.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return shownAs(activity, OneRecipeFragment.class);
    }

    /** That ginger's references in the links editor (papers_request_code 4). */
    private static PapersFragment ingredientReferences(MainActivity activity) {
        // The route goes from the recipe to its ingredient list, then to the single ginger
        // ingredient, then to that ingredient's linked papers.
        Fragment recipe = openUserRecipe(activity);
        click(recipe, R.id.research_articles_button_layout);
        Fragment ingredients = shownAs(activity, IngredientsFragment.class);
        RecyclerView list = ingredients.getView().findViewById(R.id.recycler_view_ingredients);
        Screens.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.list_row_ingredient).performClick();
        Fragment ingredient = shownAs(activity, OneIngredientFragment.class);
        click(ingredient, R.id.ingredient_papers_viewer);
        PapersFragment editor = shownAs(activity, PapersFragment.class);
        // One row is the paper 4 link inserted by openUserRecipe.
        Screens.waitFor(() -> list(editor).getChildCount() == 1);
        return editor;
    }

    private static String links(MainActivity activity) {
        // Concatenates each link as (ingredient,paper,recipe) in ID order, e.g. (3,4,1)(3,2,1); no
        // links give an empty string.
        return query(activity, "SELECT group_concat('(' || INGREDIENT_ID || ',' || PAPER_ID || ',' || RECIPE_ID || ')', '')"
                + " FROM (SELECT * FROM INGREDIENT_PAPER_LINKS ORDER BY ID)");
    }

    @Test
    public void browseAllPapersNewestFirstWithTheLockOnThePremiumReview() {
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        assertEquals("[4, 3, 2, 1]", ids(papers));
        String shown = Screens.text(list(papers));
        assertTrue(shown, shown.contains(TITLE) && shown.contains("A. Smith, B. Jones"));
        // Paper 3 is the premium review and shows the lock; paper 1 keeps the view INVISIBLE.
        assertEquals(View.VISIBLE, row(papers, 3).findViewById(R.id.premium_locked_background_icon).getVisibility());
        assertEquals(View.INVISIBLE, row(papers, 1).findViewById(R.id.premium_locked_background_icon).getVisibility());
    }

    @Test
    public void searchKeepsTheMatchingPapersAndRefreshShowsAllAgain() {
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        // Empty text asks for input, a word with no match reports none, and the mixed-case
        // two-word search finds two papers.
        String[] typed = {"", "mistletoe", "SLEEP inflammation"};
        String[] said = {"Please enter a search text", "No matches found", "2 articles found"};
        for (int i = 0; i < typed.length; i++) {
            menu(activity, papers, R.id.search);
            AlertDialog search = Screens.dialog();
            ((EditText) search.findViewById(R.id.input)).setText(typed[i]);
            ok(search);
            Screens.snackbar(activity, said[i]);
            // Refresh stays hidden after the first two searches, which leave the full list, and
            // appears only once the list is filtered.
            assertEquals(i < 2, !item(activity, R.id.refresh).isVisible());
        }
        Screens.waitFor(() -> shownIds(papers).length == 2);
        assertEquals("[4, 1]", ids(papers));
        assertTrue(item(activity, R.id.refresh).isVisible());

        menu(activity, papers, R.id.refresh);
        Screens.waitFor(() -> shownIds(papers).length == 4);
        Screens.snackbar(activity, "Showing all articles");
        assertTrue(!item(activity, R.id.refresh).isVisible());
    }

    @Test
    public void aRowTapOpensThePaperAndThePremiumReviewGivesTheNoticeInstead() {
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        // For the locked paper a notice dialog opens instead, and confirming it leaves the papers
        // list on screen.
        row(papers, 3).performClick();
        AlertDialog notice = Screens.dialog();
        assertEquals("Premium review", Screens.title(notice));
        ok(notice);
        assertTrue(Screens.shown(activity) == papers);

        row(papers, 2).performClick();
        OnePaperFragment paper = shownAs(activity, OnePaperFragment.class);
        assertEquals(2L, paper.getArguments().getLong("paper_id"));
        Screens.waitFor(() -> Screens.text(paper.getView()).contains("Consistent results across the trials reviewed."));
    }

    @Test
    public void selectionModeKeepsEachTickAndShareSendsTheTickedPapersWithTheirDoiLinks() {
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        // The toolbar toggle shows the row checkboxes, and each tick is also saved in the
        // CheckboxState preferences under isChecked_ and the paper id.
        menu(activity, papers, R.id.toggle_delete_mode);
        Screens.waitFor(() -> box(papers, 1).isShown());
        tick(papers, 1);
        assertTrue(activity.getSharedPreferences("CheckboxState", 0).getBoolean("isChecked_1", false));
        click(papers, R.id.fab_share);
        String text = chosen(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(TITLE) && text.contains("http://doi.org/10.0000/example.1"));
        // Only the ticked paper 1 goes into the shared text, with its DOI link.
        assertTrue(text, !text.contains("example.2"));
        // sharing ends selection mode with nothing ticked
        Screens.waitFor(() -> !box(papers, 1).isShown());
        assertTrue(activity.getSharedPreferences("CheckboxState", 0).getAll().isEmpty());
    }

    @Test
    public void addCheckedPapersToAChosenListSkippingThoseAlreadyIn() {
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        long listed = count(activity, LISTED);
        // The first round adds paper 2 to list 1; the second ticks it again and is skipped as a
        // duplicate, so both counts stay the same.
        for (int round = 0; round < 2; round++) {
            menu(activity, papers, R.id.toggle_delete_mode);
            Screens.waitFor(() -> box(papers, 2).isShown());
            tick(papers, 2);
            click(papers, R.id.fab_add_to_list);
            AlertDialog lists = Screens.dialog();
            pick(lists, 0);
            ok(lists);
            Screens.snackbar(activity, round == 0 ? "1 added to 1 list" : "None added | 1 duplicate skipped");
            assertEquals(1, count(activity, FAVOURITE));
            assertEquals(listed + 1, count(activity, LISTED));
        }
        // Once paper 2 is in list 1 its row shows the full star icon.
        Screens.waitFor(() -> icon(papers, 2, R.id.fav_icon) == R.drawable.baseline_star_24dp);
    }

    @Test
    public void aPaidUserOpensThePremiumReview() {
        // The premium flag is stored before the app starts, so the papers screen reads it when it
        // draws the rows.
        getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_Premium", true).commit();
        MainActivity activity = Screens.start();
        PapersFragment papers = allPapers(activity);
        assertEquals(R.drawable.baseline_workspace_premium_96dp, icon(papers, 3, R.id.premium_locked_background_icon));
        row(papers, 3).performClick();
        OnePaperFragment paper = shownAs(activity, OnePaperFragment.class);
        assertEquals(3L, paper.getArguments().getLong("paper_id"));
    }

    @Test
    public void openingAPaperMarksItReadUnreadToggledByTheMenuAndLeavingStampsTheReadingDate() {
        MainActivity activity = Screens.start();
        long unread = count(activity, UNREAD);
        OnePaperFragment paper = openPaper(activity, 1);
        assertTrue(Screens.text(paper.getView()).contains("10.0000/example.1"));
        // Opening paper 1 sets SEEN to 1 and lowers Chamomile's unread count by one; the first
        // menu tap sets it back to 0 and restores the count, and the second tap marks it read
        // again.
        for (int seen = 1; seen >= 0; seen--) {
            assertEquals(seen, count(activity, SEEN));
            assertEquals(unread - seen, count(activity, UNREAD));
            menu(activity, paper, R.id.mark_as_unread);
        }
        assertEquals(1, count(activity, SEEN));
        assertEquals(unread - 1, count(activity, UNREAD));
        // The date is taken before leaving; the LIKE pattern expects that day followed by a space
        // and more text in DATE_OF_READING.
        String day = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        activity.getSupportFragmentManager().popBackStack();
        PapersFragment papers = shownAs(activity, PapersFragment.class);
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM LOCAL_PAPERS WHERE PAPER_ID = 1 AND DATE_OF_READING LIKE ?", day + " %"));
        Screens.waitFor(() -> list(papers).getChildCount() == 4);
        // Paper 1, now read, shows the unread icon's hidden variant, while paper 2, never opened,
        // shows the unread icon.
        assertEquals(R.drawable.baseline_mark_email_unread_goneview_24dp, icon(papers, 1, R.id.read_unread_icon));
        assertEquals(R.drawable.baseline_mark_email_unread_24dp, icon(papers, 2, R.id.read_unread_icon));
    }

    @Test
    public void favouriteUnfavouriteOrAddToAChosenListKeepTheListAndItsCount() {
        MainActivity activity = Screens.start();
        OnePaperFragment paper = openPaper(activity, 2);
        long before = count(activity, LISTED);
        // The favourite button toggles paper 2 in list 1 and adjusts that list's stored paper
        // count by one each way.
        menu(activity, paper, R.id.add_to_favs);
        Screens.waitFor(() -> count(activity, FAVOURITE) == 1);
        Screens.waitFor(() -> count(activity, LISTED) == before + 1);
        Screens.snackbar(activity, "Added to favorites");
        menu(activity, paper, R.id.add_to_favs);
        Screens.waitFor(() -> count(activity, FAVOURITE) == 0);
        Screens.waitFor(() -> count(activity, LISTED) == before);
        Screens.snackbar(activity, "Removed from favorites");
        menu(activity, paper, R.id.add_to_lists);
        AlertDialog lists = Screens.waitFor(Screens::dialog);
        // Entry 0 of the lists dialog is list 1, so adding through it restores the same membership
        // and count as the favourite button.
        pick(lists, 0);
        ok(lists);
        Screens.snackbar(activity, "Added to 1 list");
        assertEquals(1, count(activity, FAVOURITE));
        assertEquals(before + 1, count(activity, LISTED));
    }

    @Test
    public void addingToOneOfTwoListsNamedAlikeButForCaseAddsToThatListOnly() {
        MainActivity activity = Screens.start();
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_custom_lists));
        ListsFragment userLists = shownAs(activity, ListsFragment.class);
        // Two lists are created whose names differ only in case; the description dialog is skipped
        // with its negative button.
        for (String name : new String[]{"Herbs", "herbs"}) { // lists 41 and 42
            Screens.waitFor(() -> item(activity, R.id.create_new_list));
            menu(activity, userLists, R.id.create_new_list);
            Screens.fill("Create a new list", name, DialogInterface.BUTTON_POSITIVE);
            Screens.press("Add a list description:", DialogInterface.BUTTON_NEGATIVE);
        }
        OnePaperFragment paper = openPaper(activity, 2);
        menu(activity, paper, R.id.add_to_lists);
        AlertDialog lists = Screens.waitFor(Screens::dialog);
        // The dialog entry at index 2 is the lower-case list, and only that list, id 42, gets
        // paper 2 and a count of one.
        assertEquals("herbs", lists.getListView().getAdapter().getItem(2));
        pick(lists, 2);
        ok(lists);
        Screens.snackbar(activity, "Added to ");
        assertEquals("42", query(activity, "SELECT group_concat(LIST_ID) FROM LIST_ASSOCIATIONS WHERE PAPER_ID = 2"));
        assertEquals("0,1", query(activity, "SELECT group_concat(LIST_NUMBER_OF_PAPERS) FROM (SELECT * FROM USER_LISTS WHERE ID IN (41, 42) ORDER BY ID)"));
    }

    @Test
    public void aFavouriteOpensWithTheFullStarAndTheFirstTapRemovesIt() {
        MainActivity activity = Screens.start();
        long before = count(activity, LISTED);
        menu(activity, openPaper(activity, 2), R.id.add_to_favs);
        Screens.waitFor(() -> count(activity, FAVOURITE) == 1);
        Screens.snackbar(activity, "Added to favorites");
        OnePaperFragment again = openPaper(activity, 2);
        // Reopening a favourite must already show the full star before the first tap, which then
        // removes it.
        Screens.waitFor(() -> shadowOf(item(activity, R.id.add_to_favs).getIcon()).getCreatedFromResId() == R.drawable.baseline_grade_36dp);
        menu(activity, again, R.id.add_to_favs);
        Screens.snackbar(activity, "Removed from favorites");
        Screens.waitFor(() -> count(activity, FAVOURITE) == 0 && count(activity, LISTED) == before);
    }

    @Test
    public void theChosenTextSizeIsAppliedAndKept() {
        MainActivity activity = Screens.start();
        OnePaperFragment paper = openPaper(activity, 1);
        menu(activity, paper, R.id.font_size);
        AlertDialog sizes = Screens.dialog();
        // The fourth radio button stores 6.0 and sets the title to 20 sp; dividing the pixel size
        // by scaledDensity converts it back to sp.
        sizes.findViewById(R.id.radioButton4).performClick();
        assertEquals("6.0", getDefaultSharedPreferences(activity).getString("fontSizeOnePaper", ""));
        assertEquals(20f, paper.titleText.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void shareChosenSectionsAsText() {
        MainActivity activity = Screens.start();
        write(activity, "INSERT INTO PAPER_NOTES (PAPER_ID, PAPER_NOTE_TITLE, PAPER_NOTE) VALUES (1, 'Dose', 'Two cups a night')");
        OnePaperFragment paper = openPaper(activity, 1);
        Screens.waitFor(() -> paper.notesText2.getText().toString().equals("Two cups a night"));
        menu(activity, paper, R.id.share);
        // Entry 0 of the share dialog shares text; after the four checkbox clicks the text holds
        // title, DOI, notes and date added, and not the authors.
        pick(Screens.dialog(), 0);
        paper.titleCheckBox.performClick();
        paper.doiCheckBox.performClick();
        paper.notesCheckBox.performClick();
        paper.dateAddedCheckBox.performClick();
        click(paper, R.id.fab_one_paper);
        String text = chosen(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(TITLE) && text.contains("10.0000/example.1"));
        // Each chosen section is written as its label, a line break, the value and another line
        // break.
        assertTrue(text, text.contains("\nNotes: \nTwo cups a night\n") && text.contains("\nDate added: \n01/04/2021\n"));
        assertTrue(text, !text.contains("A. Smith"));
    }

    @Test
    public void shareTheCitationCardAsAnImageOpensTheShareScreen() {
        MainActivity activity = Screens.start();
        OnePaperFragment paper = openPaper(activity, 1);
        menu(activity, paper, R.id.share);
        // Entry 1 of the share dialog opens the card screen, passing the paper's title and year as
        // arguments.
        pick(Screens.dialog(), 1);
        Fragment card = shownAs(activity, ShareScreenFragment.class);
        assertEquals(TITLE, card.getArguments().getString("paper_title"));
        assertEquals("2021", card.getArguments().getString("paper_year"));
    }

    @Test
    public void aLongPressOnTheSpeciesSearchesTheWebForTheChosenOne() {
        MainActivity activity = Screens.start();
        OnePaperFragment paper = openPaper(activity, 2);
        // A long press on paper 2's species lists its species; entry 0 starts a web search for
        // that name.
        paper.speciesWrapper.performLongClick();
        AlertDialog search = Screens.dialog();
        pick(search, 0);
        Intent web = started(activity);
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("Peppermint", web.getStringExtra("query"));
    }

    @Test
    public void translateEmailAReviewOrVisitTheDoiAfterTheirDialogs() {
        MainActivity activity = Screens.start();
        // The translation link is enabled through this preference before the paper opens.
        getDefaultSharedPreferences(activity).edit().putBoolean("RequestTranslationButton", true).commit();
        OnePaperFragment paper = openPaper(activity, 1);
        paper.translateTitleLink.performClick();
        AlertDialog warning = Screens.dialog();
        ((CheckBox) warning.findViewById(R.id.checkbox_dont_show_again)).setChecked(true);
        ok(warning);
        Intent view = started(activity);
        assertEquals("translate.google.com", view.getData().getHost());
        assertEquals("Article title: \n" + TITLE, view.getData().getQueryParameter("text"));
        assertTrue(getDefaultSharedPreferences(activity).getBoolean("DontShow_TranslationWarning", false));

        paper.submitReviewLink.performClick();
        ok(Screens.dialog());
        // The review link opens a confirmation, then an email chooser whose subject is a fixed
        // prefix plus the title.
        assertEquals("PR-User-Review: " + TITLE, chosen(activity).getStringExtra(Intent.EXTRA_SUBJECT));

        paper.visitDoiLink.performClick();
        ok(Screens.dialog());
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://doi.org/10.0000/example.1", browser.getDataString());
    }

    @Test
    public void theNotesSummaryShowsTheSavedNotesAndTheLinkOpensTheNotes() {
        MainActivity activity = Screens.start();
        write(activity, "INSERT INTO PAPER_NOTES (PAPER_ID, PAPER_NOTE_TITLE, PAPER_NOTE) VALUES (1, 'Dose', 'Two cups a night')");
        OnePaperFragment paper = openPaper(activity, 1);
        Screens.waitFor(() -> paper.notesText2.getText().toString().equals("Two cups a night"));
        paper.addNotesLink.performClick();
        Fragment notes = shownAs(activity, NotesFragment2.class);
        assertEquals(1L, notes.getArguments().getLong("paper_id"));
    }

    @Test
    public void theLinkedRecipesAreCountedAndOpened() {
        MainActivity activity = Screens.start();
        OnePaperFragment paper = openPaper(activity, 1);
        Screens.waitFor(() -> paper.recipesText.getText().toString().equals("This article is used in 1 recipe."));
        paper.openRecipesLink.performClick();
        Fragment recipes = shownAs(activity, RecipesFragment.class);
        assertEquals(1L, recipes.getArguments().getLong("paper_id"));
        // The recipes screen opens filtered to the paper, with filter code 1 and the paper id as
        // arguments.
        assertEquals(1, recipes.getArguments().getInt("filtered_recipes_code"));
    }

    @Test
    public void aPaperLinkedToTwoIngredientsOfARecipeCountsOnceInItsReferences() {
        MainActivity activity = Screens.start();
        // A second ingredient of recipe 1 is also linked to paper 4, so the recipe has two links
        // to the same paper yet reports one article.
        write(activity, "INSERT INTO RECIPE_INGREDIENTS (RECIPE_ID, INGREDIENT_TYPE, INGREDIENT_ID, INGREDIENT_NAME)"
                        + " VALUES (1, 0, 2, 'Peppermint')",
                "INSERT INTO INGREDIENT_PAPER_LINKS (INGREDIENT_ID, PAPER_ID, RECIPE_ID) VALUES (2, 4, 1)");
        Fragment recipe = openUserRecipe(activity);
        Screens.waitFor(() -> Screens.text(recipe.getView()).contains("This recipe is linked to 1 article."));
    }

    @Test
    public void addReferencesToAnIngredientFromAllPapersLinksTheCheckedOnes() {
        MainActivity activity = Screens.start();
        PapersFragment editor = ingredientReferences(activity);
        assertEquals("[4]", ids(editor));
        click(editor, R.id.fab_prompt_add_new_links);
        // Entry 0 of the add-links dialog offers all papers in a new PapersFragment, told apart
        // from the editor by shownAs.
        pick(Screens.dialog(), 0);
        PapersFragment picker = shownAs(activity, PapersFragment.class, editor);
        Screens.waitFor(() -> list(picker).getChildCount() == 4);
        tick(picker, 2);
        tick(picker, 4);
        click(picker, R.id.fab_confirm_add_to_links);
        // Paper 4 is already linked and is skipped; only paper 2 gets a new link, and the picker
        // returns to the editor, now with two rows.
        Screens.snackbar(activity, "1 article linked | 1 duplicate skipped");
        assertEquals("(3,4,1)(3,2,1)", links(activity));
        Screens.waitFor(() -> Screens.shown(activity) == editor && shownIds(editor).length == 2);
    }

    @Test
    public void addReferencesFromAPlantOrAListOffersItsPapers() {
        MainActivity activity = Screens.start();
        write(activity, "INSERT INTO LIST_ASSOCIATIONS (PAPER_ID, LIST_ID) VALUES (2, 1)");
        PapersFragment editor = ingredientReferences(activity);
        // the dialog's second item offers a user list, its third a plant (Peppermint, third of three)
        int[][] choices = {{2, 2}, {1, 0}};
        String[] offered = {"[3, 2]", "[2]"};
        for (int i = 0; i < choices.length; i++) {
            click(editor, R.id.fab_prompt_add_new_links);
            pick(Screens.dialog(), choices[i][0]);
            AlertDialog source = Screens.dialog();
            pick(source, choices[i][1]);
            ok(source);
            PapersFragment picker = shownAs(activity, PapersFragment.class, editor);
            String expected = offered[i];
            Screens.waitFor(() -> ids(picker).equals(expected));
            // Going back returns to the editor, so the next round starts from the same screen.
            activity.getSupportFragmentManager().popBackStack();
            Screens.waitFor(() -> Screens.shown(activity) == editor);
        }
    }

    @Test
    public void unlinkCheckedPapersFromTheIngredient() {
        MainActivity activity = Screens.start();
        PapersFragment editor = ingredientReferences(activity);
        // In the editor the toolbar toggle turns selection on; ticking the only paper and
        // confirming removes every link.
        menu(activity, editor, R.id.toggle_delete_mode);
        Screens.waitFor(() -> box(editor, 4).isShown());
        tick(editor, 4);
        click(editor, R.id.fab_delete_checked_links);
        ok(Screens.dialog());
        Screens.snackbar(activity, "Unlinked 1");
        assertEquals("", links(activity));
        Screens.waitFor(() -> shownIds(editor).length == 0);
    }

    @Test
    public void unlinkCheckedPapersFromAUsersRecipe() {
        MainActivity activity = Screens.start();
        Fragment recipe = openUserRecipe(activity);
        click(recipe, R.id.recipe_papers_viewer);
        PapersFragment references = shownAs(activity, PapersFragment.class);
        Screens.waitFor(() -> list(references).getChildCount() == 1);
        // On a recipe's references screen a long press on a row turns on selection mode, instead
        // of the menu toggle.
        row(references, 4).performLongClick();
        Screens.waitFor(() -> box(references, 4).isShown());
        tick(references, 4);
        click(references, R.id.fab_delete_checked_links);
        ok(Screens.dialog());
        Screens.snackbar(activity, "Unlinked 1");
        assertEquals("", links(activity));
    }
}
