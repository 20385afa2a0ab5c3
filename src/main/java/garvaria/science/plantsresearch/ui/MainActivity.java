package garvaria.science.plantsresearch.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Plant;

import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;
import app.papers.UserListViewModel;

import app.ui.BackgroundTask;
import app.ui.BackgroundTask2;
import app.ui.BillingSetupListener;
import app.ui.DelayedActivityIndexRunnable;
import app.ui.CallbackRunnable;
import app.ui.DismissListener2;
import app.ui.DrawerToggleListener;
import app.ui.IndexedRefreshRunnable;
import app.ui.IngredientsFragment;
import app.ui.ListsFragment;
import app.ui.EmailFeedbackListener;
import app.ui.MainActivityDialogListener;
import app.ui.MainActivityTask;
import app.ui.MainActivityTask2;
import app.ui.NotesFragment;
import app.ui.OneListFragment;
import app.ui.OnePlantFragment;
import app.ui.PapersFragment;
import app.ui.PlantsFragment;
import app.ui.DispatchRunnable;
import app.ui.PurchaseQueryListener;
import app.ui.PurchaseResponseHandler;
import app.ui.RecipesFragment;
import app.ui.ReloadClickListener3;
import app.ui.ShareAppClickListener;
import app.ui.ShareByEmailListener;
import app.ui.SetNavigationIconRunnable;
import app.ui.MainPreferencesFragment;
import app.ui.SubscriptionClickListener;
import app.ui.TaskRunnable;

import garvaria.science.plantsresearch.R;

/**
 * The activity is its own navigation listener, so drawer clicks arrive in
 * onNavigationItemSelected. Fragments are created once in onCreate and kept in fields, so
 * replaceFragment and the back stack reuse the same instances for the whole life of the activity.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public PlantsFragment plantsFragment;
    // The message shown last: one shown while another is on screen waits for it, and meanwhile
    // Snackbar's manager holds it only weakly, so a garbage collection would drop it unseen.
    public Snackbar lastSnackbar;
    public Bundle plantsArgs;
    public RecipesFragment recipesFragment;
    public PapersFragment papersFragment;
    public ListsFragment listsFragment;
    public MainPreferencesFragment settingsFragment;
    public NotesFragment notesFragment;
    public OneListFragment oneListFragment;
    /**
     * Opens OneListFragment on list id 1 with the favorites title and description; on a first run
     * reloadData gives the first default list, row 1, the same favorites description.
     */
    public Bundle oneListArgs;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Holds localDatabase and paperDatabase plus the row helpers reloadData uses; it is built by
     * SearchViewModelFactory in onCreate.
     */
    public PaperViewModel paperViewModel;
    public UserListViewModel userListViewModel;
    /**
     * Raw lists of Paper and Plant read from PAPERS and PLANTS. reloadData assigns new list
     * objects instead of refilling these, so a reference taken before a reload keeps the old
     * contents.
     */
    public ArrayList plants = new ArrayList();
    public ArrayList papers = new ArrayList();
    /**
     * LOCAL_PAPERS and LOCAL_PLANTS rows as LocalPaper and LocalPlant. These are final, so they
     * are cleared and refilled in place after writes; recalcCounts and updateListEntries read
     * whatever they held at the last refill.
     */
    public final ArrayList localPapers = new ArrayList();
    public final ArrayList localPlants = new ArrayList();
    public final long initialListId = -1;
    public final long initialIngredientId = -1;
    /**
     * Per-plant counters keyed by English name. CASE_INSENSITIVE_ORDER makes lookups ignore case,
     * so a paper listing garlic matches the plant Garlic. reloadData seeds every plant at zero;
     * recentCounts, localCounts and unreadCounts only count names already seeded, while
     * totalCounts also gains keys for names that are not plants.
     */
    public final TreeMap<String, Integer> recentCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> localCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> totalCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> unreadCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * True while the local tables are being filled for the first time. onCreate sets it when
     * LOCAL_PAPERS is empty, showAppGuide clears it before copyDatabase, and reloadData sets it
     * again from whether localPapers is empty.
     */
    public boolean firstRun = false;
    /**
     * Papers and plants added by the last reloadData pass; they are reset to zero in each branch
     * that can add rows and otherwise keep their earlier values.
     */
    public int newPaperCount;
    public int newGeneraCount;
    /**
     * Language code of the first configured locale; any code but en gets the translation notice
     * and the RequestTranslationButton preference.
     */
    public String language;
    /**
     * Set by reloadData when papers or plants were added or when stored names or totals differ; in
     * later runs any of them being true makes reloadData rebuild the top tags through
     * updatePlantTags.
     */
    public boolean papersChanged = false;
    public boolean plantsChanged = false;
    public boolean namesChanged = false;
    // number of days for recent entries
    public final int recentDays = 39;
    /**
     * showAppGuide makes the label visible and copyDatabase the progress bar, just before the load
     * is queued.
     */
    public TextView loadingLabel;
    public ProgressBar progressBar;
    // The ad banner that HideBannerListener hides.
    public View banner;
    public FirebaseAnalytics firebaseAnalytics;
    public e2.c_2 billingClient;
    /**
     * True for two seconds after a back press on the last screen; a second press in that window
     * leaves the activity.
     */
    public boolean exitPending = false;
    /**
     * Number of delayed checks scheduleFavoritesFix has queued; it queues none once this reaches
     * three.
     */
    public int favoritesFixAttempts = 0;
    public SharedPreferences preferences;
    public View frameContainer;
    /**
     * Handler on the BackgroundThread started in copyDatabase; it is null until copyDatabase has
     * run, and onDestroy quits its looper.
     */
    public Handler backgroundHandler;
    /**
     * Main-thread handler, also created in copyDatabase. reloadData posts its UI steps here, and
     * in this class mainHandler is assigned only in copyDatabase, so copyDatabase has to run
     * before reloadData.
     */
    public Handler mainHandler;
    /**
     * Starting retry counter that handlePurchase passes to setPremium and clearPremium.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * In-memory copies of the is_Premium and show_ads preferences. onCreate reads both with false
     * as default, setPremium sets both, and clearPremium resets isPremium.
     */
    public boolean isPremium = false;
    public boolean showAds = true;

    /**
     * Builds all screen state synchronously, then chooses between the first-run dialogs and an
     * immediate copyDatabase. No data is loaded here; loading starts only from copyDatabase,
     * either now or from the last first-run dialog.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_new);

        // Private mode, on the same file the preference screens use.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reset before the LOCAL_PAPERS check below, which is what sets firstRun for the dialogs.
        firstRun = false;
        namesChanged = false;
        // Both preferences default to false, so until a billing result is stored a fresh install
        // is neither premium nor marked to show ads.
        isPremium = preferences.getBoolean("is_Premium", false);
        showAds = preferences.getBoolean("show_ads", false);
        // getLocales().get(0) is the user's top-ranked locale and getLanguage gives its language
        // code, such as en.
        language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        if (!language.equals("en")) {
            SharedPreferences.Editor editor = preferences.edit();
            // The preference is written only when missing, so a value stored earlier is not
            // overwritten on later starts.
            if (!preferences.contains("RequestTranslationButton")) {
                editor.putBoolean("RequestTranslationButton", true).apply();
                editor.apply();
            }
        }

        // obtain the FirebaseAnalytics instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // initialize an instance of the billing client
        billingClient = new e2.c_2(new e2.f_2(), this, new PurchaseResponseHandler(this));

        // instantiate the ViewModel - the factory receives the initial list ID and ingredient ID
        SearchViewModelFactory factory = new SearchViewModelFactory(this.getApplication(), null, -1, -1, null, null, initialListId, initialIngredientId, -1);
        // The ViewModelProvider is tied to this activity's ViewModelStore, so the factory runs
        // only when no PaperViewModel is stored there yet and an existing one is reused across
        // configuration changes.
        paperViewModel = new ViewModelProvider(getViewModelStore(), factory).get(PaperViewModel.class);
        // Created with the default factory, unlike paperViewModel above.
        userListViewModel = new ViewModelProvider(this).get(UserListViewModel.class);

        plantsFragment = new PlantsFragment();
        plantsArgs = new Bundle();
        recipesFragment = new RecipesFragment();
        Bundle recipeFragmentArgs = new Bundle();
        // RecipesFragment opens in editor mode; -1 is the value used throughout these bundles
        // where no paper, ingredient or recipe is chosen.
        recipeFragmentArgs.putInt("filtered_recipes_code", RecipesFragment.EDITOR_MODE);
        recipeFragmentArgs.putLong("paper_id", -1);
        recipesFragment.setArguments(recipeFragmentArgs);
        papersFragment = new PapersFragment();
        Bundle papersArgs = new Bundle();
        papersArgs.putString("non_specific", getResources().getString(R.string.articles_));
        papersArgs.putInt("papers_request_code", 0);
        papersArgs.putLong("ingredient_ID", -1);
        papersArgs.putLong("recipe_ID", -1);
        // The premium flag is copied into the arguments when the fragment is built; setPremium and
        // clearPremium do not touch these bundles later.
        papersArgs.putBoolean("is_user_premium", isPremium);
        papersFragment.setArguments(papersArgs);
        listsFragment = new ListsFragment();
        settingsFragment = new MainPreferencesFragment();
        notesFragment = new NotesFragment();
        OnePlantFragment onePlantFragment = new OnePlantFragment();
        Bundle onePlantArgs = new Bundle();

        // initialize oneListFragment
        oneListFragment = new OneListFragment();
        oneListArgs = new Bundle();
        oneListArgs.putString("list_name", getResources().getString(R.string.favorites));
        oneListArgs.putLong("list_id", 1);
        oneListArgs.putLong("ingredient_ID", -1);
        oneListArgs.putBoolean("is_user_premium", isPremium);
        oneListArgs.putString("list_description", getResources().getString(R.string.favorites_description));
        oneListFragment.setArguments(oneListArgs);

        loadingLabel = findViewById(R.id.textfield_loading_database_label);
        progressBar = findViewById(R.id.mainProgressBar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        final int[] menuIds = {R.id.nav_plants, R.id.nav_papers, R.id.nav_favorites, R.id.nav_custom_lists};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int i = 0; i < menuIds.length; i++) {
            topLevelDestinations.add(menuIds[i]);
        }
        // Drawer item clicks come back to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
        // handling of toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Posted to the toolbar's message queue, so it runs after onCreate returns and after
        // setSupportActionBar has set up the toolbar.
        toolbar.post(new SetNavigationIconRunnable(this, toolbar));
        // The toolbar's navigation button opens and closes the drawer through
        // DrawerToggleListener.
        toolbar.setNavigationOnClickListener(new DrawerToggleListener(drawer));

        // check on whether the app is run for the first time --- if local_papers is empty
        SQLiteDatabase db = paperViewModel.localDatabase.getReadableDatabase();
        // EXISTS yields 1 when LOCAL_PAPERS holds at least one row and 0 otherwise; LIMIT 1 lets
        // the inner query stop at the first row.
        String CHECK_EXISTS = "SELECT EXISTS (SELECT 1 FROM LOCAL_PAPERS LIMIT 1)";
        boolean checkExistsValue;
        try (Cursor c = db.rawQuery(CHECK_EXISTS, null)) {
            // moveToFirst is false only for a cursor with no row, which leaves checkExistsValue
            // false just as an empty table does.
            checkExistsValue = c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            // try-with-resources closes the cursor before this finally block closes the database
            // handle.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // No local paper means nothing has been stored yet: firstRun is set and copyDatabase waits
        // for the dialogs.
        if (!checkExistsValue) {
            firstRun = true;
            if (!language.equals("en")) {
                // Non-English first run: the translation notice is shown first and, since firstRun
                // is true, cannot be cancelled; its OK button goes to ReloadClickListener3.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme);
                builder.setTitle(getResources().getString(R.string.translation_disclaimer)).setMessage(getResources()
                                .getString(R.string.language_intro_message))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new ReloadClickListener3(this))
                        .setCancelable(!firstRun);
                builder.create();
                builder.show();
            } else {
                // show disclaimer if user uses app for the first time and if it's the right language (only English so far)
                showUserAgreement();
            }
        } else {
            // Returning user: copy and load start straight away without any dialog.
            copyDatabase();
        }
    }

    /**
     * One synchronisation pass between the data tables and the user's local tables. The branch
     * taken depends on whether LOCAL_PAPERS is empty and on how the local row counts compare with
     * the fetched ones. Each table access opens and closes its own database handle, and UI steps
     * are posted to mainHandler, which copyDatabase must have created.
     */
    public final void reloadData() {
        papers.clear();
        plants.clear();
        // load all papers
        ArrayList<Paper> allPapers = new ArrayList<>();
        // Each query closes its cursor and handle in finally. An empty table gives a cursor whose
        // moveToFirst fails; isAfterLast is then true and nothing is added.
        SQLiteDatabase papersDb = paperViewModel.paperDatabase.getWritableDatabase();
        Cursor papersCursor = papersDb.query("PAPERS", paperViewModel.paperColumns, null, null, null, null, null);
        try {
            papersCursor.moveToFirst();
            while (!papersCursor.isAfterLast()) {
                allPapers.add(PaperViewModel.paperFromCursor(papersCursor));
                papersCursor.moveToNext();
            }
        } finally {
            papersCursor.close();
            papersDb.close();
        }
        // papers now points at the new list; the clear above only emptied the old one.
        papers = allPapers;
        // load all plants
        ArrayList<Plant> allPlants = new ArrayList<>();
        SQLiteDatabase plantsDb = paperViewModel.paperDatabase.getWritableDatabase();
        Cursor plantsCursor = plantsDb.query("PLANTS", paperViewModel.plantColumns, null, null, null, null, null);
        try {
            plantsCursor.moveToFirst();
            while (!plantsCursor.isAfterLast()) {
                allPlants.add(paperViewModel.plantFromCursor(plantsCursor));
                plantsCursor.moveToNext();
            }
        } finally {
            plantsCursor.close();
            plantsDb.close();
        }
        plants = allPlants;
        // Every plant gets a zero entry in all four maps, and these keys decide which names the
        // counting code accepts. Names are compared ignoring case, so two plants whose names
        // differ only in case share one entry.
        for (Object o : plants) {
            Plant item = (Plant) o;
            recentCounts.put(item.getEnglishName(), 0);
            localCounts.put(item.getEnglishName(), 0);
            unreadCounts.put(item.getEnglishName(), 0);
            totalCounts.put(item.getEnglishName(), 0);
        }
        // The first-run test below reads localPapers, so it is refilled from the database before
        // the branch.
        localPapers.clear();
        localPlants.clear();
        localPapers.addAll(paperViewModel.getLocalPapers());
        localPlants.addAll(paperViewModel.getLocalPlants());

        // first run: no local papers stored yet
        if (localPapers.size() < 1) {
            // Every fetched paper becomes a local paper and is counted as unread for each plant it
            // lists, since none has been seen yet.
            firstRun = true;
            Date today = new Date();
            Date date = new Date();
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // One date string for all inserts, so every paper in this pass gets the same stamp
            // even if the day changes during the loop.
            String updated = currentDate();
            for (Object o : papers) {
                Paper paper = (Paper) o;
                long paperId = paper.getId();
                String filterName = paper.getWhichPlants();
                paperViewModel.addLocalPaper(paperId, updated, filterName);
                String list = paper.getWhichPlants();
                // Plant names are separated by semicolons and trimmed before lookup, so ' Garlic'
                // and 'Garlic' count as the same name; names that are not plants are ignored here.
                String[] paperFilters = list.split(";");
                String pubDate = paper.getDatePaperAddedToPR();
                for (int n = 0; n < paperFilters.length; n++) {
                    // make sure subject is in the total search list
                    String filName = paperFilters[n].trim();
                    if (localCounts.containsKey(filName)) {
                        localCounts.merge(filName, 1, Integer::sum);
                        unreadCounts.merge(filName, 1, Integer::sum);
                    }
                    // On a ParseException date keeps its previous value: the result of an earlier
                    // parse, or the current time if none succeeded yet, which makes the paper
                    // count as recent.
                    try {
                        date = df.parse(pubDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // count papers published within the last recentDays days
                    long diff = Math.abs(today.getTime() - date.getTime());
                    // toDays truncates and the difference is absolute: a paper added 38 days and
                    // 23 hours ago gives 38 and is recent, one added 39 days ago gives 39 and is
                    // not, and a future date is measured the same way.
                    long days = TimeUnit.MILLISECONDS.toDays(diff);
                    if (days < recentDays) {
                        if (recentCounts.containsKey(filName))
                            recentCounts.merge(filName, 1, Integer::sum);
                    }
                }
            }
            // Writes one LOCAL_PLANTS row per plant with the counts just gathered; the null checks
            // pass for every plant, since each name was seeded above.
            for (Object value : plants) {
                Plant plant = (Plant) value;
                String plantName = plant.getEnglishName();
                long plantId = plant.getId();
                if (localCounts.get(plantName) != null && unreadCounts.get(plantName) != null) {
                    paperViewModel.addLocalPlant(plantId, localCounts.get(plantName), unreadCounts.get(plantName), plantName);
                }
            }
        } else {
            // Returning user: the local tables exist, and comparing row counts decides what was
            // added.
            firstRun = false;
            // compare LOCAL papers and plants arrays to main ones
            localPapers.clear();
            localPlants.clear();
            localPapers.addAll(paperViewModel.getLocalPapers());
            localPlants.addAll(paperViewModel.getLocalPlants());
            int localPapersSize = localPapers.size();
            int localPlantsSize = localPlants.size();
            int papersSize = papers.size();
            int plantsSize = plants.size();
            // Fewer local rows than fetched rows means rows were added. Sizes are compared only in
            // the three combinations below; any other case, such as equal sizes or more local rows
            // than fetched ones, only recalculates counts in the final else.
            if (localPlantsSize < plantsSize && localPapersSize < papersSize) {
                // both papers and plants were added
                mainHandler.post(new BackgroundTask2(2, this));
                // indicate both updated
                plantsChanged = true;
                papersChanged = true;
                // reset counts
                newGeneraCount = 0;
                newPaperCount = 0;
                // fetch / find the last ID
                long lastID = paperViewModel.getLastLocalPaperId();
                // the last paper's category selects how new papers are found
                int category = Integer.parseInt(((Paper) papers.get(papers.size() - 1)).getAdminName() != null ? ((Paper) papers.get(papers.size() - 1)).getAdminName() : "0");
                // The category is the last fetched paper's admin name read as an integer, with
                // null read as 0; a non-numeric value makes parseInt throw NumberFormatException
                // out of reloadData. Category 1 walks all papers by id, category 0 walks a slice
                // by position, and any other value adds no paper.
                if (category == 1) {
                    // Example with lastID 120 and ids 1 to 125: ids 121 to 125 are added and
                    // linked, giving newPaperCount 5, and ids 1 to 120 only have their plant lists
                    // rewritten from the fetched papers.
                    for (Object o : papers) {
                        Paper paper = (Paper) o;
                        long searchID = paper.getId();
                        String PAPER_PLANTS = paper.getWhichPlants();
                        // papers after the last local ID are new, the others get their plants updated
                        if (searchID >= lastID && (searchID != lastID)) {
                            if (searchID > lastID) {
                                newPaperCount++;
                                String PAPER_FILTERS = paper.getPrimaryTags();
                                // paper added to local db
                                paperViewModel.addLocalPaper(searchID, currentDate(), PAPER_PLANTS);
                                // link the newly added paper to the lists matching its tags
                                linkPaperTags(PAPER_FILTERS, searchID);
                            }
                        } else {
                            paperViewModel.updateLocalPaperPlants(searchID, PAPER_PLANTS);
                        }
                    }
                } else if (category == 0) {
                    // The slice starts at list position lastID: with 125 papers and lastID 120 it
                    // scans positions 120 to 124 and adds those whose id is above 120, and papers
                    // before that position are not examined. A lastID larger than the list size
                    // makes subList throw IndexOutOfBoundsException.
                    for (Object o : papers.subList((int) lastID, papers.size())) {
                        Paper paper = (Paper) o;
                        long searchID = paper.getId();
                        if (searchID > lastID) {
                            newPaperCount++;
                            String PAPER_PLANTS = paper.getWhichPlants();
                            String PAPER_FILTERS = paper.getPrimaryTags();
                            paperViewModel.addLocalPaper(searchID, currentDate(), PAPER_PLANTS);
                            // link the newly added paper to the lists matching its tags
                            linkPaperTags(PAPER_FILTERS, searchID);
                        }
                    }
                }
                // update LOCAL_PAPERS array list with new data
                localPapers.clear();
                // Refilled before recalcCounts so the newly added local papers enter localCounts
                // and unreadCounts.
                localPapers.addAll(paperViewModel.getLocalPapers());
                // recalculate the counts
                recalcCounts();
                // update known local plants and add new ones
                long lastPlantID = paperViewModel.getLastLocalPlantId();
                for (Object o : plants) {
                    Plant plant = (Plant) o;
                    String plantName = plant.getEnglishName();
                    long plantId = plant.getId();
                    if (localCounts.get(plantName) != null && unreadCounts.get(plantName) != null) {
                        // Plants whose id is at or below the highest local plant id already have a
                        // row and only get their counts updated. Higher ids are inserted and
                        // counted in newGeneraCount.
                        if (plant.getId() <= lastPlantID) {
                            paperViewModel.updateLocalPlantCounts(localCounts.get(plantName), unreadCounts.get(plantName), plantId, plantName);
                        } else {
                            newGeneraCount++;
                            paperViewModel.addLocalPlant(plantId, localCounts.get(plantName), unreadCounts.get(plantName), plantName);
                        }
                    }
                }
                // update LOCAL_PLANTS array list
                localPlants.clear();
                // Refilled so the name check after the branches sees the rows just inserted.
                localPlants.addAll(paperViewModel.getLocalPlants());
            } else if (localPlantsSize < plantsSize && localPapersSize == papersSize) {
                // only plants were added
                mainHandler.post(new CallbackRunnable(1, this));
                // indicate plants updated
                plantsChanged = true;
                // indicate no papers updated
                papersChanged = false;
                // reset counters
                newGeneraCount = 0;
                newPaperCount = 0;
                // Counts come from the existing local papers, since no paper was added in this
                // branch. Only plants with an id above the highest local plant id are inserted;
                // plants that already have a row keep their stored counts here.
                recalcCounts();

                long lastPlantID = paperViewModel.getLastLocalPlantId();
                // iterate through plants
                for (Object o : plants) {
                    Plant plant = (Plant) o;
                    String plantName = plant.getEnglishName();
                    long plantId = plant.getId();
                    if (localCounts.get(plantName) != null && unreadCounts.get(plantName) != null) {
                        if (plant.getId() > lastPlantID) {
                            newGeneraCount++;
                            // add new plant to LOCAL_PLANTS
                            paperViewModel.addLocalPlant(plantId, localCounts.get(plantName), unreadCounts.get(plantName), plantName);
                        }
                    }
                }
                // update LOCAL_PLANTS array list
                localPlants.clear();
                localPlants.addAll(paperViewModel.getLocalPlants());
            } else if (localPlantsSize == plantsSize && localPapersSize < papersSize) {
                // only papers were added
                mainHandler.post(new MainActivityTask2(this, 1));
                // indicate no plants updated
                plantsChanged = false;
                // indicate papers updated
                papersChanged = true;
                // reset counters
                newGeneraCount = 0;
                newPaperCount = 0;

                // Same paper handling as the first branch; the difference lies in the posted task
                // and in the plant step, which here rewrites counts of existing local plants
                // through updateListEntries instead of inserting any.
                long lastID = paperViewModel.getLastLocalPaperId();
                int category = Integer.parseInt(((Paper) papers.get(papers.size() - 1)).getAdminName() != null ? ((Paper) papers.get(papers.size() - 1)).getAdminName() : "0");
                if (category == 1) {
                    for (Object o : papers) {
                        Paper paper = (Paper) o;
                        long searchID = paper.getId();
                        // papers after the last local ID are new, the others get their plants updated
                        if (searchID >= lastID && (searchID != lastID)) {
                            if (searchID > lastID) {
                                newPaperCount++;
                                String PAPER_FILTERS = paper.getPrimaryTags();
                                String PAPER_PLANTS = paper.getWhichPlants();
                                paperViewModel.addLocalPaper(searchID, currentDate(), PAPER_PLANTS);
                                // link the newly added paper to the lists matching its tags
                                linkPaperTags(PAPER_FILTERS, searchID);
                            }
                        } else {
                            paperViewModel.updateLocalPaperPlants(searchID, paper.getWhichPlants());
                        }
                    }
                } else if (category == 0) {
                    for (Object o : papers.subList((int) lastID, papers.size())) {
                        Paper paper = (Paper) o;
                        long searchID = paper.getId();
                        if (searchID > lastID) {
                            newPaperCount++;
                            String PAPER_PLANTS = paper.getWhichPlants();
                            String PAPER_FILTERS = paper.getPrimaryTags();
                            paperViewModel.addLocalPaper(searchID, currentDate(), PAPER_PLANTS);
                            // link the newly added paper to the lists matching its tags
                            linkPaperTags(PAPER_FILTERS, searchID);
                        }
                    }
                }
                // update LOCAL_PAPERS array list with new data and recalculate the counts
                localPapers.clear();
                localPapers.addAll(paperViewModel.getLocalPapers());
                recalcCounts();
                // push the recalculated counts to the local plants
                updateListEntries();
            } else {
                // No additions detected: counts are recomputed for the name and total check below,
                // and no changed flag is set in this branch.
                recalcCounts();
            }
            // Posted after every non-first-run branch; a first run does not post it.
            mainHandler.post(new DispatchRunnable(1, this));
        }
        // iterate through LOCAL plants and check names for possible changes
        ArrayList<LocalPlant> remotePlants = localPlants;
        // The name and total check runs on first and later runs alike, over localPlants as last
        // refilled. A local plant whose stored name differs from the fetched name for the same id
        // gets the fetched name on the in-memory object, which updateListEntries later reads.
        for (LocalPlant remotePlant : remotePlants) {
            long id = remotePlant.getStaticPlantID();
            String localName = remotePlant.getNameOfPlant();
            int listSize = remotePlant.getNumberOfPapers();
            for (Object o : plants) {
                Plant plant = (Plant) o;
                long plantId = plant.getId();
                String onlineName = plant.getEnglishName();
                // if names do not match
                if ((plantId == id) && (!onlineName.equals(localName))) {
                    namesChanged = true;
                    remotePlant.setNameOfPlant(onlineName);
                }
            }
            // compare the stored total with the recalculated one
            if (totalCounts.get(localName) != null) {
                // listSize is an int, so the Integer from totalCounts is unboxed and compared by
                // value. The lookup uses the name read before any rename above, and a plant with
                // no entry in totalCounts is not checked.
                if (totalCounts.get(localName) != listSize) {
                    namesChanged = true;
                }
            }
        }
        // update if difference from values in remote plants
        if (namesChanged) {
            // recalcCounts resets namesChanged to false, so it is set again for the later
            // plantsChanged/papersChanged/namesChanged check, which rebuilds the top tags.
            recalcCounts();
            namesChanged = true;
            // Writes the recomputed counts, with each local plant's current in-memory name,
            // through updateLocalPlantCounts.
            updateListEntries();
        }
        // add default / starting lists
        if (firstRun) {
            // First run only: creates the default user lists, example notes, tag links and hidden
            // flags, then the top tags.
            String updated = currentDate();
            String[] listArray = getResources().getStringArray(R.array.default_lists);
            // The description update addresses row i + 1, so it expects the list inserted from
            // array entry i to get id i + 1; the first entry is then row 1, the favorites list
            // that oneListArgs opens.
            for (int i = 0; i < listArray.length; i++) {
                // add the list
                SQLiteDatabase listDb = paperViewModel.localDatabase.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("LIST_NAME", listArray[i]);
                    values.put("LIST_NUMBER_OF_PAPERS", 0);
                    values.put("LIST_UPDATED", updated);
                    values.put("LIST_HIDDEN", 0);
                    values.put("LIST_TYPE", 0);
                    // insert returns the new row id, or -1 when the insert fails, in which case
                    // the query below finds no row.
                    long insertedId = listDb.insert("USER_LISTS", null, values);
                    Cursor listCursor = listDb.query("USER_LISTS", paperViewModel.userListColumns, "ID = " + insertedId, null, null, null, null);
                    if (listCursor.moveToFirst()) {
                        paperViewModel.userListFromCursor(listCursor);
                        listCursor.close();
                    }
                } finally {
                    if (listDb.isOpen()) {
                        listDb.close();
                    }
                }
                String description;
                // Row 1 gets the favorites description and every other list the generic one.
                if (i == 0) {
                    description = getResources().getString(R.string.favorites_description);
                } else {
                    description = getResources().getString(R.string.custom_list_generic_description);
                }
                String descriptionUpdated = currentDate();
                // set the list description
                SQLiteDatabase descriptionDb = paperViewModel.localDatabase.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("LIST_DESCRIPTION", description);
                    values.put("LIST_UPDATED", descriptionUpdated);
                    descriptionDb.update("USER_LISTS", values, "ID = ?", new String[]{String.valueOf(i + 1L)});
                } finally {
                    if (descriptionDb.isOpen()) {
                        descriptionDb.close();
                    }
                }
            }
            // add some initial example notes
            paperViewModel.addNote(16, getResources().getString(R.string.note1_title), getResources().getString(R.string.note1_content), currentDate());
            paperViewModel.addNote(68, getResources().getString(R.string.note2_title), getResources().getString(R.string.note2_content), currentDate());
            paperViewModel.addNote(84, getResources().getString(R.string.note3_title), getResources().getString(R.string.note3_content), currentDate());

            // Links every fetched paper to the user lists matching its primary tags. The switch
            // below is the same tag-to-list mapping as in linkPaperTags, so a tag added to one
            // mapping has to be added to the other for new and first-run papers to be linked
            // alike.
            for (Object value : papers) {
                Paper paper = (Paper) value;
                String ingredients = paper.getPrimaryTags();
                String[] filters = ingredients.split(";");
                long paperID = paper.getId();
                for (int j = 0; j < filters.length; j++) {
                    int subjectID = -1;
                    // normalize the tag
                    String tag = filters[j].trim().toLowerCase();
                    // Tags are trimmed and lower-cased first, so ' Anti-Cancer' becomes
                    // anti-cancer and links to list 5; a tag with no case leaves subjectID at -1
                    // and links nothing.
                    switch (tag) {
                        case "anticancer":
                        case "anti-cancer":
                        case "antitumor":
                        case "anti-tumor":
                        case "cancer":
                            subjectID = 5;
                            break;
                        case "chemoprotective":
                            subjectID = 12;
                            break;
                        case "antibacterial":
                        case "antibacterials":
                            subjectID = 2;
                            break;
                        case "antifungal":
                        case "antifungals":
                        case "anti-fungal":
                            subjectID = 4;
                            break;
                        case "antiviral":
                        case "antivirals":
                        case "anti-viral":
                            subjectID = 3;
                            break;
                        case "pain relief":
                        case "antinociceptive":
                            subjectID = 7;
                            break;
                        case "anti-anxiety":
                        case "anxiolytic":
                            subjectID = 11;
                            break;
                        case "anti-depression":
                        case "antidepressant":
                            subjectID = 10;
                            break;
                        case "anti-inflammatory":
                        case "anti-inflammatories":
                            subjectID = 8;
                            break;
                        case "anti-aging":
                        case "cell senescence":
                            subjectID = 9;
                            break;
                        case "antioxidant":
                        case "antioxidants":
                            subjectID = 6;
                            break;
                        case "iron":
                        case "metal detox - iron":
                            subjectID = 19;
                            break;
                        case "lead":
                        case "metal detox - lead":
                            subjectID = 16;
                            break;
                        case "mercury":
                        case "metal detox - mercury":
                            subjectID = 15;
                            break;
                        case "cadmium":
                        case "metal detox - cadmium":
                            subjectID = 17;
                            break;
                        case "chromium":
                        case "metal detox - chromium":
                            subjectID = 18;
                            break;
                        case "brain":
                        case "neuroprotective":
                            subjectID = 13;
                            break;
                        case "wound-healing":
                        case "wound healing":
                        case "wound":
                            subjectID = 14;
                            break;
                        case "food":
                        case "nutritional value":
                        case "cooking":
                            subjectID = 24;
                            break;
                        case "skin health":
                        case "dermatology":
                        case "skin":
                            subjectID = 32;
                            break;
                        case "corrosion":
                        case "anti-corrosion":
                        case "corrosion protection":
                            subjectID = 34;
                            break;
                        case "mathematics":
                            subjectID = 36;
                            break;
                        case "materials":
                        case "materials science":
                            subjectID = 35;
                            break;
                        case "engineering":
                            subjectID = 37;
                            break;
                        case "physics":
                            subjectID = 38;
                            break;
                        case "chemistry":
                            subjectID = 39;
                            break;
                        case "biology":
                            subjectID = 40;
                            break;
                        case "horticulture":
                        case "agriculture":
                            subjectID = 20;
                            break;
                        case "farm":
                        case "farming":
                            subjectID = 22;
                            break;
                        case "aquaculture":
                        case "fish":
                            subjectID = 21;
                            break;
                        case "gardening":
                        case "garden":
                            subjectID = 23;
                            break;
                        case "hair":
                        case "hair loss":
                            subjectID = 30;
                            break;
                        case "muscle":
                        case "muscle recovery":
                        case "muscle health":
                            subjectID = 26;
                            break;
                        case "muscle relaxant":
                        case "myorelaxant":
                            subjectID = 27;
                            break;
                        case "exercise":
                        case "workout":
                        case "exercise support":
                        case "exercise recovery":
                            subjectID = 28;
                            break;
                        case "performance enhancer":
                        case "cognitive performance":
                        case "physical performance":
                            subjectID = 29;
                            break;
                        case "hearing":
                        case "hearing loss":
                            subjectID = 31;
                            break;
                        case "solar":
                        case "solar harvesting":
                        case "solar cells":
                            subjectID = 33;
                            break;
                        case "food preservation":
                            subjectID = 25;
                            break;
                    }
                    if (subjectID != -1) {
                        linkTag(subjectID, paperID);
                    }
                }
            }
            // hide empty lists except the list with ID 1
            ArrayList<UserList> userLists = new ArrayList<>();
            // Reads every list except those of type 2, then hides each one whose stored paper
            // count is still zero after the tag links above.
            SQLiteDatabase localDb = null;
            Cursor c = null;
            try {
                localDb = paperViewModel.localDatabase.getReadableDatabase();
                c = localDb.query("USER_LISTS", paperViewModel.userListColumns, null, null, null, null, null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    UserList list = paperViewModel.userListFromCursor(c);
                    if (list.getListType() != 2) userLists.add(list);
                    c.moveToNext();
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                if (localDb != null && localDb.isOpen()) {
                    localDb.close();
                }
            }
            for (UserList list : userLists) {
                // The favorites list, id 1, stays visible even when it holds no paper.
                if (list.getUserListNumberOfPapers() == 0 && list.getId() != 1) {
                    SQLiteDatabase hideDb = null;
                    try {
                        hideDb = paperViewModel.localDatabase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("LIST_HIDDEN", 1);
                        hideDb.update("USER_LISTS", values, "ID = " + list.getId(), null);
                    } finally {
                        if (hideDb != null && hideDb.isOpen()) {
                            hideDb.close();
                        }
                    }
                }
            }
            // A first run rebuilds top tags regardless of the changed flags.
            updatePlantTags();
        } else {
            // Later runs rebuild top tags only when one of the changed flags is set.
            if ((plantsChanged || papersChanged) || namesChanged) {
                updatePlantTags();
            }
        }
        // finish update
        mainHandler.post(new MainActivityTask(this, 0));
    }

    /**
     * Maps each semicolon-separated tag of one paper to a user list id and links the paper through
     * linkTag. A null tag string becomes the single tag N/A, which no case matches, so nothing is
     * linked; empty pieces and unknown tags are skipped the same way. Example: 'Antioxidant; Iron'
     * links the paper to lists 6 and 19.
     */
    public final void linkPaperTags(String str, long paperId) {
        String[] strings;
        if (str != null) {
            strings = str.split(";");
        } else {
            strings = new String[]{"N/A"};
        }
        int subjectID;
        for (int n = 0; n < strings.length; n++) {
            subjectID = -1;
            // normalize the tag
            String tag = strings[n].trim().toLowerCase();
            // Case labels are lower case and matched after trim and toLowerCase, so only spelling
            // and hyphens must agree; several spellings share one list id.
            switch (tag) {
                case "anticancer":
                case "anti-cancer":
                case "antitumor":
                case "anti-tumor":
                case "cancer":
                    subjectID = 5;
                    break;
                case "chemoprotective":
                    subjectID = 12;
                    break;
                case "antibacterial":
                case "antibacterials":
                    subjectID = 2;
                    break;
                case "antifungal":
                case "antifungals":
                case "anti-fungal":
                    subjectID = 4;
                    break;
                case "antiviral":
                case "antivirals":
                case "anti-viral":
                    subjectID = 3;
                    break;
                case "pain relief":
                case "antinociceptive":
                    subjectID = 7;
                    break;
                case "anti-anxiety":
                case "anxiolytic":
                    subjectID = 11;
                    break;
                case "anti-depression":
                case "antidepressant":
                    subjectID = 10;
                    break;
                case "anti-inflammatory":
                case "anti-inflammatories":
                    subjectID = 8;
                    break;
                case "anti-aging":
                case "cell senescence":
                    subjectID = 9;
                    break;
                case "antioxidant":
                case "antioxidants":
                    subjectID = 6;
                    break;
                case "iron":
                case "metal detox - iron":
                    subjectID = 19;
                    break;
                case "lead":
                case "metal detox - lead":
                    subjectID = 16;
                    break;
                case "mercury":
                case "metal detox - mercury":
                    subjectID = 15;
                    break;
                case "cadmium":
                case "metal detox - cadmium":
                    subjectID = 17;
                    break;
                case "chromium":
                case "metal detox - chromium":
                    subjectID = 18;
                    break;
                case "brain":
                case "neuroprotective":
                    subjectID = 13;
                    break;
                case "wound-healing":
                case "wound healing":
                case "wound":
                    subjectID = 14;
                    break;
                case "food":
                case "nutritional value":
                case "cooking":
                    subjectID = 24;
                    break;
                case "skin health":
                case "dermatology":
                case "skin":
                    subjectID = 32;
                    break;
                case "corrosion":
                case "anti-corrosion":
                case "corrosion protection":
                    subjectID = 34;
                    break;
                case "mathematics":
                    subjectID = 36;
                    break;
                case "materials":
                case "materials science":
                    subjectID = 35;
                    break;
                case "engineering":
                    subjectID = 37;
                    break;
                case "physics":
                    subjectID = 38;
                    break;
                case "chemistry":
                    subjectID = 39;
                    break;
                case "biology":
                    subjectID = 40;
                    break;
                case "horticulture":
                case "agriculture":
                    subjectID = 20;
                    break;
                case "farm":
                case "farming":
                    subjectID = 22;
                    break;
                case "aquaculture":
                case "fish":
                    subjectID = 21;
                    break;
                case "gardening":
                case "garden":
                    subjectID = 23;
                    break;
                case "hair":
                case "hair loss":
                    subjectID = 30;
                    break;
                case "muscle":
                case "muscle recovery":
                case "muscle health":
                    subjectID = 26;
                    break;
                case "muscle relaxant":
                case "myorelaxant":
                    subjectID = 27;
                    break;
                case "exercise":
                case "workout":
                case "exercise support":
                case "exercise recovery":
                    subjectID = 28;
                    break;
                case "performance enhancer":
                case "cognitive performance":
                case "physical performance":
                    subjectID = 29;
                    break;
                case "hearing":
                case "hearing loss":
                    subjectID = 31;
                    break;
                case "solar":
                case "solar harvesting":
                case "solar cells":
                    subjectID = 33;
                    break;
                case "food preservation":
                    subjectID = 25;
                    break;
            }
            if (subjectID != -1) {
                linkTag(subjectID, paperId);
            }
        }
    }

    /**
     * Adds one paper to one list when the pair is not already linked and raises the list's stored
     * count to one more than getListPaperCount returns, stamping today's date. A pair that is
     * already linked leaves the count and date untouched, so repeated calls for the same pair
     * change nothing.
     */
    public final void linkTag(int subjectID, long paperID) {
        if (subjectID != -1) {
            long id = subjectID;
            // add the paper to the list if it is not there yet
            if (!paperViewModel.isPaperInList(paperID, id)) {
                paperViewModel.insertListAssociation(paperID, id);
                // increment the list's paper count
                int listCount = paperViewModel.getListPaperCount(id) + 1;
                paperViewModel.updateUserList(listCount, id, currentDate());
            }
        }
    }

    /**
     * After a six-second delay, posts BackgroundTask with code 1 to the background thread, unless
     * the preference read first is already true. The counter grows when a check is queued, not
     * when it runs: if every check finds 20 or more threads it calls this method again, the
     * counter goes 1, 2, 3, and the fourth call queues nothing. backgroundHandler must exist by
     * the time a check runs.
     */
    public final void scheduleFavoritesFix() {
        boolean fixApplied = preferences.getBoolean("favorites_fix_applied", false);
        // Only retry a limited number of times over 18 seconds
        if (favoritesFixAttempts < 3 && !fixApplied) {
            // new Handler() binds to the calling thread's looper, so this method has to be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Thread.activeCount estimates the live threads in the current thread's group;
                    // below 20 the task is posted, otherwise another delayed check is attempted.
                    if (Thread.activeCount() < 20) {
                        backgroundHandler.post(new BackgroundTask(1, MainActivity.this));
                    } else {
                        scheduleFavoritesFix();
                    }
                }
                // Check every 6 seconds
            }, 6000);
            favoritesFixAttempts++;
        }
    }

    // reset counts before calculating recent view
    public final void recalcCounts() {
        // Recomputes all four maps: local and unread counts from localPapers, total and recent
        // counts from papers. Values are zeroed in place with replaceAll, so the keys seeded by
        // reloadData stay and a plant no paper mentions ends at 0. It also clears namesChanged, so
        // a caller that needs the flag afterwards sets it again.
        localCounts.replaceAll((u, v) -> 0);
        unreadCounts.replaceAll((u, v) -> 0);

        namesChanged = false;
        // While firstRun is true the local and unread counts stay at zero; the first-run branch of
        // reloadData fills them itself.
        if (!firstRun) {
            for (Object localPaper : localPapers) {
                LocalPaper paper = (LocalPaper) localPaper;
                String list = paper.getPlantNamesAssociated();
                // A local paper adds 1 to localCounts for each plant name it lists, and 1 to
                // unreadCounts as well when its seen value is 0. Example: an unseen paper for
                // 'Garlic;Ginger' raises both maps by 1 for each plant.
                String[] paperFilters = list.split(";");
                for (int n = 0; n < paperFilters.length; n++) {
                    // make sure subject is in the total search list
                    String filName = paperFilters[n].trim();
                    if (localCounts.containsKey(filName)) {
                        localCounts.merge(filName, 1, Integer::sum);
                        // sum unread subjects as well
                        if (paper.getSeenValue() == 0)
                            unreadCounts.merge(filName, 1, Integer::sum);
                    }
                }
            }
        }
        // reset counts before calculating
        totalCounts.replaceAll((u, v) -> 0);
        recentCounts.replaceAll((u, v) -> 0);
        // get current date and time
        Date today = new Date();
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        for (Object value : papers) {
            Paper paper = (Paper) value;
            String list = paper.getWhichPlants();
            String[] paperFilters = list.split(";");
            String pubDate;
            for (int n = 0; n < paperFilters.length; n++) {
                pubDate = paper.getDatePaperAddedToPR();
                try {
                    date = df.parse(pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // count papers published within the last recentDays days
                long diff = Math.abs(today.getTime() - date.getTime());
                long days = TimeUnit.MILLISECONDS.toDays(diff);
                // recentDays is 39 and the test is strict, so only papers whose date lies fewer
                // than 39 whole days from now count as recent.
                if (days < recentDays) {
                    // make sure subject is in the total search list
                    if (recentCounts.containsKey(paperFilters[n].trim())) {
                        recentCounts.merge(paperFilters[n].trim(), 1, Integer::sum);
                    }
                }
                // totalCounts is raised for every name, including names that are not plants, which
                // become new keys. Example: 'Garlic;Unknownia' adds 1 to Garlic and creates
                // Unknownia with 1. reloadData compares these totals with each local plant's
                // stored paper count.
                totalCounts.merge(paperFilters[n].trim(), 1, Integer::sum);
            }
        }
    }

    /**
     * Shows a fragment in frame_fragment_container and records it on the back stack under
     * transactionName, or pops back to an existing entry of that name. Flag 0 keeps the named
     * entry and removes only those above it: with PLANTS, PAPERS and NOTES stacked, choosing
     * plants again leaves PLANTS on top. Nothing happens while the activity is finishing, and a
     * null or empty tag becomes default.
     */
    public final void replaceFragment(Fragment newFragment, String TAG, String transactionName) {
        fragmentManager = getSupportFragmentManager();
        if (TAG == null || TAG.isEmpty()) TAG = "default";
        if (!isFinishing()) {
            if (isInBackStack(transactionName)) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack(transactionName, 0);
            } else {
                fragmentTransaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit, so popping back
                // slides the opposite way.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.frame_fragment_container, newFragment, TAG);
                // This name is what isInBackStack and onBackPressed search for, so each screen
                // must keep using the same transaction name.
                fragmentTransaction.addToBackStack(transactionName);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Formats the current time in the device's default time zone as a two-digit day, two-digit
     * month and four-digit year joined by slashes, the pattern that reloadData and recalcCounts
     * parse. A new SimpleDateFormat is built per call, so callers on different threads share no
     * formatter.
     */
    public final String currentDate() {
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        return df.format(today);
    }

    // copies the pre-populated database to its location in the internal app memory
    public final void copyDatabase() {
        // Always copies the English asset, whatever the device language, and overwrites any
        // existing plants.db in the app's databases folder. An IOException is printed and startup
        // continues with whatever file is present.
        String DB_NAME = "plants.db";
        // After the copy, each call starts a new HandlerThread, creates both handlers and queues
        // MainActivityTask2 with code 0 on the background thread; the copy itself runs on the
        // thread that calls this method.
        String DB_PATH = getDatabasePath(DB_NAME).getParent() + "/";
        // Path to the just created empty DB
        String outFileName = DB_PATH + DB_NAME;
        // open local DB as input stream and the empty DB as output stream; both are closed on
        // every path, a failed read or write included
        try (InputStream myInput = getAssets().open("en/" + DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 1024 bytes is written with its real length, so the last partial chunk is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        // fragmentManager is set before the task is queued, since onBackPressed and the fragment
        // helpers read this field.
        backgroundHandler.post(new MainActivityTask2(this, 0));
    }

    /**
     * Scans the back stack from the bottom for an entry whose name equals fragmentTag. The names
     * are the transaction names replaceFragment passed to addToBackStack, not fragment tags, and
     * fragmentTag must not be null because equals is called on it.
     */
    public final boolean isInBackStack(String fragmentTag) {
        fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();

        for (int i = 0; i < backStackCount; ++i) {
            if (fragmentTag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                // That fragment is on the back stack.
                return true;
            }
        }
        // Or it isn't on the back stack.
        return false;
    }

    /**
     * Second dialog after the user agreement. The message joins the intro, six titled sections and
     * the conclusion, each block separated by a blank line. On a first run the dialog cannot be
     * cancelled and its button leads to showAppGuide; otherwise the button only closes it.
     */
    public final void showPrivacyPolicy() {
        // show introduction message
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.privacy_policy_title_long)).setMessage(getResources()
                        .getString(R.string.privacy_policy_intro) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_1_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_1_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_2_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_2_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_3_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_3_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_4_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_4_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_5_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_5_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_section_6_title) + "\n" + getResources()
                        .getString(R.string.privacy_policy_section_6_content) + "\n\n" + getResources()
                        .getString(R.string.privacy_policy_conclusion))
                .setPositiveButton(getResources().getString(R.string.understand), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (firstRun) {
                            showAppGuide();
                        }
                    }
                }).setCancelable(!firstRun);
        builder.create();
        builder.show();
    }

    /**
     * Only the exact lowercase text long gives LENGTH_LONG; any other value, short included, gives
     * LENGTH_SHORT. The snackbar is anchored on the activity's content view, and its own layout
     * params are set to full width before show.
     */
    public final void showSnackbar(String snackbarText, String snackbarLength) {
        int snackbarDuration;
        View layout = findViewById(android.R.id.content);
        Snackbar snackbar;
        if (snackbarLength.equals("long")) {
            snackbarDuration = Snackbar.LENGTH_LONG;
        } else {
            snackbarDuration = Snackbar.LENGTH_SHORT;
        }
        snackbar = Snackbar.make(layout, snackbarText, snackbarDuration);
        snackbar.setAction("Action", null);
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
        lastSnackbar = snackbar;
    }

    // push the recalculated counts to every local plant
    public final void updateListEntries() {
        // Looks up each local plant's current name in the case-insensitive maps and writes both
        // counts under the plant's row id; a plant whose name has no entry keeps its stored
        // counts. Renames made by the name check in reloadData are visible here because both read
        // the same localPlants objects.
        for (Object value : localPlants) {
            LocalPlant plant = (LocalPlant) value;
            long plantID = plant.getId();
            String plantName = plant.getNameOfPlant();
            if (localCounts.get(plantName) != null && unreadCounts.get(plantName) != null) {
                paperViewModel.updateLocalPlantCounts(localCounts.get(plantName), unreadCounts.get(plantName), plantID, plantName);
            }
        }
    }

    // show user agreement
    public final void showUserAgreement() {
        // On a first run this dialog gates the app: Agree leads to showPrivacyPolicy, Disagree
        // cancels and ends the task with finishAndRemoveTask, and the dialog cannot be cancelled
        // any other way. When firstRun is false it shows the already-agreed text with a single OK
        // and can be dismissed freely.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.user_agreement)).setMessage(firstRun ? getResources()
                        .getString(R.string.agreement_text) : getResources()
                        .getString(R.string.agreement_text_already_agreed))
                .setPositiveButton(firstRun ? getResources().getString(R.string.agree) : getResources()
                        .getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (firstRun) {
                            showPrivacyPolicy();
                        }
                    }
                });
        if (firstRun) {
            builder.setNegativeButton(getResources().getString(R.string.disagree), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    finishAndRemoveTask();
                }
            });
        }
        builder.setCancelable(!firstRun);
        builder.create();
        builder.show();
    }

    // store the premium status, retrying while the activity is not ready
    public final void setPremium(int counter, boolean announce) {
        // check whether the activity can still show
        if (!isFinishing() && !isDestroyed()) {
            // When the activity is neither finishing nor destroyed, stores is_Premium true,
            // show_ads false and today's check date, each through its own editor, mirrors the
            // first two in the fields, and with announce runs TaskRunnable code 1 on the UI
            // thread. Otherwise counter and announce go to IndexedRefreshRunnable after 500, 600,
            // 700 or 800 ms for counters 0 to 3, and from counter 4 the restart message is shown
            // instead when the activity allows it.
            preferences.edit().putBoolean("is_Premium", true).apply();
            preferences.edit().putBoolean("show_ads", false).apply();
            preferences.edit().putString("premium_last_check_date", currentDate()).apply();
            isPremium = true;
            showAds = false;
            if (announce) {
                // show message on the UI thread
                runOnUiThread(new TaskRunnable(1, this));
            }
        } else if (counter < 4) {
            // retry with a growing delay, at most four times
            new Handler().postDelayed(new IndexedRefreshRunnable(this, counter, announce), (counter * 100L) + 500);
        } else {
            if (!(isFinishing() || isDestroyed())) {
                showSnackbar(getString(R.string.please_restart_app_to_apply), "long");
            }
        }
    }

    // called from billing response
    public final void clearPremium(int counter) {
        // Counterpart of setPremium for a purchase not in the purchased state: stores is_Premium
        // false, show_ads true and the check date and resets isPremium. While the activity is
        // finishing or destroyed the counter goes to DelayedActivityIndexRunnable with the same
        // 500 to 800 ms delays, and from counter 4 it stops without any message.
        if (!isFinishing() && !isDestroyed()) {
            preferences.edit().putBoolean("is_Premium", false).apply();
            preferences.edit().putBoolean("show_ads", true).apply();
            preferences.edit().putString("premium_last_check_date", currentDate()).apply();
            isPremium = false;
        } else if (counter < 4) {
            // retry with a growing delay, at most four times
            new Handler().postDelayed(new DelayedActivityIndexRunnable(this, counter), (counter * 100L) + 500);
        }
    }

    /**
     * Turns one purchase into the premium flags. A purchase in the PURCHASED state that is not yet
     * acknowledged has its token passed to billingClient.p, and premium is granted with an
     * announcement only when that call reports success and one of its product ids is premium; an
     * acknowledged one grants premium without announcement. Any other state clears premium.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
            // acknowledge the purchase if that has not happened yet
            if (!purchase.c.optBoolean("acknowledged", true)) {
                new e2.a_2.a_3();
                String token = purchase.c.optString("token", purchase.c
                        .optString("purchaseToken"));
                // A missing token ends the method with IllegalArgumentException before any billing
                // call is made.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                e2.a_2 tokenParams = new e2.a_2();
                tokenParams.a = token;
                billingClient.p(tokenParams, new e2.b_2() {
                    @Override
                    public final void a(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        // Response code 0 is the Play Billing OK code; for any other code nothing
                        // is stored.
                        if (responseCode == 0) {
                            for (String productSkuKey : ((ArrayList<String>) purchase.a())) {
                                // Product ids are compared ignoring case, and setPremium runs once
                                // for each matching id.
                                if (productSkuKey.equalsIgnoreCase("premium")) {
                                    setPremium(DEFAULT_VALUE, true);
                                }
                            }
                        }
                    }
                });
            } else {
                setPremium(DEFAULT_VALUE, false);
            }
        } else {
            // not in the purchased state
            clearPremium(DEFAULT_VALUE);
        }
    }

    // handle back behavior from recipes fragment
    @Override
    public final void onBackPressed() {
        // Back handling depends on back-stack depth. With one entry or none, a first press shows a
        // hint and arms exitPending for two seconds, and a second press within that window leaves
        // the activity. Deeper stacks pop one entry, except that the press is refused with a
        // message while a recipe is being created.
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            if (!exitPending) {
                exitPending = true;
                showSnackbar(getResources().getString(R.string.press_back_again_to_exit), "short");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            if (isInBackStack("RECIPES_TRANSACTION")) {
                if (isInBackStack("INGREDIENTS_TRANSACTION")) {
                    // The fragment is found by the tag IngredientsFragment, which has to match the
                    // tag it was added with.
                    IngredientsFragment ingredientsFragment = (IngredientsFragment) getSupportFragmentManager().findFragmentByTag("IngredientsFragment");
                    // block while the fragment is missing or its dialog is showing
                    if (ingredientsFragment == null || ingredientsFragment.dialogShowing) {
                        showSnackbar(getResources().getString(R.string.recipe_creation_in_progress), "long");
                        return;
                    }
                    // Pending callbacks on the fragment's handler are removed before the pop, so
                    // queued work does not run against a fragment that is leaving.
                    ingredientsFragment.mainHandler.removeCallbacksAndMessages(null);
                } else if (recipesFragment.shouldShowIngredients) {
                    // Recipes on the stack without ingredients: shouldShowIngredients being true
                    // also refuses the pop.
                    showSnackbar(getResources().getString(R.string.recipe_creation_in_progress), "long");
                    return;
                }
            }
            // popBackStack is asynchronous; the pop happens when the fragment manager next runs
            // its pending transactions.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Application subclass that applies the saved theme before any screen is shown: dark and light
     * force night mode on or off, system_default follows the system, and any other stored value
     * leaves the default night mode unchanged.
     */
    public static class PlantsResearch extends Application {
        @Override
        public final void onCreate() {
            super.onCreate();
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String sTheme = sPrefs.getString("theme", "system_default");
            switch (sTheme) {
                case "dark":
                    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "light":
                    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "system_default":
                    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
            }
        }
    }

    /**
     * Hands a new BillingSetupListener to billingClient.s on every start; onResume does the same
     * right after.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (billingClient != null)
            billingClient.s(new BillingSetupListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Logs a screen_view event named MainActivity on every resume. When billingClient.q() returns
     * false, a query with product type subs, the Play Billing type string for subscriptions, is
     * started with PurchaseQueryListener receiving the result.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // initial Analytics Screen View entry
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "MainActivity");
        bundle.putString("screen_class", MainActivity.this.getClass().getSimpleName());
        if (firebaseAnalytics != null)
            firebaseAnalytics.logEvent("screen_view", bundle);
        if (billingClient != null) {
            if (!billingClient.q()) {
                e2.k_2.a_2 queryParamsBuilder = new e2.k_2.a_2();
                queryParamsBuilder.a = "subs";
                billingClient.r(queryParamsBuilder.a(), new PurchaseQueryListener(this));
            }
            billingClient.s(new BillingSetupListener(this));
        }
    }

    /**
     * The bundle is cleared after the superclass has written to it, so a recreated activity
     * receives empty state and onCreate builds every fragment and field afresh instead of
     * restoring the previous screens.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * Inflates main_drawer_menu into the toolbar's options menu and caches the fragment container
     * view, which is looked up only here.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_drawer_menu, menu);
        frameContainer = findViewById(R.id.frame_fragment_container);
        return true;
    }

    /**
     * Returning false for search leaves the item unhandled by the activity, so other handlers such
     * as the fragments' onOptionsItemSelected can act on it.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.search) {
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The tags and transaction names passed to replaceFragment here are what findFragmentByTag and
     * isInBackStack look for, such as RECIPES_TRANSACTION in onBackPressed. Returning true shows
     * the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each screen item shows the fragment built for it in onCreate, the others a dialog; then the drawer closes.
        int itemId = item.getItemId();
        if (itemId == R.id.nav_plants) {
            replaceFragment(plantsFragment, "PlantsFragment", "PLANTS_TRANSACTION");
        } else if (itemId == R.id.nav_papers) {
            replaceFragment(papersFragment, "AllPapersFragment", "ALL_PAPERS_TRANSACTION");
        } else if (itemId == R.id.nav_favorites) {
            replaceFragment(oneListFragment, "OneListFragment", "FAVORITES_TRANSACTION");
        } else if (itemId == R.id.nav_custom_lists) {
            replaceFragment(listsFragment, "ListsFragment", "LISTS_TRANSACTION");
        } else if (itemId == R.id.nav_recipes) {
            replaceFragment(recipesFragment, "RecipesFragment", "RECIPES_TRANSACTION");
        } else if (itemId == R.id.nav_notes) {
            replaceFragment(notesFragment, "NotesFragment", "NOTES_TRANSACTION");
        } else if (itemId == R.id.nav_settings) {
            replaceFragment(settingsFragment, "SettingsFragment", "SETTINGS_TRANSACTION");
        } else if (itemId == R.id.nav_premium) {
            drawerDialog(item).setPositiveButton(getResources().getString(R.string.subscribe), new MainActivityDialogListener(this)).show();
        } else if (itemId == R.id.nav_share_app) {
            drawerDialog(item).setPositiveButton(getResources().getString(R.string.menu_share), new ShareAppClickListener(this)).show();
        } else if (itemId == R.id.nav_contact) {
            drawerDialog(item).setPositiveButton(getResources().getString(R.string.send_feedback), new EmailFeedbackListener(this))
                    .setNeutralButton(getResources().getString(R.string.suggest_papers), new ShareByEmailListener(this)).show();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }

    // Premium, Share the app and Contact ask first, in a dialog whose buttons do the step.
    private AlertDialog.Builder drawerDialog(MenuItem item) {
        // The Cancel button has no listener; an AlertDialog closes on any button press, so it only
        // dismisses. Callers add the action buttons and call show.
        return new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme).setTitle(item.getTitle())
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
    }

    /**
     * quitSafely lets messages already due on the background thread finish and drops later ones,
     * so a delayed task may never run once the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            backgroundHandler.getLooper().quitSafely();
        }
    }

    /**
     * Confirms an active subscription: OK goes to DismissListener2, the neutral button to
     * SubscriptionClickListener, and back or an outside tap also closes it. show builds the dialog
     * itself.
     */
    public final void showAlreadySubscribedDialog() {
        // add an alert dialog
        AlertDialog.Builder builderQueryResult = new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme);
        // add title and view / message
        builderQueryResult.setTitle(getResources().getString(R.string.premium_activated)).setMessage(getResources()
                        .getString(R.string.already_subscribed_message)).setPositiveButton(getResources().getString(R.string.dialog_ok), new DismissListener2())
                .setNeutralButton(getResources().getString(R.string.manage_subscriptions), new SubscriptionClickListener(this))
                .setCancelable(true);
        // show alert dialog
        builderQueryResult.show();
    }

    // store each plant's most frequent paper tags
    public final void updatePlantTags() {
        // iterate through plants
        for (Object o : plants) {
            // For each plant, gathers the primary tags of every paper whose plant list names it,
            // counts each distinct tag and writes up to six, most frequent first, to LOCAL_PLANTS.
            // Example: two papers tagged antioxidant;anticancer and antioxidant give antioxidant 2
            // and anticancer 1, stored as Antioxidant, Anticancer. It compares every plant with
            // every paper and makes one database update per plant.
            Plant plant = (Plant) o;
            StringBuilder newPlantTags = new StringBuilder();
            // collect the tags of every paper that mentions the plant
            for (Object value : papers) {
                Paper paper = (Paper) value;
                String[] plantNames = paper.getWhichPlants().split(";");
                for (String plantName : plantNames) {
                    // Names are trimmed and compared ignoring case; a paper that lists the plant
                    // twice contributes its tags twice.
                    if (plantName.trim().equalsIgnoreCase(plant.getEnglishName())) {
                        newPlantTags.append(paper.getPrimaryTags().trim()).append(";");
                    }
                }
            }
            // fetch tags from all papers and perform count on each tag entry
            String[] list = {getResources()
                    .getString(R.string.plant_newly_added_tags_pending)};
            // With no paper naming the plant, the single entry is the pending-tags string, which
            // then becomes the stored value. Otherwise the split removes spaces around each
            // semicolon and drops trailing empty pieces.
            if (newPlantTags.length() > 0)
                list = newPlantTags.toString().trim().split("\\s*;\\s*");
            // Stream the Array of Strings and perform frequency analysis
            Map<String, Long> result = Stream.of(list).collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
            // Sort the Map by its values
            List<Map.Entry<String, Long>> sorted = result.entrySet().stream().sorted(Collections.reverseOrder(Map.Entry.comparingByValue())).collect(Collectors.toList());
            // Counting is exact and case-sensitive, so Antioxidant and antioxidant are separate
            // tags; groupingBy builds a HashMap, so tags with equal counts come out in hash order,
            // not alphabetically.
            StringBuilder pluralizeEntry = new StringBuilder();
            // save number of entries before looping
            int listLength = sorted.size();
            int idx = 0;
            // The loop condition amounts to itemCount below the smaller of six and the number of
            // distinct tags: 3 tags give 3 entries, 10 tags give 6.
            int itemCount = 0;
            // take at most six entries
            while (itemCount < 6 && (listLength >= 6 || itemCount != listLength)) {
                String entry = String.valueOf(sorted.get(itemCount));
                // entry is the Map.Entry text key=count. An empty tag gives =count with the sign
                // at position 0 and is skipped, though it still uses one of the six places;
                // otherwise the text before the first = is kept, first letter upper-cased,
                // followed by a comma and space.
                if ((idx = entry.indexOf('=')) != 0) {
                    // capitalize the tag and drop its count
                    pluralizeEntry.append(MessageFormat.format("{0}{1}", entry.substring(0, 1).toUpperCase() + entry.substring(1, idx), ", "));
                }
                itemCount++;
            }
            // remove ending ", "
            String finalEntry = pluralizeEntry.length() >= 2 ? pluralizeEntry.substring(0, (pluralizeEntry.length() - 2)) : "";
            result.clear();
            // update plant in the database with its top tags
            long plantID = plant.getId();
            // Updates the LOCAL_PLANTS row whose ID equals the plant's id; a plant without such a
            // row writes nothing.
            SQLiteDatabase db = null;
            try {
                db = paperViewModel.localDatabase.getWritableDatabase();
                // New value for column
                ContentValues values = new ContentValues();
                values.put("PLANT_TOP_TAGS", finalEntry);
                // Updating Row
                db.update("LOCAL_PLANTS", values, "ID = " + plantID, null);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    // show app usage message
    public final void showAppGuide() {
        // show introduction message
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundedAlertDialogTheme);
        // Last dialog of the first-run sequence. On a first run it cannot be cancelled, and OK
        // clears firstRun, shows the loading label and calls copyDatabase, which starts the load;
        // outside a first run OK only closes it.
        builder.setTitle(getResources().getString(R.string.app_guide)).setMessage(getResources()
                        .getString(R.string.app_guide_text))
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (firstRun) {
                            // Cleared before copyDatabase; reloadData sets it again if
                            // LOCAL_PAPERS is still empty.
                            firstRun = false;
                            loadingLabel.setVisibility(View.VISIBLE);
                            copyDatabase();
                        }
                    }
                }).setCancelable(!firstRun);
        builder.create();
        builder.show();
    }
}
