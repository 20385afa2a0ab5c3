/*
 * Drives the app's plant list and single-plant screens under Robolectric and checks what a user
 * would see: row texts, icons, snackbars, toasts, dialogs and the intents the app starts. Each
 * test starts MainActivity through Screens and waits for the three seeded plants, listed in name
 * order as Chamomile, Ginger and Peppermint. It then acts through toolbar menu items, row clicks,
 * dialogs and the back button. Some tests change plants.db or user_data.db with raw SQL and then
 * leave and re-enter a screen so it reads the new data. The activity field is shared by the
 * helpers, so menu, sql and started only work after a test has started the activity.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.OnePlantFragment;
import app.ui.PapersFragment;
import app.ui.PlantsFragment;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
public class PlantsJobsTest {

    /**
     * Set by plantsList or by a test's own Screens.start call; it stays null until one of them
     * runs, and the menu, sql, open and started helpers all read it.
     */
    private MainActivity activity;

    /**
     * Starts a fresh activity for the calling test and hands back the list screen with its data
     * loaded; later count checks assume this seeded total of three.
     */
    private PlantsFragment plantsList() {
        activity = Screens.start();
        PlantsFragment plants = (PlantsFragment) Screens.shown(activity);
        // Waiting on the adapter's count rather than only on the fragment means no test reads rows
        // before the asynchronous load has filled the list.
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 3);
        return plants;
    }

    private static RecyclerView rows(PlantsFragment plants) {
        return plants.getView().findViewById(R.id.recycler_view_plants);
    }

    /** One row's view, scrolled into sight. */
    private static View row(PlantsFragment plants, int position) {
        // A RecyclerView only has view holders for positions it has laid out, so scrolling first
        // lets a row beyond the visible area be found.
        RecyclerView list = rows(plants);
        list.scrollToPosition(position);
        // The lambda yields null until the holder for that adapter position exists, so the caller
        // gets the row's itemView only once it is bound.
        return Screens.waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /**
     * Casts the found view to TextView, so the id must belong to a TextView or a subclass, or a
     * ClassCastException follows.
     */
    private static String field(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Menu items can appear after the fragment is shown, so the item is awaited before it is
     * triggered; the closing always-true wait lets work queued on the main looper by the action
     * run before the caller checks the result.
     */
    private void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Screens.waitFor(() -> toolbar.getMenu().findItem(id) != null);
        toolbar.getMenu().performIdentifierAction(id, 0);
        Screens.waitFor(() -> true);
    }

    /**
     * Opens the search dialog from the toolbar, types the words and presses the positive button;
     * callers judge the outcome by the adapter count or the snackbar text.
     */
    private void search(String words) {
        menu(R.id.search);
        AlertDialog dialog = Screens.dialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(words);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private OnePlantFragment open(PlantsFragment plants, int position) {
        // The click goes to the inner list_row_one_plant view rather than to itemView, because
        // that inner view is the one the tests tap to open a plant.
        row(plants, position).findViewById(R.id.list_row_one_plant).performClick();
        OnePlantFragment one = (OnePlantFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof OnePlantFragment ? Screens.shown(activity) : null);
        // This wait needs a positive article count, so open cannot be used for a plant whose count
        // was set to zero; that test waits on the screen's text instead.
        Screens.waitFor(() -> one.articlesCount > 0);
        return one;
    }

    /** Into the first plant and back, which reloads the list as the user sees it. */
    private PlantsFragment throughAPlantAndBack(PlantsFragment plants) {
        open(plants, 0);
        // Leaving through back makes the list come up again and read the database afresh, which is
        // how the SQL edits in the tests reach the rows.
        activity.onBackPressed();
        PlantsFragment again = (PlantsFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof PlantsFragment ? Screens.shown(activity) : null);
        // Expects all three plants again, so this helper suits an unfiltered list, not one left by
        // a search.
        Screens.waitFor(() -> rows(again).getAdapter().getItemCount() == 3);
        return again;
    }

    /**
     * Ginger is position 1 in the name-ordered list.
     */
    private OnePlantFragment ginger() {
        return open(plantsList(), 1);
    }

    /**
     * Opens the app's own database file by its path for writing, runs one statement with the args
     * bound to its ? placeholders, and closes it again; the screens only see the change after they
     * reload.
     */
    private void sql(String db, String statement, Object... args) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getDatabasePath(db).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        database.execSQL(statement, args);
        database.close();
    }

    private static void chooseItem(AlertDialog dialog, int position) {
        ListView items = dialog.getListView();
        // Builds the row view from the dialog's adapter and passes the position as both the
        // position and the id, as a real tap on that row would.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** Lets the app's background threads and the main looper run for a while. */
    private static void settle() {
        for (int i = 0; i < 8; i++) {
            Screens.waitFor(() -> true);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the looper run, then takes the next intent Robolectric recorded as started; each call
     * removes one, and it is null when nothing was started.
     */
    private Intent started() {
        Screens.waitFor(() -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    // Plants list 1
    @Test
    public void eachRowShowsItsPaperNewAndUnreadCountsInNameOrder() {
        PlantsFragment plants = plantsList();
        // Each string is name, all papers, new papers and unread papers, so for example Ginger has
        // 2 papers, 0 new and 2 unread.
        String[] expected = {"Chamomile 1 0 1", "Ginger 2 0 2", "Peppermint 2 0 2"};
        for (int i = 0; i < 3; i++) {
            View row = row(plants, i);
            assertEquals(expected[i], field(row, R.id.english_name) + " " + field(row, R.id.number_of_papers_container)
                    + " " + field(row, R.id.new_papers_container) + " " + field(row, R.id.number_of_unread_papers_container));
            // With the seeded data no plant carries the new-plant flag.
            assertEquals(View.GONE, row.findViewById(R.id.new_biomaterial_icon).getVisibility());
        }
    }

    @Test
    public void aRowsIconsFollowThePlantsTypeAndTheDateItWasAdded() {
        PlantsFragment plants = plantsList();
        // Today's date in the dd/MM/yyyy form marks Peppermint as added today, which turns on its
        // new icon; the type tag " tree", leading space included, is what the next assertion ties
        // to the park drawable.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        sql("plants.db", "UPDATE PLANTS SET EXTRA_TAGS3 = ?, EXTRA_TAGS2 = ? WHERE ENGLISH = ?", today, " tree", "Peppermint");
        plants = throughAPlantAndBack(plants);
        View peppermint = row(plants, 2);
        assertEquals(View.VISIBLE, peppermint.findViewById(R.id.new_biomaterial_icon).getVisibility());
        assertEquals(R.drawable.outline_park_thick_36dp, shadowOf(
                ((ImageView) peppermint.findViewById(R.id.list_image_plant)).getDrawable()).getCreatedFromResId());
        // Chamomile is unchanged and keeps its new icon hidden, so the flag follows each row's own
        // data.
        assertEquals(View.GONE, row(plants, 0).findViewById(R.id.new_biomaterial_icon).getVisibility());
    }

    @Test
    public void aPlantWithNoLatinNameIsListedAsNotYetAssigned() {
        PlantsFragment plants = plantsList();
        // A NULL Latin name and one made only of a space are both treated as missing and shown as
        // "Not yet assigned".
        sql("plants.db", "UPDATE PLANTS SET LATIN = NULL WHERE ENGLISH = ?", "Peppermint");
        sql("plants.db", "UPDATE PLANTS SET LATIN = ' ' WHERE ENGLISH = ?", "Ginger");
        plants = throughAPlantAndBack(plants);
        assertEquals("Not yet assigned", field(row(plants, 2), R.id.latin_name));
        assertEquals("Not yet assigned", field(row(plants, 1), R.id.latin_name));
        assertEquals("Matricaria chamomilla", field(row(plants, 0), R.id.latin_name));
    }

    @Test
    public void theNewlyAddedCountOfAPlantReachesItsRowAndItsScreen() {
        PlantsFragment plants = plantsList();
        // The count is put under the lower-case name before the reload, so the rebuilt list and
        // then the plant's own screen both show it.
        activity.recentCounts.put("ginger", 2);
        PlantsFragment again = throughAPlantAndBack(plants);
        assertEquals("2", field(row(again, 1), R.id.new_papers_container));
        OnePlantFragment ginger = open(again, 1);
        assertEquals("2", field(ginger.getView(), R.id.newly_added_content));
    }

    // Plants list 2
    @Test
    public void searchShowsOnlyTheMatchingPlantsAndOffersRefresh() {
        PlantsFragment plants = plantsList();
        search("ginger");
        // Only one of the three plants matches the whole word "ginger".
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 1);
        assertEquals("Ginger", field(row(plants, 0), R.id.english_name));
        Screens.snackbar(activity, "1 plant found");
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh).isVisible());
    }

    @Test
    public void searchMatchesWholeWordsOfDetailsAndKeywordsInAnyCase() {
        PlantsFragment plants = plantsList();
        // Upper-case "HERB" still finds two plants, and "Nausea" finds Ginger although it is not
        // in its name, so matching ignores case and reads details and keywords.
        search("HERB");
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 2);
        Screens.snackbar(activity, "2 plants found");
        assertEquals("Chamomile", field(row(plants, 0), R.id.english_name));
        assertEquals("Peppermint", field(row(plants, 1), R.id.english_name));
        search("Nausea");
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 1);
        assertEquals("Ginger", field(row(plants, 0), R.id.english_name));
    }

    @Test
    public void aPartWordOrAnEmptySearchFindsNothingAndKeepsTheList() {
        PlantsFragment plants = plantsList();
        // "ging" is part of a word and matches nothing, and an empty search only asks for text;
        // neither one changes the three-row list.
        search("ging");
        Screens.snackbar(activity, "No matches found");
        search("");
        Screens.snackbar(activity, "Please enter a search text");
        assertEquals(3, rows(plants).getAdapter().getItemCount());
    }

    // Plants list 3
    @Test
    public void refreshAfterASearchShowsEveryPlantAgain() {
        PlantsFragment plants = plantsList();
        search("ginger");
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 1);
        Screens.snackbar(activity, "1 plant found");
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh).isVisible());
        // Refresh drops the filter and reloads every plant, and the item hides again once the full
        // list is back.
        menu(R.id.refresh);
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 3);
        Screens.snackbar(activity, "List refreshed");
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh).isVisible());
    }

    // Plants list 4
    @Test
    public void tappingARowOpensThatPlantAndALongPressDoesNot() {
        PlantsFragment plants = plantsList();
        // performLongClick returns true when a listener took the long press; settle then gives the
        // app time so the check can show that no plant screen opened.
        assertTrue(row(plants, 2).findViewById(R.id.list_row_one_plant).performLongClick());
        settle();
        assertTrue(Screens.shown(activity) instanceof PlantsFragment);
        OnePlantFragment one = open(plants, 2);
        assertEquals("OnePlantFragment", one.getTag());
        // Peppermint at position 2 is passed with plant_id 2, and the fragment is added under the
        // tag "OnePlantFragment".
        assertEquals(2L, one.getArguments().getLong("plant_id"));
        assertEquals("Peppermint", one.getArguments().getString("plant_name"));
    }

    @Test
    public void afterASearchATapOpensTheFoundPlantAndBackKeepsTheResults() {
        PlantsFragment plants = plantsList();
        search("ginger");
        Screens.waitFor(() -> rows(plants).getAdapter().getItemCount() == 1);
        assertEquals("Ginger", open(plants, 0).plantName);
        activity.onBackPressed();
        PlantsFragment again = (PlantsFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof PlantsFragment ? Screens.shown(activity) : null);
        // Nothing should change here, so settle replaces a condition wait before checking that the
        // single search result is still listed.
        settle();
        assertEquals(1, rows(again).getAdapter().getItemCount());
        search("chamomile");
        // The count stays 1 after the second search, so the wait is on the row's name instead of
        // the count.
        Screens.waitFor(() -> "Chamomile".equals(field(row(again, 0), R.id.english_name)));
        OnePlantFragment chamomile = open(again, 0);
        assertEquals("Chamomile", chamomile.plantName);
        // Chamomile's article count of 1 matches the number shown in its list row.
        assertEquals("1", field(chamomile.getView(), R.id.articles_content));
    }

    // One plant 1
    @Test
    public void thePlantShowsItsProfileAndCounts() {
        OnePlantFragment one = ginger();
        // The checks below look for the profile sections, in a fixed order, inside the text
        // Screens.text gathers from the screen.
        String shown = Screens.text(one.getView());
        assertTrue(shown, shown.contains("Ginger\nOther names\nGinger root\nScientific names\nZingiber officinale\n"));
        assertTrue(shown, shown.contains("A tropical plant grown for its pungent rhizome."));
        assertEquals("2 0 2", field(one.getView(), R.id.articles_content) + " " + field(one.getView(), R.id.newly_added_content)
                + " " + field(one.getView(), R.id.unread_content));
        assertTrue(shown, shown.contains("May add to the effect of blood thinners.\nWarnings\nLarge amounts can upset the stomach.\nReferences\nMade-up reference 3"));
        // The action bar title is the plant's name followed by " Info".
        assertEquals("Ginger Info", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theProfileSplitsListsIntoLinesAndFallsBackOnMissingSections() {
        activity = Screens.start();
        // The edit runs before Ginger is opened so the screen reads it: "; " splits the other
        // names into lines, the Java "\\n" stores a literal backslash-n that the screen turns into
        // a paragraph break, an empty warning becomes "Not known", and IMAGES names the drawable
        // to show.
        sql("plants.db", "UPDATE PLANTS SET ENGLISH_ALT = ?, LATIN = NULL, DESCRIPTION = ?, WARNINGS = ?, IMAGES = ?"
                + " WHERE ENGLISH = ?", "Ginger root; Stem ginger", "First part.\\nSecond part.", "",
                "baseline_local_florist_36dp", "Ginger");
        OnePlantFragment one = open((PlantsFragment) Screens.shown(activity), 1);
        View view = one.getView();
        assertEquals("Ginger root\nStem ginger", field(view, R.id.other_names_content));
        assertEquals("Not yet assigned", field(view, R.id.scientific_name_content));
        assertEquals("First part.\n\nSecond part.", field(view, R.id.plant_description_content));
        assertEquals("Not known", field(view, R.id.ingredient_warnings_content));
        Screens.waitFor(() -> one.plantImage.getDrawable() != null);
        assertEquals(R.drawable.baseline_local_florist_36dp, shadowOf(one.plantImage.getDrawable()).getCreatedFromResId());
        // With no Latin name there is nothing to search for, so a long press on the image gives a
        // toast instead of the search dialog used in the image-search test.
        view.findViewById(R.id.plant_image_wrapper).performLongClick();
        assertEquals("No options available", ShadowToast.getTextOfLatestToast());
    }

    // One plant 2
    @Test
    public void showArticlesOpensThePapersOfThatPlant() {
        OnePlantFragment one = ginger();
        menu(R.id.show_articles);
        PapersFragment papers = (PapersFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof PapersFragment ? Screens.shown(activity) : null);
        assertEquals("Ginger", papers.getArguments().getString("plant_name"));
        // Papers opened from a plant carry request code 1 along with the plant's name.
        assertEquals(1, papers.getArguments().getInt("papers_request_code"));
        RecyclerView list = papers.getView().findViewById(R.id.recycler_view_papers);
        // The papers list is filled asynchronously and may have no adapter at first, hence the
        // null check before the count of Ginger's 2 papers.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        activity.onBackPressed();
        // The waits compare fragment instances, so the same plant and papers fragments must come
        // back each time; the menu, the articles row and fab_papers are three routes to the same
        // papers screen.
        Screens.waitFor(() -> Screens.shown(activity) == one);
        one.getView().findViewById(R.id.research_articles_button_layout).performClick();
        Screens.waitFor(() -> Screens.shown(activity) == papers);
        activity.onBackPressed();
        Screens.waitFor(() -> Screens.shown(activity) == one);
        one.getView().findViewById(R.id.fab_papers).performClick();
        Screens.waitFor(() -> Screens.shown(activity) == papers);
    }

    @Test
    public void aPlantWithNoArticlesSaysSoInsteadOfOpeningPapers() {
        PlantsFragment plants = plantsList();
        // Only the total in user_data.db is set to zero, and the helper open is avoided because it
        // waits for a positive article count.
        sql("user_data.db", "UPDATE LOCAL_PLANTS SET NUMBER_ALL_PAPERS = 0 WHERE PLANT_NAME = ?", "Peppermint");
        row(plants, 2).findViewById(R.id.list_row_one_plant).performClick();
        OnePlantFragment one = (OnePlantFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof OnePlantFragment ? Screens.shown(activity) : null);
        // The wait on "0 2" shows the unread count stays 2, a separate value from the zeroed
        // total.
        Screens.waitFor(() -> "0 2".equals(field(one.getView(), R.id.articles_content) + " " + field(one.getView(), R.id.unread_content)));
        one.getView().findViewById(R.id.research_articles_button_layout).performClick();
        // The screen is expected to stay put, so settle gives any navigation a chance to happen
        // before the toast and fragment checks.
        settle();
        assertEquals("No articles yet", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.shown(activity) instanceof OnePlantFragment);
    }

    // One plant 3
    @Test
    public void holdingTheNameOffersAWebSearchForIt() {
        OnePlantFragment one = ginger();
        one.getView().findViewById(R.id.species_name_wrapper).performClick();
        // A short tap only shows a hint; the search choice needs a long press.
        assertEquals("Hold to search Google", ShadowToast.getTextOfLatestToast());
        one.getView().findViewById(R.id.species_name_wrapper).performLongClick();
        AlertDialog dialog = Screens.dialog();
        assertEquals("Google search", Screens.title(dialog));
        // Picking the first item starts a web search whose query extra is the common name.
        chooseItem(dialog, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        assertEquals("Ginger", intent.getStringExtra("query"));
    }

    @Test
    public void holdingTheImageOffersAnImageSearchOfEachScientificName() {
        OnePlantFragment one = ginger();
        one.getView().findViewById(R.id.plant_image_wrapper).performLongClick();
        AlertDialog dialog = Screens.dialog();
        assertEquals("Google Images search", Screens.title(dialog));
        chooseItem(dialog, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The image search opens a Google Images URL holding the scientific name as it is stored,
        // space included, with tbm=isch.
        assertEquals("https://www.google.com/search?q=Zingiber officinale&tbm=isch", intent.getDataString());
    }

    // One plant 4
    @Test
    public void translatingTheNameWarnsOnceThenOpensGoogleTranslate() {
        activity = Screens.start();
        // The preference is written with commit before the plant screen opens, so the translate
        // button is in effect when the screen is shown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("RequestTranslationButton", true).commit();
        OnePlantFragment one = open((PlantsFragment) Screens.shown(activity), 1);
        one.getView().findViewById(R.id.request_translation_common_name).performClick();
        AlertDialog dialog = Screens.dialog();
        assertEquals("Google Translate", Screens.title(dialog));
        ((CheckBox) dialog.findViewById(R.id.checkbox_dont_show_again)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = started();
        assertEquals("translate.google.com", intent.getData().getHost());
        // The text sent to Google Translate is a label line followed by the plant's name.
        assertEquals("Plant or biomaterial: \nGinger", intent.getData().getQueryParameter("text"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("DontShow_TranslationWarning", false));
        // With the flag stored, a second tap opens Google Translate at once and no dialog appears.
        one.getView().findViewById(R.id.request_translation_common_name).performClick();
        assertNull(Screens.dialog());
        assertEquals("translate.google.com", started().getData().getHost());
    }

    // One plant 5
    @Test
    public void shareSendsTheCheckedSectionsAsText() {
        OnePlantFragment one = ginger();
        menu(R.id.share);
        // Choosing share shows the share button so the sections to send can be checked.
        View fab = one.getView().findViewById(R.id.fab_share_result);
        assertEquals(View.VISIBLE, fab.getVisibility());
        ((CheckBox) one.getView().findViewById(R.id.checkbox_latinnames)).setChecked(true);
        ((CheckBox) one.getView().findViewById(R.id.checkbox_ingredient_warnings)).setChecked(true);
        fab.performClick();
        Intent chooser = started();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The message has a header, then each checked section as its label, ": ", a newline and
        // its value, with a blank line between sections; with Latin names checked the common name
        // is left out.
        assertEquals("Sent from the Plants Research app\n\nScientific names: \nZingiber officinale\n"
                + "\nWarnings: \nLarge amounts can upset the stomach.\n", text);
    }

    @Test
    public void shareWithNoNameCheckedAddsTheCommonNameAndLeavingShareClearsTheChecks() {
        OnePlantFragment one = ginger();
        menu(R.id.share);
        CheckBox statistics = one.getView().findViewById(R.id.checkbox_statistics);
        statistics.setChecked(true);
        one.getView().findViewById(R.id.fab_share_result).performClick();
        String text = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // With no name section checked the common name is added first, and statistics sends the
        // total of 2 articles and the 0 newly added.
        assertEquals("Sent from the Plants Research app\n\nCommon name: \nGinger\n"
                + "\nCurrent number of articles: \n2\n\nNewly added articles: \n0\n", text);
        // Choosing share a second time leaves share mode: checks are cleared, the share button
        // hides and the papers button shows again.
        menu(R.id.share);
        assertFalse(statistics.isChecked());
        assertEquals(View.GONE, one.getView().findViewById(R.id.fab_share_result).getVisibility());
        assertEquals(View.VISIBLE, one.getView().findViewById(R.id.fab_papers).getVisibility());
    }

    @Test
    public void shareWithTheArticlesSectionCheckedSendsTheArticlesMessage() {
        OnePlantFragment one = ginger();
        menu(R.id.share);
        ((CheckBox) one.getView().findViewById(R.id.checkbox_research_articles_content_message)).setChecked(true);
        one.getView().findViewById(R.id.fab_share_result).performClick();
        String text = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The articles message puts the plant's count and name into a fixed sentence.
        assertEquals("Sent from the Plants Research app\n\nCommon name: \nGinger\n"
                + "\nOur database currently has 2 research articles about Ginger. We will add more as they are published.\n", text);
    }

    // One plant 6
    @Test
    public void fontSizeIsAppliedAndKept() {
        OnePlantFragment one = ginger();
        menu(R.id.font_size);
        AlertDialog dialog = Screens.dialog();
        RadioGroup sizes = dialog.findViewById(R.id.radioGroup);
        // The second size is the one checked before any choice is made.
        assertEquals(R.id.radioButton2, sizes.getCheckedRadioButtonId());
        // Checking a size takes effect at once, before OK: the preference becomes "6.0" and the
        // text shows at 20sp, found by dividing the pixel size by scaledDensity within 0.01.
        sizes.check(R.id.radioButton4);
        assertEquals("6.0", PreferenceManager.getDefaultSharedPreferences(activity).getString("fontSizeOnePlant", null));
        float scale = activity.getResources().getDisplayMetrics().scaledDensity;
        TextView content = one.getView().findViewById(R.id.species_name_content);
        assertEquals(20f, content.getTextSize() / scale, 0.01f);
        // After OK and going back, opening another plant (Chamomile at position 0) still shows
        // 20sp, so the size carries over to other plants' screens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.onBackPressed();
        PlantsFragment plants = (PlantsFragment) Screens.waitFor(
                () -> Screens.shown(activity) instanceof PlantsFragment ? Screens.shown(activity) : null);
        TextView other = open(plants, 0).getView().findViewById(R.id.species_name_content);
        assertEquals("Chamomile", other.getText().toString());
        assertEquals(20f, other.getTextSize() / scale, 0.01f);
    }
}
