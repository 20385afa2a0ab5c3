/*
 * Drives the app's main screen. The nested Application subclass applies the saved theme at
 * start-up, and onCreate builds the shared view models and the fragments with their argument
 * bundles. If there are no local papers yet it first shows a chain of three dialogs; otherwise it
 * goes straight to initDatabase, which copies the bundled plants database, starts a background
 * HandlerThread and posts the first MainActivityTask to it. reloadData reads PAPERS and PLANTS,
 * reconciles them with the local paper and plant tables, keeps four case-insensitive counter maps
 * and each plant's top tags in step, and on first setup creates the default user lists, notes and
 * category memberships. The counter maps, the local row lists and the change flags are fields
 * shared by reloadData, recomputeCounts, updateListCounts and updateTopTags, so categoryTags and
 * papers must be current before recomputeCounts runs, and counts are written back only after it.
 */
package garvaria.science.plantsresearch;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.r;
import androidx.fragment.app.t;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.y_2;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import compat.CompatActivity;
import compat.CompatDelegate;

import core.CountFunction;
import core.DrawerToggleListener;
import core.FavoritesFixTask;
import core.LocalPaper;
import core.LocalPlant;
import core.MainActivityTask;
import core.Paper;
import core.Plant;
import core.ToolbarTask;
import core.UserList;

import transactions.TransactionHelper;

import ui.AboutFragment;
import ui.IngredientsFragment;
import ui.IngredientsListFragment;
import ui.IngredientsState;
import ui.InfoFragment;
import ui.ListsViewModel;
import ui.PapersFragment;
import ui.PlantsViewModel;
import ui.PlantsViewModelFactory;
import ui.RecipesFragment;
import ui.SettingsFragment;
import ui.UserListFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class MainActivity extends CompatActivity implements NavigationView.a_2 {

    /**
     * Application subclass nested here; its onCreate maps the stored "theme" preference to a night
     * mode before any activity is created.
     */
    public static class PlantsResearch extends Application {
        /**
         * Applies the saved theme when the application starts.
         */
        @Override
        public final void onCreate() {
            super.onCreate();

            Context context = getApplicationContext();
            // The preferences file name comes from the same PreferenceManager call that
            // MainActivity.onCreate makes, here with the application context.
            String sharedPreferencesName = PreferenceManager.a(context);
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);

            // A missing key falls back to "system_default", so a fresh install takes the mode -1
            // branch.
            String savedTheme = sharedPreferences.getString("theme", "system_default");

            switch (savedTheme) {
                case "system_default":
                    CompatDelegate.setNightMode(-1);
                    break;
                case "dark":
                    CompatDelegate.setNightMode(2);
                    break;
                case "light":
                    CompatDelegate.setNightMode(1);
                    break;
                // Any other stored string leaves the night mode as CompatDelegate already has it.
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the "BackgroundThread" HandlerThread that initDatabase creates; it stays null until
     * then, so applyFavoritesFix needs initDatabase to have run, and onDestroy checks for null.
     */
    public Handler backgroundHandler;
    /**
     * Bound to the main looper, also in initDatabase; reloadData posts its MainActivityTask
     * messages through it.
     */
    public Handler mainHandler;

    /**
     * Opened in onCreate; applyFavoritesFix reads the "favorites_fix_applied" flag from it.
     */
    public SharedPreferences prefs;

    /**
     * initDatabase makes the progress bar visible, and showAppGuide shows the loading label before
     * the first load.
     */
    public ProgressBar progressBar;
    public TextView loadingLabel;

    /**
     * Both ids are -1 and are passed to PlantsViewModelFactory in onCreate.
     */
    public final long categoryId = -1;
    public final long listId = -1;
    /**
     * reloadData clears these lists and then replaces them with fresh lists read from PAPERS and
     * PLANTS.
     */
    public ArrayList<Plant> plants = new ArrayList<>();
    public ArrayList<Paper> papers = new ArrayList<>();
    public PlantsViewModel viewModel;
    public ListsViewModel listViewModel;

    /**
     * Fetched again from getCompatFragmentManager in several methods before use; onBackPressed
     * fetches it only while it is still null.
     */
    public t fragmentManager;
    /**
     * Holds the last transaction begun by showFragment.
     */
    public androidx.fragment.app.a_2 fragmentTransaction;
    public SettingsFragment settingsFragment;
    public Bundle settingsArgs;
    public RecipesFragment recipesFragment;
    /**
     * onBackPressed reads its inProgress flag to keep the user on the recipes screen while no
     * ingredients transaction is on the stack.
     */
    public IngredientsState ingredientsState;
    public PapersFragment papersFragment;
    public IngredientsListFragment ingredientsListFragment;
    /**
     * Favorites list screen, given list id 1 in onCreate; that is the first default list created
     * on first setup and the one list the hiding pass in reloadData skips.
     */
    public UserListFragment favoritesFragment;
    public AboutFragment aboutFragment;
    public Bundle favoritesArgs;

    /**
     * Local paper rows from viewModel.getLocalPapers. An empty list on reload marks first setup,
     * and recomputeCounts reads each row's plants string and status.
     */
    public final ArrayList<LocalPaper> categoryTags = new ArrayList<>();
    /**
     * Local plant rows from viewModel.getLocalPlants. reloadData compares them with PLANTS to find
     * renames and changed totals, and updateListCounts writes counts back for each of them.
     */
    public final ArrayList<LocalPlant> tagCategories = new ArrayList<>();
    /**
     * These four maps ignore case in their keys, so the tag "aloe" counts toward the plant "Aloe".
     * reloadData seeds a zero entry for every plant name, and the containsKey checks then limit
     * counting to known plant names; allCounts is the exception (see recomputeCounts).
     */
    public final TreeMap<String, Integer> recentCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> categoryCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> allCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final TreeMap<String, Integer> favoriteCounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final TreeMap<String, Integer> noteCounts = new TreeMap<>();
    final TreeMap<String, Integer> listCounts = new TreeMap<>();
    /**
     * Day limit for the recent paper counts.
     */
    public final int recentDays = 39;

    /**
     * Necessary flag to be used for controlling the first app launch.
     * On first app launch the initial setup screens
     * are shown first to acquaint the user with the app
     * before working with it.
     */
    public boolean firstRun = false;
    /**
     * Exit confirmation flag to be used when user presses back button in MainActivity.
     */
    public boolean exitPending = false;

    /**
     * Flag to indicate that originally parsed data has been changed.
     */
    public boolean papersChanged = false;
    /**
     * Set together with papersChanged by the change branches of reloadData. Any of the two, or
     * tagsChanged, makes a reload that is not a first setup rebuild the top tags.
     */
    public boolean plantsChanged = false;
    /**
     * Raised when a local plant's name or total count no longer matches PLANTS. recomputeCounts
     * clears it, so reloadData sets it again right after calling it.
     */
    public boolean tagsChanged = false;
    /**
     * Remember the default request code.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Number of papers inserted by the last reload that found new papers; reset to 0 at the start
     * of each change branch.
     */
    public int addedCount;
    /**
     * Number of plants inserted as new local plant rows by the last reload that found new plants;
     * reset together with addedCount.
     */
    public int updatedCount;
    /**
     * Counts the scheduled runs of applyFavoritesFix, at most three per activity instance.
     */
    public int favoritesFixAttempts = 0;

    /**
     * Builds the view models and the fragments with their arguments and wires the toolbar and
     * drawer. It then starts either the first-run dialogs or initDatabase, depending on whether
     * LOCAL_PAPERS has any row.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_new);

        //Sets up global preferences file to save and store simple values
        //without adding them to the SQLITE database:
        String sharedPreferencesName = PreferenceManager.a(this);
        prefs = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);

        Application application = MainActivity.this.getApplication();

        // Every id parameter of the factory is -1, including categoryId and listId, and the
        // remaining object arguments are null.
        PlantsViewModelFactory factory = new PlantsViewModelFactory(application, null,
                -1, -1, null, null, categoryId,
                listId, -1);

        /*
         * The view model is shared between the activity and its fragments,
         * so it is created from the activity's view model store:
         * */
        y_2 owner = getModelStore();
        ViewModelProvider viewModelProvider = new ViewModelProvider(owner, factory);
        viewModel = viewModelProvider.get(PlantsViewModel.class);
        // ListsViewModel comes from the default factory of this activity's store, unlike
        // PlantsViewModel above.
        listViewModel =
                new ViewModelProvider(this).get(ListsViewModel.class);

        settingsFragment = new SettingsFragment();
        settingsArgs = new Bundle();

        ingredientsState = new IngredientsState();
        new Bundle();

        papersFragment = new PapersFragment();
        Bundle papersScreenBundle = new Bundle();
        // The papers screen starts unfiltered: the request code is DEFAULT_CODE, and both the
        // ingredient id and the recipe id are -1.
        papersScreenBundle.putString(
                "non_specific", getResources().getString(R.string.articles_));
        papersScreenBundle.putInt(
                "papers_request_code", DEFAULT_CODE);
        papersScreenBundle.putLong(
                "ingredient_ID", -1L);
        papersScreenBundle.putLong(
                "recipe_ID", -1L);
        papersFragment.U(papersScreenBundle);

        recipesFragment = new RecipesFragment();
        ingredientsListFragment = new IngredientsListFragment();

        aboutFragment = new AboutFragment();
        new InfoFragment();
        new Bundle();

        favoritesFragment = new UserListFragment();
        favoritesArgs = new Bundle();
        String favoritesListTitle = getResources().getString(R.string.favorites);
        // Id 1 matches the first row that reloadData inserts into USER_LISTS on first setup, which
        // is also the row that gets the favorites description.
        long favoritesListId = 1;
        favoritesArgs.putString("list_name", favoritesListTitle);
        favoritesArgs.putLong("list_id", favoritesListId);
        favoritesArgs.putLong("ingredient_ID", -1L);
        String favoritesDescription = getResources().getString(R.string.favorites_description);
        favoritesArgs.putString("list_description", favoritesDescription);
        favoritesFragment.U(favoritesArgs);

        // Reset before the LOCAL_PAPERS check below, which is what sets it in this method.
        firstRun = false;
        tagsChanged = false;

        loadingLabel = findViewById(R.id.textfield_loading_database_label);
        progressBar = findViewById(R.id.mainProgressBar);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView mNavigationView = findViewById(R.id.nav_view);

        Set<Integer> mTopLevelDestinations = new HashSet<>();
        int[] topLevelIdsArray = {R.id.nav_plants,
                R.id.nav_papers, R.id.nav_favorites, R.id.nav_custom_lists};
        for (int i = 0; i < topLevelIdsArray.length; i++) {
            mTopLevelDestinations.add(topLevelIdsArray[i]);
        }

        mNavigationView.setNavigationItemSelectedListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getCompatDelegate().setToolbar(toolbar);
        getCompatActionBar().setTitle(getResources().getString(R.string.app_name));
        // Posted to the toolbar's queue, so ToolbarTask runs later on the UI thread instead of
        // during onCreate.
        toolbar.post(new ToolbarTask(this, toolbar));
        // Clicks on the toolbar's navigation icon go to DrawerToggleListener, which gets the
        // drawer layout.
        toolbar.setNavigationOnClickListener(new DrawerToggleListener(mDrawerLayout));

        /*
         * Without any local papers the introduction dialogs are shown first;
         * the database is prepared after they have been confirmed:
         * */
        SQLiteDatabase database = viewModel.localDatabase.getReadableDatabase();
        boolean hasLocalPapers = false;
        // EXISTS returns one row holding 1 or 0, so an empty LOCAL_PAPERS table leaves
        // hasLocalPapers false. The finally block closes the database even if the query throws.
        try (Cursor cursor = database.rawQuery("SELECT EXISTS (SELECT 1 FROM LOCAL_PAPERS LIMIT 1)", null)) {
            if (cursor.moveToFirst()) {
                hasLocalPapers = cursor.getInt(0) == 1;
            }
        } finally {
            if (database != null && database.isOpen()) database.close();
        }

        // On first launch initDatabase waits until the user has gone through the agreement,
        // privacy policy and app guide dialogs, each opened from the previous dialog's button.
        if (!hasLocalPapers) {
            firstRun = true;
            showUserAgreement();
        } else {
            initDatabase();
        }
    }

    /**
     * Static entry point that runs the private reloadData on the given activity, on whatever
     * thread calls it.
     */
    public static void refresh(MainActivity mainActivity) {
        mainActivity.reloadData();
    }

    /**
     * Retries the favorites fix a few times until it has been applied,
     * waiting while too many threads are active.
     */
    public final void applyFavoritesFix() {
        // The flag is only read here. Both the attempt limit and this flag stop further
        // scheduling.
        boolean applied = prefs.getBoolean("favorites_fix_applied", false);
        int maxAttempts = 3;
        int delay = 6000;
        if (favoritesFixAttempts < maxAttempts && !applied) {
            // new Handler() binds to the calling thread's looper, so this method must be called on
            // a thread that has one; the run comes 6000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int maxAllowedThreads = 20;
                    // When 20 or more threads are active the fix is not posted. applyFavoritesFix
                    // is called again instead, which uses up another attempt, so a constantly busy
                    // process stops after three delays, 18 seconds in all.
                    if (Thread.activeCount() < maxAllowedThreads) {
                        // backgroundHandler must already exist, meaning initDatabase must have
                        // run, by the time this delayed run fires.
                        backgroundHandler.post(new FavoritesFixTask(
                                0, this));
                    } else {
                        applyFavoritesFix();
                    }
                }
            }, delay);
            favoritesFixAttempts++;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated drawer menu appear.
        getMenuInflater().inflate(R.menu.main_drawer_menu, menu);
        findViewById(R.id.frame_fragment_container);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning false leaves the search item unhandled here, so later menu handlers can still
        // take it. All other items go to the superclass.
        if (id == R.id.search) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onCreate calls this directly when local papers exist, and showAppGuide calls it after the
     * first-run dialogs. It copies the bundled database before any loading starts.
     */
    public final void initDatabase() {
        // Use the assets folder in order to
        // access the copy of the original database
        // that is stored in the environment:
        try (InputStream inputDb = MainActivity.this.
                    getAssets().open("en/plants.db");
             OutputStream outputDb = new FileOutputStream("/data/data/garvaria.science.plantsresearch/databases/plants.db")) {

            // The target file is opened without append, so each call replaces the copy with the
            // asset's content. Bytes move in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputDb.read(buffer)) > 0) {
                outputDb.write(buffer, 0, length);
            }
            outputDb.flush();
            outputDb.close();
            inputDb.close();
        } catch (IOException exc) {
            // A failed copy is only printed. Loading below still goes ahead with whatever file is
            // already at the target path.
            exc.printStackTrace();
        }

        //Create a new background thread for loading the data:
        HandlerThread thread = new HandlerThread("BackgroundThread");
        // The thread must be started before getLooper is called; getLooper waits until the
        // thread's looper exists.
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());

        // Created before the first task is posted, because reloadData posts its MainActivityTask
        // messages through mainHandler.
        mainHandler = new Handler(Looper.getMainLooper());

        // Data loading may take several seconds.
        // We should show a progress bar
        // for better user experience:
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getCompatFragmentManager();

        // Both handlers and fragmentManager are set by now. The task with code 0 is the first work
        // run on the background thread.
        backgroundHandler.post(new MainActivityTask(this, 0));
    }

    /**
     * Puts fragment into frame_fragment_container unless a back-stack entry named transactionName
     * already exists. In that case no new fragment is added, and the manager is sent back to that
     * entry instead.
     */
    public final void showFragment(androidx.fragment.app.e_2 fragment, String fragmentName,
                                   String transactionName) {
        fragmentManager = getCompatFragmentManager();
        // A null or empty fragment tag becomes "default", so fragments shown without a name share
        // that tag.
        if (fragmentName == null || fragmentName.isEmpty()) {
            fragmentName = "default";
        }
        // Nothing happens while the activity is finishing.
        if (!this.isFinishing()) {
            if (hasFragment(transactionName)) {
                fragmentTransaction = TransactionHelper.begin(fragmentManager, fragmentManager);
                //Pop the back stack to the transaction's name:
                fragmentManager.V(transactionName, 0);
            } else {
                fragmentTransaction = TransactionHelper.begin(fragmentManager, fragmentManager);
                //set animation for both in and out transitions
                fragmentTransaction.f(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                // Two names are in play: onBackPressed finds a fragment by its fragmentName, such
                // as "IngredientsFragment", while hasFragment matches transactionName.
                fragmentTransaction.e(R.id.frame_fragment_container, fragment, fragmentName);
                fragmentTransaction.c(transactionName);
                //Confirm the transaction by committing it:
                fragmentTransaction.h();
            }
        }
    }

    /**
     * Checker for duplicate fragments
     *
     * @param tag the name of the back stack entry
     */
    public final boolean hasFragment(String tag) {
        fragmentManager = getCompatFragmentManager();
        int count = fragmentManager.G();
        for (int i = 0; i < count; i++) {
            if (tag.equals(((r.e_2) fragmentManager.d.get(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    /** Control of user authentication process*/
    public final void showUserAgreement() {
        // First dialog of the first-run chain. Outside first run it shows
        // agreement_text_already_agreed with a single OK button, and it leads nowhere else.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this,
                        R.style.RoundedAlertDialogTheme);
        Resources resources = getResources();
        builder.a.d = resources.getString(R.string.user_agreement);

        if (firstRun) {
            builder.a.f = resources.getString(R.string.agreement_text);
        } else {
            builder.a.f = resources.getString(R.string.agreement_text_already_agreed);
        }
        builder.h(firstRun ? resources.getString(R.string.agree) : resources.getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //Give the user privacy policy information next:
                if (firstRun) {
                    showPrivacyPolicy();
                }
            }
        });

        //Disagree button only if it is the first run:
        if (firstRun) {
            String disagree = resources.getString(R.string.disagree);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Declining on first run closes the activity and removes its task, so the
                    // database is never prepared.
                    dialog.cancel();

                    //To close the app if the user disagreed:
                    finishAndRemoveTask();
                }
            };
            AlertController.AlertParams
                    mAlert = builder.a;
            mAlert.i = disagree;
            mAlert.j = listener;
        }
        //Allow to close the dialog only if it is not the first run:
        builder.a.m = !firstRun;

        builder.a();
        builder.k();
    }

    /**
     * Second dialog of the first-run chain; outside first run it only shows the policy text.
     */
    public final void showPrivacyPolicy() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this,
                        R.style.RoundedAlertDialogTheme);
        String pp_title = getResources().getString(R.string.privacy_policy_title_long);
        builder.a.d = pp_title;
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        builder.a.f = privacyPolicy;
        builder.h(getResources().getString(R.string.understand),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                /*
                   If this is the first run, then
                   the database will be loaded after this:
                   this is handled by showAppGuide() method.
                 */
                if (firstRun) {
                    showAppGuide();
                }
            }
        });
        // Same rule as the agreement dialog: on first run this dialog can only be left through its
        // button, which keeps the chain going.
        builder.a.m = !firstRun;

        builder.a();
        builder.k();
    }

    /**
     * Last dialog of the first-run chain, and the only one whose button starts loading.
     */
    public final void showAppGuide() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(MainActivity.this,
                        R.style.RoundedAlertDialogTheme);
        builder.a.d = getResources().getString(R.string.app_guide);
        String appGuide = getResources().getString(R.string.app_guide_text);
        builder.a.f = appGuide;

        builder.h(getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (firstRun) {
                    // Cleared here. reloadData sets it back to true when the local paper table is
                    // still empty, and that makes reloadData do the first-setup work.
                    firstRun = false;
                    loadingLabel.setVisibility(View.VISIBLE);

                    //When dialog is closed and the app is still loading (first app launch),
                    //the app is ready to be initialized and the background thread
                    //with parsing can be triggered:
                    initDatabase();
                }
            }
        });
        builder.a.m = !firstRun;

        builder.a();
        builder.k();
    }

    /**
     * Handles the back button in three ways. On the last screen two presses are needed to exit,
     * the recipes screen is kept while a recipe is being created, and in every other case U() is
     * called on the fragment manager.
     */
    @Override
    public final void onBackPressed() {
        if (fragmentManager == null) {
            fragmentManager = getCompatFragmentManager();
        }

        // With at most one entry, the first press only shows a hint and sets exitPending; a second
        // press within 2000 ms calls the superclass and finish.
        if (fragmentManager.G() <= 1) {
            if (!exitPending) {
                exitPending = true;
                String backPressedString = getResources().getString(R.string.press_back_again_to_exit);
                // -1 is Snackbar.LENGTH_SHORT. The width set below is -1, the MATCH_PARENT value,
                // so the bar spans the screen.
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), backPressedString, -1);
                snackbar.i();
                int fullWidth = -1;
                snackbar.c.getLayoutParams().width = fullWidth;
                snackbar.j();
                // Clears exitPending after 2000 ms, so a later press starts over with the hint.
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
            // Only checked while the recipes transaction is on the stack; without it, back
            // navigation is never blocked here.
            if (hasFragment("RECIPES_TRANSACTION")) {
                boolean activeTransaction = true;
                if (hasFragment("INGREDIENTS_TRANSACTION")) {
                    // If no fragment tagged "IngredientsFragment" is found, leaving stays blocked
                    // even though the ingredients transaction exists.
                    IngredientsFragment ingredientsFragment =
                            (IngredientsFragment) getCompatFragmentManager().F("IngredientsFragment");
                    //Leaving is allowed only if the ingredients fragment is not busy:
                    if (ingredientsFragment != null && !ingredientsFragment.inProgress) {
                        // The fragment's pending handler messages are dropped so they do not run
                        // after the screen is left.
                        ingredientsFragment.handler.removeCallbacksAndMessages(null);
                        activeTransaction = false;
                    }
                } else if (!ingredientsState.inProgress) {
                    activeTransaction = false;
                }

                if (activeTransaction) {
                    String recipeCreationInProgress =
                            getResources().getString(R.string.recipe_creation_in_progress);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), recipeCreationInProgress, Snackbar.LENGTH_LONG);
                    snackbar.i();
                    int fullWidth = -1;
                    snackbar.c.getLayoutParams().width = fullWidth;
                    snackbar.j();
                    //The parent return method should not be called
                    //until the recipe has been created:
                    return;
                }
            }

            getCompatFragmentManager().U();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything the superclass wrote is discarded, so a recreated activity gets an empty
        // bundle and builds its fragments afresh in onCreate.
        if (outState != null) outState.clear();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due run before the looper stops, and drops
        // those scheduled for later.
        if (backgroundHandler != null) backgroundHandler.getLooper().quitSafely();
    }

    /**
     * Loads papers and plants from the database and synchronizes
     * the local tables, counters and lists with them.
     */
    private void reloadData() {
        // Both lists are cleared first and then replaced by the new lists built below.
        papers.clear();
        plants.clear();

        ArrayList<Paper> paperList = new ArrayList<>();
        // Both PAPERS and PLANTS are read through viewModel.papersDatabase. On an empty table
        // moveToFirst fails and isAfterLast is true, so the loop adds nothing.
        SQLiteDatabase papersDatabase = viewModel.papersDatabase.getWritableDatabase();
        Cursor papersCursor = papersDatabase.query("PAPERS", viewModel.paperColumns,
                null, null, null, null, null);
        try {
            papersCursor.moveToFirst();
            while (!papersCursor.isAfterLast()) {
                paperList.add(PlantsViewModel.paperFromCursor(papersCursor));
                papersCursor.moveToNext();
            }
        } finally {
            papersCursor.close();
            papersDatabase.close();
        }
        papers = paperList;

        ArrayList<Plant> plantList = new ArrayList<>();
        SQLiteDatabase plantsDatabase = viewModel.papersDatabase.getWritableDatabase();
        Cursor plantsCursor = plantsDatabase.query("PLANTS", viewModel.plantColumns,
                null, null, null, null, null);
        try {
            plantsCursor.moveToFirst();
            while (!plantsCursor.isAfterLast()) {
                plantList.add(viewModel.plantFromCursor(plantsCursor));
                plantsCursor.moveToNext();
            }
        } finally {
            plantsCursor.close();
            plantsDatabase.close();
        }
        plants = plantList;

        //Make total counter maps for each tag (only once for each tag):
        for (Plant plant : plants) {
            String key = plant.name;
            recentCounts.put(key, 0);
            categoryCounts.put(key, 0);
            favoriteCounts.put(key, 0);
            allCounts.put(key, 0);
        }

        categoryTags.clear();
        tagCategories.clear();
        // An empty local paper table means the app data has never been set up.
        categoryTags.addAll(viewModel.getLocalPapers());
        tagCategories.addAll(viewModel.getLocalPlants());

        if (categoryTags.size() < 1) { //First database setup
            firstRun = true;

            Date currentDate = new Date();
            Date itemDate = new Date();

            // Publication dates are parsed with dd/MM/yyyy, the same pattern todayDate writes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String today = todayDate();

            for (Paper paper : papers) {
                long paperId = paper.id;
                String plantTags = paper.plants;
                // Every paper gets a local row stamped with today's date and its plant string.
                viewModel.insertLocalPaper(paperId, today, plantTags);

                //Split plant's tags in each paper:
                String tagString = paper.plants;
                // Tags are split on ";" and trimmed, so "Aloe ; Neem" gives "Aloe" and "Neem".
                // Only names already seeded as plants are merged into the counts.
                String[] tagsArray = tagString.split(";");
                String datePublished = paper.datePublished;

                for (int i = 0; i < tagsArray.length; i++) {
                    String recipeTag = tagsArray[i].trim();

                    if (categoryCounts.containsKey(recipeTag)) {
                        categoryCounts.merge(recipeTag, 1, new CountFunction(0));
                        favoriteCounts.merge(recipeTag, 1, new CountFunction(1));
                    }

                    // When parsing fails, itemDate keeps the value from the last successful parse,
                    // or the current time if none has succeeded yet, so such a tag can count as
                    // recent.
                    try {
                        itemDate = sdf.parse(datePublished);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The absolute difference makes future dates count as well. toDays truncates,
                    // so a paper 10.8 days old gives 10, which is below recentDays (39), while one
                    // 39 days old is not counted.
                    long differenceInMillis = Math.abs(currentDate.getTime() - itemDate.getTime());
                    long diffInDays = TimeUnit.MILLISECONDS.toDays(differenceInMillis);
                    if (diffInDays < recentDays) {
                        if (recentCounts.containsKey(recipeTag)) {
                            recentCounts.merge(recipeTag, 1, new CountFunction(2));
                        }
                    }
                }
            }

            for (Plant plant : plants) {
                String name = plant.name;
                long id = plant.id;
                // get returns null only if the key is missing or its value was set to null by a
                // CountFunction update. Such plants get no local row.
                if (categoryCounts.get(name) != null && favoriteCounts.get(name) != null) {
                    viewModel.insertLocalPlant(id,
                            categoryCounts.get(name),
                            favoriteCounts.get(name), name);
                }
            }
        } else {
            // Not first setup, so the local tables are compared with the source tables to find
            // what was added.
            firstRun = false;
            categoryTags.clear();
            tagCategories.clear();
            categoryTags.addAll(viewModel.getLocalPapers());
            tagCategories.addAll(viewModel.getLocalPlants());

            int updatedTagsCount = categoryTags.size();
            int originalTagsCount = tagCategories.size();
            int papersCount = papers.size();
            int plantsCount = plants.size();

            // The branch is chosen by sizes: local plants (originalTagsCount) against PLANTS, and
            // local papers (updatedTagsCount) against PAPERS. For example, 50 of 52 plants with
            // 100 of 105 papers takes this branch, and 52 of 52 with 100 of 105 takes the
            // papers-only branch. Equal sizes, or local tables larger than the source, fall to the
            // last else, which only recomputes counts.
            if (originalTagsCount < plantsCount && updatedTagsCount < papersCount) {   //Papers and plants were added
                //Initiate loading label:
                mainHandler.post(new MainActivityTask(this, 2));
                plantsChanged = true;
                papersChanged = true;
                updatedCount = 0;
                addedCount = 0;

                //Addition of paper takes place first:
                long maxPaperId = viewModel.getLastLocalPaperId();
                // The last paper's visibility decides how new papers are found. It must be null or
                // an integer string, since parseInt throws otherwise, and null counts as hidden
                // (0).
                String lastPaperVisibility
                        = papers.get(papers.size() - 1).visibility;
                int visibleString = 1;
                int hiddenString = 0;
                int lastItemVisibility;
                if (lastPaperVisibility != null) {
                    lastItemVisibility = Integer.parseInt(lastPaperVisibility);
                } else {
                    lastItemVisibility = hiddenString;
                }

                // Visible: each paper whose id is at most the last local paper id has its local
                // plant string refreshed, and each larger id is inserted and filed into
                // categories.
                if (lastItemVisibility == visibleString) {
                    for (Paper newCategory : papers) {
                        long paperId = newCategory.id;
                        String plantTags = newCategory.plants;

                        if (paperId < maxPaperId
                                || paperId == maxPaperId) {
                            //Paper modification:
                            viewModel.updateLocalPaper(paperId, plantTags);
                        } else if (paperId > maxPaperId) {
                            //Paper addition:
                            addedCount++;

                            String tags = newCategory.tags;
                            viewModel.insertLocalPaper(paperId, todayDate(), plantTags);
                            addCategoriesFromTags(paperId, tags);
                        }
                    }
                } else if (lastItemVisibility == hiddenString) {
                    // Hidden: only papers from list position maxPaperId onward are examined, and
                    // those with an id above maxPaperId are inserted; existing local rows stay
                    // untouched. A visibility other than 0 or 1 adds nothing.
                    for (Paper newCategory : papers.subList((int) maxPaperId, papers.size())) {
                        long paperId = newCategory.id;

                        if (paperId > maxPaperId) { //Hidden paper addition:
                            addedCount++;

                            String plantTags = newCategory.plants;
                            String tags = newCategory.tags;
                            viewModel.insertLocalPaper(paperId, todayDate(), plantTags);
                            addCategoriesFromTags(paperId, tags);
                        }
                    }
                }

                //Add plants to new categories
                //and parse everything one more time
                //for updating the counters:
                categoryTags.clear();
                // categoryTags must hold the new rows before recomputeCounts runs, because the
                // counting reads it.
                categoryTags.addAll(viewModel.getLocalPapers());
                recomputeCounts();

                // Plants whose id is at most the last local plant id are updated with fresh
                // counts; larger ids are inserted and counted in updatedCount.
                long maxPlantRecordId
                        = viewModel.getLastLocalPlantId();
                for (Plant plant : plants) {
                    String name = plant.name;
                    long id = plant.id;

                    if (categoryCounts.get(name) == null || favoriteCounts.get(name) == null)
                        continue;

                    if (plant.id <= maxPlantRecordId) { //Update counters and dates:
                        viewModel.updateLocalPlant(id,
                                categoryCounts.get(name),
                                favoriteCounts.get(name), name);
                    } else { //New plant:
                        updatedCount++;
                        viewModel.insertLocalPlant(id,
                                categoryCounts.get(name),
                                favoriteCounts.get(name), name);
                    }
                }
                tagCategories.clear();
                tagCategories.addAll(viewModel.getLocalPlants());
            } else if (originalTagsCount < plantsCount
                    && updatedTagsCount == papersCount) {    //Only plants were added:
                //Parse new counters with the loading bar appearing again:
                mainHandler.post(new MainActivityTask(this, 3));

                plantsChanged = true;
                papersChanged = false;
                updatedCount = 0;
                addedCount = 0;
                // Counts are recomputed from the unchanged local papers, then only plants above
                // the last local plant id are inserted; existing local plants are not rewritten
                // here.
                recomputeCounts();
                long maxPlantId =
                        viewModel.getLastLocalPlantId();
                for (Plant plant : plants) {
                    String name = plant.name;
                    long id = plant.id;
                    if (categoryCounts.get(name) != null && favoriteCounts.get(name) != null
                            && plant.id > maxPlantId) { //New plant:
                        updatedCount++;
                        viewModel.insertLocalPlant(id,
                                categoryCounts.get(name),
                                favoriteCounts.get(name), name);
                    }
                }

                tagCategories.clear();
                tagCategories.addAll(viewModel.getLocalPlants());
            } else if (originalTagsCount == plantsCount
                    && updatedTagsCount < papersCount) {    //No plants, but papers were added:
                //Initiate loading bar:
                mainHandler.post(new MainActivityTask(this, 4));

                plantsChanged = false;
                papersChanged = true;
                updatedCount = 0;
                addedCount = 0;
                // Same visibility handling as in the first change branch.
                long maxPaperId = viewModel.getLastLocalPaperId();
                String lastPaperVisibility
                        = papers.get(papers.size() - 1).visibility;
                int visibleString = 1;
                int hiddenString = 0;
                int lastItemVisibility;
                if (lastPaperVisibility != null) {
                    lastItemVisibility = Integer.parseInt(lastPaperVisibility);
                } else {
                    lastItemVisibility = hiddenString;
                }

                if (lastItemVisibility == visibleString) {
                    for (Paper paper : papers) {
                        long paperId = paper.id;
                        if (paperId < maxPaperId
                                || paperId == maxPaperId) { //Paper modification:
                            viewModel.updateLocalPaper(paperId, paper.plants);
                        } else if (paperId > maxPaperId) { //Paper addition:
                            addedCount++;
                            String tags = paper.tags;
                            String plantTags = paper.plants;
                            viewModel.insertLocalPaper(paperId, todayDate(), plantTags);
                            addCategoriesFromTags(paperId, tags);
                        }
                    }
                } else if (lastItemVisibility == hiddenString) {
                    for (Paper paper : papers.subList((int) maxPaperId, papers.size())) {
                        long paperId = paper.id;
                        if (paperId > maxPaperId) { //Hidden paper addition:
                            addedCount++;

                            String plantTags = paper.plants;
                            String tags = paper.tags;
                            viewModel.insertLocalPaper(paperId, todayDate(), plantTags);
                            addCategoriesFromTags(paperId, tags);
                        }
                    }
                }

                //Add plants to new categories
                //and parse everything once again
                //for updating the counters:
                categoryTags.clear();
                categoryTags.addAll(viewModel.getLocalPapers());
                recomputeCounts();
                // Unlike the first branch, existing local plants get their new counts through
                // updateListCounts rather than a per-plant update.
                updateListCounts();
            } else {
                // Sizes match, or the local tables are larger: counts are recomputed in memory,
                // but nothing is written here.
                recomputeCounts();
            }

            // Posted in every reload that is not a first setup, after whichever branch ran.
            mainHandler.post(new MainActivityTask(this, 5));
        }

        //Search for changed plant names and counts:
        for (LocalPlant cr : tagCategories) {
            long recordId = cr.plantId;
            String tagName = cr.name;
            int count = cr.count;

            for (Plant plant : plants) {
                long plantId = plant.id;
                String plantName = plant.name;
                if (plantId == recordId && !plantName.equals(tagName)) {
                    //Plant marked as changed:
                    tagsChanged = true;
                    cr.name = plantName;
                }
            }

            // A name absent from allCounts is not compared; a differing total marks a change.
            if (allCounts.get(tagName) != null) {
                int totalCount = allCounts.get(tagName);
                if (totalCount != count) {
                    tagsChanged = true;
                }
            }
        }

        if (tagsChanged) {
            recomputeCounts();
            // recomputeCounts clears tagsChanged, so it is set again for the top-tags check below.
            // updateListCounts then writes the counts under each local plant's current, possibly
            // renamed, name.
            tagsChanged = true;
            updateListCounts();
        }

        // First setup only: default lists with their descriptions, three starter notes, category
        // memberships from the paper tags, hiding of empty lists, and top tags.
        if (firstRun) {
            String timestamp = todayDate();

            // Lists are inserted in array order. The description update below addresses them as
            // ids 1, 2, 3 and so on, so it relies on the rows getting those ids in that order,
            // with id 1 being Favorites.
            String[] defaultToDoLists = getResources().getStringArray(R.array.default_lists);
            for (int i = 0; i < defaultToDoLists.length; i++) {
                //Create a default user list:
                SQLiteDatabase listsDatabase = viewModel.localDatabase.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("LIST_NAME", defaultToDoLists[i]);
                    values.put("LIST_NUMBER_OF_PAPERS", 0);
                    values.put("LIST_UPDATED", timestamp);
                    values.put("LIST_HIDDEN", 0);
                    values.put("LIST_TYPE", 0);
                    // Each list starts with zero papers, not hidden, of type 0, and dated today.
                    long insertedId = listsDatabase.insert("USER_LISTS", null, values);
                    Cursor listCursor = listsDatabase.query("USER_LISTS", viewModel.userListColumns,
                            "ID = " + insertedId, null, null, null, null);
                    if (listCursor.moveToFirst()) {
                        viewModel.userListFromCursor(listCursor);
                        listCursor.close();
                    }
                } finally {
                    if (listsDatabase.isOpen()) listsDatabase.close();
                }

                //Set the description of the new list:
                String description = i == 0
                        ? getResources().getString(R.string.favorites_description)
                        : getResources().getString(R.string.custom_list_generic_description);
                String updated = todayDate();
                SQLiteDatabase descriptionDatabase = viewModel.localDatabase.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("LIST_DESCRIPTION", description);
                    values.put("LIST_UPDATED", updated);
                    // Row i + 1 gets the description chosen above, favorites for i = 0 and the
                    // generic text otherwise, together with a fresh update date.
                    descriptionDatabase.update("USER_LISTS", values, "ID = ?",
                            new String[]{String.valueOf((long) (i + 1))});
                } finally {
                    if (descriptionDatabase.isOpen()) descriptionDatabase.close();
                }
            }

            // Three starter notes are inserted with fixed ids and texts from string resources.
            viewModel.insertNote(16L,
                    getResources().getString(R.string.note1_title),
                    getResources().getString(R.string.note1_content),
                    todayDate());

            viewModel.insertNote(68L,
                    getResources().getString(R.string.note2_title),
                    getResources().getString(R.string.note2_content),
                    todayDate());

            viewModel.insertNote(84L,
                    getResources().getString(R.string.note3_title),
                    getResources().getString(R.string.note3_content),
                    todayDate());

            // Each paper's tags are matched, trimmed and lowercased, against the same table as
            // addCategoriesFromTags, and the rank is used as the USER_LISTS id the paper is filed
            // under. For example, "Antioxidant; Cancer" files the paper in lists 6 and 5. Tags
            // that match nothing are skipped. paper.tags must not be null here, unlike in
            // addCategoriesFromTags, which substitutes "N/A".
            for (Paper paper : papers) {
                int categoryRank = -1;

                String[] stringArray = paper.tags.split(";");

                long paperId = paper.id;
                for (int j = 0; j < stringArray.length; j++) {
                    //Add to matching category lists:
                    String tag = stringArray[j];
                    tag = tag.trim();
                    switch (tag.toLowerCase()) {
                        case "food":
                        case "cooking":
                        case "nutritional value":
                            categoryRank = 24;
                            break;
                        case "muscle health":
                        case "muscle":
                        case "muscle recovery":
                            categoryRank = 26;
                            break;
                        case "muscle relaxant":
                        case "myorelaxant":
                            categoryRank = 27;
                            break;
                        case "workout":
                        case "exercise":
                        case "exercise support":
                        case "exercise recovery":
                            categoryRank = 28;
                            break;
                        case "performance enhancer":
                        case "physical performance":
                            categoryRank = 29;
                            break;
                        case "hair":
                        case "hair loss":
                            categoryRank = 30;
                            break;
                        case "hearing":
                        case "hearing loss":
                            categoryRank = 31;
                            break;
                        case "skin":
                        case "skin health":
                        case "dermatology":
                            categoryRank = 32;
                            break;
                        case "solar":
                        case "solar harvesting":
                        case "solar cells":
                            categoryRank = 33;
                            break;
                        case "anti-corrosion":
                        case "corrosion protection":
                        case "corrosion":
                            categoryRank = 34;
                            break;
                        case "materials":
                        case "materials science":
                            categoryRank = 35;
                            break;
                        case "mathematics":
                            categoryRank = 36;
                            break;
                        case "engineering":
                            categoryRank = 37;
                            break;
                        case "physics":
                            categoryRank = 38;
                            break;
                        case "chemistry":
                            categoryRank = 39;
                            break;
                        case "biology":
                            categoryRank = 40;
                            break;
                        case "farming":
                        case "farm":
                            categoryRank = 22;
                            break;
                        case "gardening":
                        case "garden":
                            categoryRank = 23;
                            break;
                        case "horticulture":
                        case "agriculture":
                            categoryRank = 20;
                            break;
                        case "aquaculture":
                        case "fish":
                            categoryRank = 21;
                            break;
                        case "food preservation":
                            categoryRank = 25;
                            break;
                        case "iron":
                        case "metal detox - iron":
                            categoryRank = 19;
                            break;
                        case "chromium":
                        case "metal detox - chromium":
                            categoryRank = 18;
                            break;
                        case "cadmium":
                        case "metal detox - cadmium":
                            categoryRank = 17;
                            break;
                        case "lead":
                        case "metal detox - lead":
                            categoryRank = 16;
                            break;
                        case "mercury":
                        case "metal detox - mercury":
                            categoryRank = 15;
                            break;
                        case "wound healing":
                        case "wound-healing":
                        case "wound":
                            categoryRank = 14;
                            break;
                        case "brain":
                        case "neuroprotective":
                            categoryRank = 13;
                            break;
                        case "chemoprotective":
                            categoryRank = 12;
                            break;
                        case "anxiolytic":
                        case "anti-anxiety":
                            categoryRank = 11;
                            break;
                        case "antidepressant":
                        case "anti-depression":
                            categoryRank = 10;
                            break;
                        case "anti-aging":
                        case "cell senescence":
                            categoryRank = 9;
                            break;
                        case "anti-inflammatory":
                        case "anti-inflammatories":
                            categoryRank = 8;
                            break;
                        case "pain relief":
                        case "antinociceptive":
                            categoryRank = 7;
                            break;
                        case "antioxidants":
                        case "antioxidant":
                            categoryRank = 6;
                            break;
                        case "anticancer":
                        case "anti-cancer":
                        case "anti-tumor":
                        case "antitumor":
                        case "cancer":
                            categoryRank = 5;
                            break;
                        case "antivirals":
                        case "anti-viral":
                        case "antiviral":
                            categoryRank = 3;
                            break;
                        case "antibacterials":
                        case "antibacterial":
                            categoryRank = 2;
                            break;
                        case "anti-fungal":
                        case "antifungals":
                        case "antifungal":
                            categoryRank = 4;
                            break;
                    }
                    // Reset so that a tag matching nothing is not filed under the previous tag's
                    // rank.
                    if (categoryRank != -1) addToCategory(categoryRank, paperId);
                    categoryRank = -1;
                }
            }

            //Read the user lists, skipping those of type 2:
            List<UserList> myLists = new ArrayList<>();
            // Lists of type 2 are read but left out of the hiding pass below.
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = viewModel.localDatabase.getReadableDatabase();
                cursor = database.query("USER_LISTS", viewModel.userListColumns,
                        null, null, null, null, null);
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    UserList list = viewModel.userListFromCursor(cursor);
                    if (list.type != 2) myLists.add(list);
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) cursor.close();
                if (database != null && database.isOpen()) database.close();
            }

            //Hide the empty lists except Favorites:
            for (UserList list : myLists) {
                // This runs after the category filing above, so only lists that received no paper
                // are hidden, except id 1 (Favorites).
                if (list.paperCount == 0) {
                    if (list.id != 1) {
                        SQLiteDatabase hideDatabase = null;
                        try {
                            hideDatabase = viewModel.localDatabase.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("LIST_HIDDEN", 1);
                            hideDatabase.update("USER_LISTS", values, "ID = " + list.id, null);
                        } finally {
                            if (hideDatabase != null && hideDatabase.isOpen()) hideDatabase.close();
                        }
                    }
                }
            }
            // Top tags are rebuilt on first setup, and otherwise only when plants, papers or tags
            // changed.
            updateTopTags();
        } else if (plantsChanged
                || papersChanged
                || tagsChanged) {
            updateTopTags();
        }

        // Posted after every reload, whether or not it was a first setup.
        mainHandler.post(new MainActivityTask(this, 1));
    }

    /**
     * Files the paper with id key into the category lists its tags name. A null tag string becomes
     * "N/A", which matches no case, so nothing is filed.
     */
    public final void addCategoriesFromTags(long key, String tags) {
        String tagString;
        if (tags != null) {
            tagString = tags;
        } else {
            tagString = "N/A";
        }
        String[] stringArray = tagString.split(";");
        for (int i = 0; i < stringArray.length; i++) {
            int categoryRank = -1;

            String category = stringArray[i];
            category = category.trim();
            category = category.toLowerCase();
            // Tags are trimmed and lowercased first, so "  Anti-Cancer" and "anticancer" both land
            // in rank 5. Several spellings share one rank, and rank 1 is never produced.
            switch (category) {
                case "food":
                case "cooking":
                case "nutritional value":
                    categoryRank = 24;
                    break;
                case "muscle health":
                case "muscle":
                case "muscle recovery":
                    categoryRank = 26;
                    break;
                case "muscle relaxant":
                case "myorelaxant":
                    categoryRank = 27;
                    break;
                case "workout":
                case "exercise":
                case "exercise support":
                case "exercise recovery":
                    categoryRank = 28;
                    break;
                case "performance enhancer":
                case "physical performance":
                    categoryRank = 29;
                    break;
                case "hair":
                case "hair loss":
                    categoryRank = 30;
                    break;
                case "hearing":
                case "hearing loss":
                    categoryRank = 31;
                    break;
                case "skin":
                case "skin health":
                case "dermatology":
                    categoryRank = 32;
                    break;
                case "solar":
                case "solar harvesting":
                case "solar cells":
                    categoryRank = 33;
                    break;
                case "anti-corrosion":
                case "corrosion protection":
                case "corrosion":
                    categoryRank = 34;
                    break;
                case "materials":
                case "materials science":
                    categoryRank = 35;
                    break;
                case "mathematics":
                    categoryRank = 36;
                    break;
                case "engineering":
                    categoryRank = 37;
                    break;
                case "physics":
                    categoryRank = 38;
                    break;
                case "chemistry":
                    categoryRank = 39;
                    break;
                case "biology":
                    categoryRank = 40;
                    break;
                case "farming":
                case "farm":
                    categoryRank = 22;
                    break;
                case "gardening":
                case "garden":
                    categoryRank = 23;
                    break;
                case "horticulture":
                case "agriculture":
                    categoryRank = 20;
                    break;
                case "aquaculture":
                case "fish":
                    categoryRank = 21;
                    break;
                case "food preservation":
                    categoryRank = 25;
                    break;
                case "iron":
                case "metal detox - iron":
                    categoryRank = 19;
                    break;
                case "chromium":
                case "metal detox - chromium":
                    categoryRank = 18;
                    break;
                case "cadmium":
                case "metal detox - cadmium":
                    categoryRank = 17;
                    break;
                case "lead":
                case "metal detox - lead":
                    categoryRank = 16;
                    break;
                case "mercury":
                case "metal detox - mercury":
                    categoryRank = 15;
                    break;
                case "wound healing":
                case "wound-healing":
                case "wound":
                    categoryRank = 14;
                    break;
                case "brain":
                case "neuroprotective":
                    categoryRank = 13;
                    break;
                case "chemoprotective":
                    categoryRank = 12;
                    break;
                case "anxiolytic":
                case "anti-anxiety":
                    categoryRank = 11;
                    break;
                case "antidepressant":
                case "anti-depression":
                    categoryRank = 10;
                    break;
                case "anti-aging":
                case "cell senescence":
                    categoryRank = 9;
                    break;
                case "anti-inflammatory":
                case "anti-inflammatories":
                    categoryRank = 8;
                    break;
                case "pain relief":
                case "antinociceptive":
                    categoryRank = 7;
                    break;
                case "antioxidants":
                case "antioxidant":
                    categoryRank = 6;
                    break;
                case "anticancer":
                case "anti-cancer":
                case "anti-tumor":
                case "antitumor":
                case "cancer":
                    categoryRank = 5;
                    break;
                case "antivirals":
                case "anti-viral":
                case "antiviral":
                    categoryRank = 3;
                    break;
                case "antibacterials":
                case "antibacterial":
                    categoryRank = 2;
                    break;
                case "anti-fungal":
                case "antifungals":
                case "antifungal":
                    categoryRank = 4;
                    break;
            }
            if (categoryRank != -1) addToCategory(categoryRank, key);
        }
    }

    /**
     * Adds the paper to the list whose id equals categoryRank unless it is already there, so
     * repeated tags or repeated calls do not file it twice. The list's stored count becomes
     * getListPaperCount plus one, with today's date.
     */
    public final void addToCategory(int categoryRank,
                                    long paperId) {
        if (categoryRank != -1) {
            long categoryId = categoryRank;
            if (!viewModel.isPaperInList(paperId,
                    categoryId)) {
                //Add a record (paper to category):
                viewModel.addPaperToList(paperId, categoryId);
                int count = viewModel.getListPaperCount(categoryId) + 1;
                viewModel.updateListPaperCount(categoryId, count, todayDate());
            }
        }
    }

    /**
     * Rebuilds the counter maps from categoryTags and papers, so callers refresh categoryTags
     * first. While firstRun is true, the counting from categoryTags is skipped.
     */
    public final void recomputeCounts() {
        // Each map's values pass through a CountFunction before the counting merges below.
        categoryCounts.replaceAll(new CountFunction(3));
        favoriteCounts.replaceAll(new CountFunction(4));

        // Cleared here, so callers that still need the flag must set it again afterwards.
        tagsChanged = false;
        if (!firstRun) {
            for (LocalPaper newCategory : categoryTags) {
                String tag = newCategory.plants;
                String[] stringArray = tag.split(";");
                for (int j = 0; j < stringArray.length; j++) {
                    String category = stringArray[j];
                    category = category.trim();
                    if (categoryCounts.containsKey(category)) {
                        categoryCounts.merge(category, 1, new CountFunction(5));
                        // Every mention counts toward categoryCounts, but only local papers with
                        // status 0 add to favoriteCounts.
                        if (newCategory.status == 0) {
                            favoriteCounts.merge(category, 1, new CountFunction(6));
                        }
                    }
                }
            }
        }

        allCounts.replaceAll(new CountFunction(7));
        recentCounts.replaceAll(new CountFunction(8));
        Date currentDate;
        Date itemDate;

        currentDate = new Date();
        itemDate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        for (Paper paper : papers) {
            String tagString = paper.plants;
            String[] tagsArray = tagString.split(";");
            for (int i = 0; i < tagsArray.length; i++) {
                // The date is parsed again for each tag. On failure itemDate keeps the last
                // successfully parsed date, or the current time if none has been parsed yet.
                String datePublished = paper.datePublished;

                try {
                    itemDate = sdf.parse(datePublished);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long differenceInMillis = Math.abs(currentDate.getTime() - itemDate.getTime());
                long diffInDays = TimeUnit.MILLISECONDS.toDays(differenceInMillis);
                // Only known plant names count in recentCounts, and only for papers fewer than
                // recentDays days from now, in either direction.
                if (diffInDays < recentDays) {
                    if (recentCounts.containsKey(tagsArray[i].trim())) {
                        recentCounts.merge(tagsArray[i].trim(), 1, new CountFunction(9));
                    }
                }

                // No containsKey check is made here, so allCounts also gains keys for names that
                // are not plants, including an empty string from an empty segment such as in
                // "a;;b".
                allCounts.merge(tagsArray[i].trim(), 1, new CountFunction(10));
            }
        }
    }

    /**
     * Stores the most frequent tags of the papers mentioning each plant
     * as the plant's top tags.
     */
    public final void updateTopTags() {
        // For each plant, collects the tags of every paper whose plant list names it (ignoring
        // case) and writes the six most frequent to its LOCAL_PLANTS row. The work grows with
        // plants times papers times mentions per paper.
        for (Plant plantItem : plants) {
            StringBuilder stringBuilder = new StringBuilder();

            for (Paper paper : papers) {
                final String tagString = paper.plants;
                String[] stringArray = tagString.split(";");
                for (int j = 0; j < stringArray.length; j++) {
                    final String tag = stringArray[j].trim();
                    // A paper that names the same plant twice adds its tags twice.
                    if (!tag.equalsIgnoreCase(plantItem.name)) continue;

                    String stringScores = paper.tags;
                    stringBuilder.append(stringScores.trim());
                    stringBuilder.append(";");
                }
            }

            //Without any matching paper a placeholder is stored:
            String scoresString = getResources().getString(R.string.plant_newly_added_tags_pending);
            // With no matching paper, the placeholder is the only tag, so it is stored as the top
            // tags with its first letter upper-cased.
            String[] scoresArray = new String[]{scoresString};
            if (stringBuilder.length() > 0) {
                scoresString = stringBuilder.toString();
                scoresString = scoresString.trim();
                String delimiter = "\\s*;\\s*";
                // Splitting on semicolons with any surrounding spaces leaves out the trailing
                // empty piece after the last ";", because String.split discards trailing empty
                // strings.
                scoresArray = scoresString.split(delimiter);
            }

            //Count the tags and sort them by frequency:
            final Map<String, Long> map1 =
                    Stream.of(scoresArray)
                            .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
            // Sorted by count, highest first. Entries with equal counts come from a HashMap built
            // by groupingBy, so their relative order is not defined.
            final List<Map.Entry<String, Long>> sortedPairs =
                    map1.entrySet().stream()
                            .sorted(Collections.reverseOrder(Map.Entry.<String, Long>comparingByValue()))
                            .collect(Collectors.toList());
            final int top6;
            top6 = Math.min(sortedPairs.size(), 6);
            String topItems = "";
            for (int i = 0; i < top6; i++) {
                // Each entry prints as "tag=count", such as "antioxidant=4". The text before the
                // first '=' is kept and its first character upper-cased, giving "Antioxidant". An
                // empty tag prints as "=4", its separator is at index 0, and it is skipped. With
                // antioxidant four times and cancer twice, the stored value is "Antioxidant,
                // Cancer".
                String entry = String.valueOf(sortedPairs.get(i));
                //Parse the tag from the "tag=count" entry:
                int separatorIndex = entry.indexOf('=');
                if (separatorIndex != 0) {
                    String key = entry.substring(0, 1).toUpperCase() + entry.substring(1, separatorIndex);
                    topItems += key + ", ";
                }
            }
            //Removing the trailing ", " from total tags string:
            if (!topItems.isEmpty()) topItems = topItems.substring(0, topItems.length() - 2);

            map1.clear();
            long itemID = plantItem.id;

            SQLiteDatabase database = null;
            try {
                database = viewModel.localDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("PLANT_TOP_TAGS", topItems);
                // The row is matched on ID equal to the plant's id, and the database is opened and
                // closed once per plant.
                database.update("LOCAL_PLANTS", values, "ID = " + itemID, null);
            } finally {
                if (database != null && database.isOpen()) database.close();
            }
        }
    }

    /**
     * Formats the current date as dd/MM/yyyy in the default locale and time zone, the pattern that
     * the date parsing in reloadData and recomputeCounts expects.
     */
    public final String todayDate() {
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Writes categoryCounts and favoriteCounts back for each local plant, using the row's own id
     * and its current name. Plants whose name is missing from either map, or mapped to null, are
     * skipped.
     */
    public final void updateListCounts() {
        for (LocalPlant clr : tagCategories) {
            long recordId = clr.id;
            String tag = clr.name;
            if (categoryCounts.get(tag) == null || favoriteCounts.get(tag) == null)
                continue;
            viewModel.updateLocalPlant(recordId,
                    categoryCounts.get(tag),
                    favoriteCounts.get(tag), tag);
        }
    }
}
