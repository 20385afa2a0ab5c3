/*
 * Robolectric tests of the main activity's jobs beyond plain navigation: first-run dialogs and the
 * bundled data they load, later starts that add rows missing from the local tables, the favourites
 * count repair, the drawer and back button, recreation, preferences and theme, premium purchases,
 * ads, analytics and the share and contact messages. Before each test,
 * Screens.forgetEarlierApplication runs. Results are read straight from the user_data.db tables
 * and the default SharedPreferences as well as from views. The helpers at the top open screens
 * through the drawer listener, wait for a fragment of a given type and tap list rows found by
 * their text.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Collections.singletonList;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.b_2;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.ui.ListsFragment;
import app.ui.OnePaperFragment;
import app.ui.OnePlantFragment;
import app.ui.PapersFragment;
import app.ui.PlantsFragment;
import app.ui.SettingsListFragment;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp") // a tall screen, so every row of a list is laid out at once
public class MainJobsTest {

    @Before
    public void freshApplication() {
        // This runs before every test method, so no test relies on the order in which the tests
        // run.
        Screens.forgetEarlierApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SQLiteDatabase userData() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("user_data.db").getPath();
        // Opens the database file by path, read-write; the caller must close it, as rows does with
        // try-with-resources.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static long rows(String table, String where) {
        try (SQLiteDatabase db = userData()) {
            // Counts the rows matching the where clause; a null where counts every row of the
            // table.
            return DatabaseUtils.queryNumEntries(db, table, where);
        }
    }

    private static String screen(MainActivity activity) {
        return Screens.text(activity.findViewById(android.R.id.content));
    }

    /** Waits until the main container shows a screen of the type, and returns it. */
    private static <T> T shown(MainActivity activity, Class<T> type) {
        // Screens.shown is called twice, once to test the type and once to cast; until the type
        // matches, the lambda yields null.
        return Screens.waitFor(() -> type.isInstance(Screens.shown(activity)) ? type.cast(Screens.shown(activity)) : null);
    }

    private static Toolbar toolbar(MainActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static void select(MainActivity activity, int drawerItem) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(drawerItem));
    }

    private static PapersFragment openPapers(MainActivity activity) {
        select(activity, R.id.nav_papers);
        PapersFragment papers = shown(activity, PapersFragment.class);
        // Waits until all four bundled papers are laid out as children, which the tall screen
        // allows; tap searches only laid-out children.
        Screens.waitFor(() -> ((RecyclerView) papers.getView().findViewById(R.id.recycler_view_papers)).getChildCount() == 4);
        return papers;
    }

    private static void tap(PapersFragment papers, String title) {
        tapRow(papers.getView().findViewById(R.id.recycler_view_papers), title);
    }

    /** Taps the row of a list (papers, or preferences) whose text holds the title. */
    private static void tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).contains(title)) {
                // Paper rows take the click on their inner wrapper; preference rows lack it, so
                // the row itself is clicked.
                View row = list.getChildAt(i).findViewById(R.id.inner_wrapper_list_row_paper);
                (row == null ? list.getChildAt(i) : row).performClick();
                // Runs the work the click posted to the main thread, so callers can assert right
                // after.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test, naming the missing title.
        throw new AssertionError("no row " + title);
    }

    private static void tapPreference(PreferenceFragmentCompat screen, String title) {
        // Until the list view exists and has children there is no row to search, so this waits for
        // both.
        tapRow(Screens.waitFor(() -> screen.getListView() != null && screen.getListView().getChildCount() > 0
                ? screen.getListView() : null), title);
    }

    // --- MainActivity: first run

    @Test
    public void disagreeingToTheUserAgreementClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog agreement = Screens.dialog();
        assertEquals("User agreement", Screens.title(agreement));
        // Back on the dialog must leave it open.
        agreement.onBackPressed();
        assertTrue("the agreement cannot be cancelled", agreement.isShowing());
        agreement.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining finishes the activity before any bundled paper is stored.
        assertTrue(activity.isFinishing());
        assertEquals(0, rows("LOCAL_PAPERS", null));
    }

    @Test
    @Config(qualifiers = "de")
    public void aNonEnglishFirstRunAsksForTranslationsAndItsOkLoadsTheBundledData() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A first run in the German locale turns the translation request flag on.
        assertTrue(prefs().getBoolean("RequestTranslationButton", false));
        AlertDialog notice = Screens.dialog();
        assertEquals(activity.getString(R.string.translation_disclaimer), Screens.title(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(activity, PlantsFragment.class);
        // All four bundled papers are stored, each still unseen.
        assertEquals(4, rows("LOCAL_PAPERS", "SEEN_STATUS = 0"));
        // Ginger is named by papers 3 and 4, whose tags are nausea, digestion and inflammation.
        assertEquals(1, rows("LOCAL_PLANTS", "PLANT_ID = 3 AND NUMBER_ALL_PAPERS = 2 AND NUMBER_UNREAD_PAPERS = 2"
                + " AND PLANT_TOP_TAGS LIKE '%Inflammation%' AND PLANT_TOP_TAGS LIKE '%Nausea%'"));
        // The bundled data brings three notes.
        assertEquals(3, rows("PAPER_NOTES", null));
        // No bundled tag names a default list, so every list but the favourites is empty and hidden.
        int lists = activity.getResources().getStringArray(R.array.default_lists).length;
        // Each default list gets a row; e.g. with five names in default_lists, five rows, four of
        // them hidden.
        assertEquals(lists, rows("USER_LISTS", null));
        assertEquals(lists - 1, rows("USER_LISTS", "LIST_HIDDEN = 1"));
        assertEquals(1, rows("USER_LISTS", "ID = 1 AND LIST_HIDDEN = 0 AND LIST_DESCRIPTION = '"
                + activity.getString(R.string.favorites_description) + "'"));
        // No bundled paper is filed into any list.
        assertEquals(0, rows("LIST_ASSOCIATIONS", null));

        // The request flag is written only once: a later start keeps the user's choice.
        prefs().edit().putBoolean("RequestTranslationButton", false).commit();
        // A second start on the same data; with the flag read back using a default of true, a
        // missing or rewritten key would fail the check.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs().getBoolean("RequestTranslationButton", true));
    }

    // --- MainActivity: a later start with rows that the local tables lack

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A later start after the deletes, up to the plants list, having shown the summary. */
    private static MainActivity laterStart(String summary, String... deletes) {
        // A first start creates and fills the tables; the deletes then leave rows missing locally
        // before the next start.
        Screens.start();
        try (SQLiteDatabase db = userData()) {
            for (String delete : deletes) db.execSQL(delete);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("no first-run dialog on a later start", Screens.dialog());
        // Checks that the summary text appears in a snackbar.
        Screens.snackbar(activity, summary);
        shown(activity, PlantsFragment.class);
        return activity;
    }

    @Test
    public void aLaterStartAddsTheNewPaperAndGenusAndSaysSo() {
        // The summary is built as in the activity: a count, the singular paper text, a count and
        // the genus text, here one paper and one genus.
        MainActivity activity = laterStart("1" + string(R.string.snackbar_block_new_article_singular_and) + "1"
                + string(R.string.snackbar_block_new_genus),
                "DELETE FROM LOCAL_PAPERS WHERE PAPER_ID = 4", "DELETE FROM LOCAL_PLANTS WHERE PLANT_ID = 3");
        assertEquals(4, rows("LOCAL_PAPERS", null));
        assertEquals(1, rows("LOCAL_PLANTS", "PLANT_ID = 3 AND PLANT_NAME = 'Ginger' AND NUMBER_ALL_PAPERS = 2"));
        // The loading label switches to the finished text once the update ends.
        Screens.waitFor(() -> string(R.string.finished_update).equals(activity.loadingLabel.getText().toString()));
    }

    @Test
    public void aLaterStartWithOnlyPapersOrOnlyPlantsMissingNamesWhatWasAdded() {
        laterStart("1" + string(R.string.snackbar_block_new_article_singular), "DELETE FROM LOCAL_PAPERS WHERE PAPER_ID = 4");
        assertEquals(4, rows("LOCAL_PAPERS", null));
        laterStart("1" + string(R.string.snackbar_block_new_genus), "DELETE FROM LOCAL_PLANTS WHERE PLANT_ID = 3");
        assertEquals(3, rows("LOCAL_PLANTS", null));
        // A missing paper that is not newer than the last local one is not added again.
        laterStart(string(R.string.papers_update_failed), "DELETE FROM LOCAL_PAPERS WHERE PAPER_ID = 2");
        assertEquals(0, rows("LOCAL_PAPERS", "PAPER_ID = 2"));
    }

    // --- MainActivity: favourites count repair

    @Test
    public void aWrongFavouritesCountIsRepairedOnceAfterStart() throws InterruptedException {
        // The check waits while 20 or more threads live: end the app threads that earlier tests left.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        // The array has room for ten threads beyond activeCount, so threads started in between
        // still fit; enumerate returns how many slots it filled.
        for (int i = 0, n = Thread.enumerate(threads); i < n; i++) {
            if (threads[i] instanceof HandlerThread && "BackgroundThread".equals(threads[i].getName())) {
                ((HandlerThread) threads[i]).quit();
                // Waits up to one second for each quit background thread to end.
                threads[i].join(1000);
            }
        }
        Screens.start();
        try (SQLiteDatabase db = userData()) {
            ContentValues values = new ContentValues();
            values.put("LIST_NUMBER_OF_PAPERS", 5);
            // Stores a favourites count of 5, which the list's association rows do not back.
            db.update("USER_LISTS", values, "ID = 1", null);
        }
        // The preference flag marks that the repair ran; after it, the stored count must equal the
        // association rows for list 1.
        Screens.waitFor(() -> prefs().getBoolean("favorites_fix_applied", false));
        long favourites = rows("LIST_ASSOCIATIONS", "LIST_ID = 1");
        assertEquals(1, rows("USER_LISTS", "ID = 1 AND LIST_NUMBER_OF_PAPERS = " + favourites));
    }

    // --- MainActivity: options menu and back

    @Test
    public void theToolbarsMenuButtonOpensAndClosesTheDrawerAndItsSearchIsLeftToTheScreen() {
        MainActivity activity = Screens.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu button is the first ImageButton among the toolbar's touchables; the wait covers
        // a toolbar that does not have it yet.
        View menuButton = Screens.waitFor(() -> toolbar(activity).getTouchables().stream()
                .filter(v -> v instanceof ImageButton).findFirst().orElse(null));
        // Robolectric draws no frames, so the drawer's slide is stepped as each frame would.
        menuButton.performClick();
        Screens.waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        menuButton.performClick();
        Screens.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(GravityCompat.START); });
        // A false result means the activity leaves the search item to the shown screen.
        assertFalse(activity.onOptionsItemSelected(toolbar(activity).getMenu().findItem(R.id.search)));
    }

    @Test
    public void backPopsASecondScreenThenWarnsAndExitsOnlyWhenPressedAgainWithinTwoSeconds() {
        MainActivity activity = Screens.start();
        openPapers(activity);
        // With a second screen open, back returns to the plants list.
        activity.onBackPressed();
        shown(activity, PlantsFragment.class);
        activity.onBackPressed();
        Screens.snackbar(activity, activity.getString(R.string.press_back_again_to_exit));
        // 2100 ms moves the clock past the two-second window of the first warning.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse("the warning lapsed, so this press only warns again", activity.isFinishing());
        // This press falls within two seconds of the last warning, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterRecreationTheActivityIsRebuiltOnThePlantsList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.agreeToEveryDialog();
        Screens.waitFor(() -> Screens.shown(controller.get()) instanceof PlantsFragment);
        // recreate destroys the activity and builds a new one, which controller.get then returns.
        controller.recreate();
        MainActivity rebuilt = controller.get();
        shown(rebuilt, PlantsFragment.class);
        // The agreement was already given, so the rebuilt activity shows no dialog.
        assertNull(Screens.dialog());
    }

    // --- Settings

    @Test
    public void theListPreferencesFromTheListsMenuWriteTheirKey() {
        MainActivity activity = Screens.start();
        select(activity, R.id.nav_custom_lists);
        // The settings item is taken from the toolbar menu and handed to the lists screen's own
        // handler.
        shown(activity, ListsFragment.class).onOptionsItemSelected(
                Screens.waitFor(() -> toolbar(activity).getMenu().findItem(R.id.settings)));
        SettingsListFragment screen = shown(activity, SettingsListFragment.class);
        assertEquals(activity.getString(R.string.lists_preferences), activity.getSupportActionBar().getTitle());
        // The preference defaults to off, so reading true afterwards shows that the tap wrote the
        // key.
        tapPreference(screen, activity.getString(R.string.pref_show_hidden_lists_title));
        assertTrue(prefs().getBoolean("show_hidden_lists", false));
    }

    @Test
    public void theAppPreferencesWriteTheirKeyAndTheSavedThemeIsApplied() {
        MainActivity activity = Screens.start();
        select(activity, R.id.nav_settings);
        // Compares by identity with the activity's settingsFragment field.
        Screens.waitFor(() -> Screens.shown(activity) == activity.settingsFragment);
        assertEquals(activity.getString(R.string.app_preferences), activity.getSupportActionBar().getTitle());
        tapPreference(activity.settingsFragment, activity.getString(R.string.pref_analytics_title));
        assertTrue(prefs().getBoolean("FirebaseAnalytics", false));
        tapPreference(activity.settingsFragment, activity.getString(R.string.pref_theme_title));
        // Picks the first entry of the theme dialog, which the next check expects to save "dark".
        Screens.dialog().getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("dark", prefs().getString("theme", null));

        ((MainActivity.PlantsResearch) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        prefs().edit().putString("theme", "system_default").commit();
        ((MainActivity.PlantsResearch) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    // --- Premium

    @Test
    public void theCheckOnStartAndResumeFindsNoPurchaseAndKeepsTheAppUnpaid() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.agreeToEveryDialog();
        // Waits until any screen is shown.
        Screens.waitFor(() -> Screens.shown(controller.get()));
        // Each default is the opposite of the expected value, so a missing key fails the check.
        assertFalse(prefs().getBoolean("is_Premium", true));
        assertTrue(prefs().getBoolean("show_ads", false));
        // The check date is today's date, written in the dd/MM/yyyy pattern.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), prefs().getString("premium_last_check_date", null));

        // A paid flag that the store does not back is cleared on the next resume.
        prefs().edit().putBoolean("is_Premium", true).putBoolean("show_ads", false).commit();
        // Pausing and resuming runs the purchase check again.
        controller.pause().resume();
        Screens.waitFor(() -> !prefs().getBoolean("is_Premium", true));
        assertTrue(prefs().getBoolean("show_ads", false));
    }

    @Test
    public void buyingPremiumFromTheDrawerIsRefusedByTheStoreAndReportedAndOwnedOpensTheStore() {
        MainActivity activity = Screens.start();
        select(activity, R.id.nav_premium);
        Screens.press("Premium", DialogInterface.BUTTON_POSITIVE);
        // The store lists the subscription and refuses the buy request: item unavailable.
        Screens.snackbar(activity, activity.getString(R.string.subscription_error));
        // After the refusal the progress bar is hidden and premium stays off.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(prefs().getBoolean("is_Premium", false));

        // What the store answers a buy request for an item already owned (7).
        activity.billingClient.u(b_2.a("owned", 7));
        // The owned answer opens a dialog but does not turn premium on, as the last check
        // confirms.
        AlertDialog owned = Screens.dialog();
        assertEquals(activity.getString(R.string.premium_activated), Screens.title(owned));
        owned.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button starts a view intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertFalse(prefs().getBoolean("is_Premium", false));
    }

    @Test
    public void aBoughtAcknowledgedPurchaseTurnsPremiumOnAndAnyOtherStateTurnsItOff() throws Exception {
        MainActivity activity = Screens.start();
        PurchasesUpdatedListener store = activity.billingClient.s.b;
        // Each Purchase is built from JSON: the first, with state 1 and acknowledged, turns
        // premium on and ads off; the second, with state 2, turns both back.
        store.handlePurchaseResult(b_2.a("", 0), singletonList(
                new Purchase("{productIds:[premium],purchaseState:1,acknowledged:true}")));
        assertTrue(prefs().getBoolean("is_Premium", false));
        assertFalse(prefs().getBoolean("show_ads", true));
        store.handlePurchaseResult(b_2.a("", 0), singletonList(
                new Purchase("{productIds:[premium],purchaseState:2}")));
        assertFalse(prefs().getBoolean("is_Premium", true));
        assertTrue(prefs().getBoolean("show_ads", false));
    }

    @Test
    public void aPremiumReviewStaysLockedForAnUnpaidUserAndOpensForAPaidOne() {
        // The paid flags are set before the start so the first activity reads them.
        prefs().edit().putBoolean("is_Premium", true).putBoolean("show_ads", false).commit();
        MainActivity paid = Screens.start();
        tap(openPapers(paid), "Ginger and peppermint against nausea");
        shown(paid, OnePaperFragment.class);

        // A new application whose store knows no purchase, so the activity comes up unpaid.
        Screens.forgetEarlierApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("the store knew no purchase", activity.isPremium);
        PapersFragment papers = openPapers(activity);
        RecyclerView list = papers.getView().findViewById(R.id.recycler_view_papers);
        // Of the four paper rows, exactly one shows the lock icon.
        assertEquals(1, java.util.stream.IntStream.range(0, 4).filter(i -> list.getChildAt(i)
                .findViewById(R.id.premium_locked_background_icon).getVisibility() == View.VISIBLE).count());
        tap(papers, "Ginger and peppermint against nausea");
        assertEquals(activity.getString(R.string.premium_reviews), Screens.title(Screens.dialog()));
        // Tapping the locked review shows the premium dialog and keeps the papers list shown.
        assertTrue(Screens.shown(activity) instanceof PapersFragment);
    }

    // --- Ads and analytics

    @Test
    public void aPlantOfAnUnpaidUserAsksForAnAdAndHidesItsPlaceOnNoFill() {
        MainActivity activity = Screens.start();
        RecyclerView plants = Screens.waitFor(() -> {
            RecyclerView list = Screens.shown(activity).getView().findViewById(R.id.recycler_view_plants);
            return list.getChildCount() == 3 ? list : null;
        });
        // Opens the first plant in the list.
        plants.getChildAt(0).findViewById(R.id.list_row_one_plant).performClick();
        OnePlantFragment plant = shown(activity, OnePlantFragment.class);
        // With no ad to fill it, the ad wrapper ends up GONE; the wait covers the time the ad
        // request takes.
        Screens.waitFor(() -> plant.adDescriptionWrapper.getVisibility() == View.GONE);
    }

    private static long screenViews() {
        // Counts the screen_view events logged under the FirebaseAnalytics tag in Robolectric's
        // captured log.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.equals("logEvent: screen_view")).count();
    }

    @Test
    public void aScreenIsLoggedOnlyWhenTheAnalyticsPreferenceIsOn() {
        MainActivity activity = Screens.start();
        // A baseline, since the start itself may already have logged events.
        long before = screenViews();
        openPapers(activity);
        assertEquals(before, screenViews());

        // With analytics on, the test returns to plants and takes a new baseline, so only the
        // papers screen's events are counted.
        prefs().edit().putBoolean("FirebaseAnalytics", true).commit();
        select(activity, R.id.nav_plants);
        shown(activity, PlantsFragment.class);
        before = screenViews();
        openPapers(activity);
        assertTrue(screenViews() > before);
    }

    // --- Sharing the app and feedback

    @Test
    public void sharingTheAppAndEachContactButtonOpenAChooserForTheirMessage() {
        MainActivity activity = Screens.start();
        select(activity, R.id.nav_share_app);
        Screens.press("Share the app", DialogInterface.BUTTON_POSITIVE);
        // The started intent is a chooser; the message sits in its EXTRA_INTENT.
        Intent message = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, message.getAction());
        // The shared text holds the app's package id.
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).contains("id=garvaria.science.plantsresearch"));

        select(activity, R.id.nav_contact);
        Screens.press("Contact", DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail is addressed to exactly one recipient.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertEquals("PR-Contact", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        select(activity, R.id.nav_contact);
        // The neutral button of the same dialog sends a paper suggestion instead.
        Screens.press("Contact", DialogInterface.BUTTON_NEUTRAL);
        Intent papers = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("PR-Suggested-Papers", papers.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
