/*
 * Runs the ingredient editor screen for one recipe: it lists the recipe's ingredients in a
 * RecyclerView, switches the adapter between normal and editing display, and walks an added or
 * edited ingredient through a chain of dialogs. The lifecycle order matters. onCreate reads the
 * recipe arguments, starts a private background looper, builds both view models, the adapter, the
 * preferences and an opened LocalDatabase; onCreateView caches the widgets and reads the feedback
 * and analytics settings; onViewCreated wires the list, observes every view model list and queues
 * the first load. Slow work goes to the background handler as task objects built with this
 * fragment, so those tasks, the listeners and the dialogs all share the public fields as common
 * state. The edit chain runs type, quantity, concentration, preparation, description and then
 * references, and each Save writes into ingredients at currentIndex before the next dialog opens.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.adapters.IngredientAdapter;
import app.tasks.DelayedTask;
import app.data.LocalDatabase;
import app.loaders.ReferenceIngredientsLoader;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import app.papers.IngredientViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.RecipeIngredientViewModel;
import app.papers.SearchViewModelFactory;
import app.util.BundleBuilder;
import app.work.DelayedIngredientsTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Every field is public and non-final (with two exceptions), because the task, listener and
 * observer objects built with this fragment read and write them directly; renaming or retyping a
 * field therefore affects those classes too.
 */
public class IngredientsFragment extends androidx.fragment.app.Fragment {
    public static final int NONE = 0;
    /**
     * Bound in onCreateView. It is made visible whenever background work is queued from a dialog
     * or a selection, and hidden at the end of onViewCreated.
     */
    public ProgressBar progressBar;
    /**
     * Read from the "recipe_ID" argument in onCreate, and 0 when there are no arguments; it is
     * handed to both view model factories and so selects which recipe they load.
     */
    public long recipeId;
    public long tempId;
    public long typeId;
    /**
     * Together with pendingTypeId, reset to -1 each time a category is picked in
     * showAddIngredientDialog, before the item dialog opens.
     */
    public long selectedItemId;
    public long pendingTypeId;
    /**
     * Still 0 when onCreate passes it to the search factory, since only selectIngredient assigns
     * it, from the row at selectedPosition.
     */
    public long selectedIngredientId;
    public LocalDatabase loader;
    /**
     * Holds the last transaction built by replaceFragment; it is committed at once, so the field
     * is only a reference to an already committed transaction.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public LinearLayoutManager layoutManager;
    /**
     * Application context from onCreateView; it outlives the activity and is what
     * UnscrollableLayoutManager receives in onViewCreated.
     */
    public Context appContext;
    /**
     * Both flags are cleared when the toggle item turns editing off; deleteModeOn alone is set
     * when it turns editing on.
     */
    public boolean deleteModeStarted = false;
    public boolean deleteModeOn = false;
    /**
     * Defaults to true and is written to preferences with that value the first time onCreateView
     * finds no stored key.
     */
    public boolean vibrationFeedback = true;
    public boolean editingName = false;
    public boolean editingDescription = false;
    public boolean editingPreparation = false;
    public boolean editingQuantity = false;
    public boolean editingType = false;
    /**
     * Index into ingredientTypes, not into the sorted map built by the type dialog; reset to 0
     * each time that dialog opens.
     */
    public int selectedTypeIndex;
    public FloatingActionButton addFab;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public Ingredient pendingIngredient;
    public PaperViewModel recipeViewModel;
    public ArrayList ingredientIds;
    public RecipeIngredientViewModel ingredientViewModel;
    public ArrayList ingredientNames;
    public RecyclerView recyclerView;
    public IngredientAdapter ingredientAdapter;
    /**
     * Passed to the IngredientAdapter constructor in onCreate; the edit dialogs change entries
     * here by currentIndex and then call notifyDataSetChanged so the list redraws.
     */
    public List<Ingredient> ingredients = new ArrayList<>();
    public List<Ingredient> savedIngredients = new ArrayList<>();
    public List<Ingredient> filteredIngredients = new ArrayList<>();
    public List<Ingredient> selectedIngredients = new ArrayList<>();
    public List<Ingredient> unitIngredients = new ArrayList<>();
    public List<Ingredient> deletedIngredients = new ArrayList<>();
    public List<Ingredient> pendingIngredients = new ArrayList<>();
    public List<Ingredient> addedIngredients = new ArrayList<>();
    public List<Ingredient> updatedIngredients = new ArrayList<>();
    public List<Ingredient> removedIngredients = new ArrayList<>();
    public List<Ingredient> completedIngredients = new ArrayList<>();
    public List<IngredientPaperLink> ingredientEntries = new ArrayList<>();
    /**
     * -1 means no row has been chosen. Every Save button in the edit chain reads
     * ingredients.get(currentIndex), so a valid row index must be stored here before that chain
     * starts.
     */
    public int currentIndex = -1;
    public Ingredient editedIngredient;
    /**
     * Starts as an empty Ingredient so it is never null; selectIngredient replaces it with the row
     * at selectedPosition.
     */
    public Ingredient selectedIngredient = new Ingredient();
    /**
     * Each show method overwrites this with the dialog it just created, so it refers only to the
     * most recent dialog, not to every open one.
     */
    public androidx.appcompat.app.AlertDialog currentDialog;
    /**
     * These five strings are reset to an empty string when their dialog opens and filled from the
     * text box only when Save is pressed.
     */
    public String nameInput = "";
    public String quantityInput = "";
    public String concentrationInput = "";
    public String preparationInput = "";
    public String descriptionInput = "";
    public Bundle extras;
    public View contentView;
    public boolean askedConcentration = false;
    public boolean askedDescription = false;
    public boolean askedPreparation = false;
    public boolean askedQuantity = false;
    public boolean askedType = false;
    public TreeMap concentrationMap = new TreeMap();
    public TreeMap descriptionMap = new TreeMap();
    public TreeMap preparationMap = new TreeMap();
    public TreeMap quantityMap = new TreeMap();
    public TreeMap typeMap = new TreeMap();
    public TreeMap referenceMap = new TreeMap();
    public TreeMap plantPartMap = new TreeMap();
    public TreeMap unitMap = new TreeMap();
    public TreeMap categoryMap = new TreeMap();
    public TreeMap sourceMap = new TreeMap();
    /**
     * Set to true while an add flow, the editing display or a reference load is in progress;
     * cleared by showFab, onStop and the exit and view buttons of the add dialog.
     */
    public boolean dialogShowing = false;
    /**
     * Set in onCreate right after the arguments are read, before the resources, view models and
     * database are prepared.
     */
    public boolean initialized = false;
    /**
     * Final list handed to SearchViewModelFactory in onCreate; the reference itself never changes,
     * only its contents can.
     */
    public final ArrayList ingredientSelections = new ArrayList();
    /**
     * Created in onCreate. Every task posted here runs on the single BackgroundThread, one at a time and
     * in posting order.
     */
    public Handler backgroundHandler;
    /**
     * Inflated layout of this screen, created in onCreateView with attachToRoot false so the
     * fragment manager attaches it.
     */
    public View rootView;
    /**
     * From the "recipe_TYPE" argument; the values 0 and 1 make showAddIngredientDialog show a
     * protected-recipe notice instead of the category list, and the value is also passed to the
     * adapter and both factories.
     */
    public int recipeType;
    /**
     * From the "instruction" argument; the value 1 changes which buttons the add and references
     * dialogs offer, and their stay buttons set it back to 0.
     */
    public int instructionMode;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * fragment.
     */
    public final Handler mainHandler = new Handler();

    /**
     * Weak so the fragment does not keep a destroyed activity alive; get() can return null, which
     * is why onViewCreated checks it before each use.
     */
    public WeakReference<MainActivity> activityRef;

    /**
     * Each array feeds one position of the category switch in showAddIngredientDialog, from
     * position 0 for the first array to position 9 for the tenth.
     */
    public String[] firstCategoryItems;
    public String[] secondCategoryItems;
    public String[] thirdCategoryItems;
    public String[] fourthCategoryItems;
    public String[] fifthCategoryItems;
    public String[] sixthCategoryItems;
    public String[] seventhCategoryItems;
    public String[] eighthCategoryItems;
    public String[] ninthCategoryItems;
    public String[] tenthCategoryItems;
    /**
     * Name preselected in the item dialog; each category case sets it to the first entry of its
     * array when that array is non-empty.
     */
    public String selectedName;
    public String selectedListName;
    public String pickedCustomName;
    public String selectedCustomListName;
    /**
     * Row index read by selectIngredient; it must be a valid index into ingredients when that
     * method runs.
     */
    public int selectedPosition;
    public long selectedListId;
    public long selectedCustomListId;
    /**
     * listNames and customListNames supply the entries of the two list pickers in
     * showReferencesDialog, and the two maps resolve a picked name to its id.
     */
    public String[] listNames;
    public String[] customListNames;
    public TreeMap customListIdsByName;
    public TreeMap listIdsByName;
    public OneIngredientFragment helper;
    /**
     * Read from the "FirebaseAnalytics" preference in onCreateView, false when that key was never
     * stored.
     */
    public boolean analyticsEnabled = false;
    public SharedPreferences preferences;
    /**
     * Both arrays are loaded from resources in onCreate; ingredientTypes must be set before
     * showIngredientTypeDialog runs because its length drives that dialog's loop.
     */
    public String[] plantParts;
    public String[] ingredientTypes;
    public FirebaseAnalytics analytics;
    public Bundle argumentsBundle;
    public Bundle stateBundle;
    public PapersFragment recipeCache;
    public PapersFragment ingredientCache;
    public UnscrollableLayoutManager contextHelper;
    /**
     * Set by each category case in showAddIngredientDialog to the number for that position, before
     * the item dialog opens.
     */
    public int pendingIngredientKind;

    /**
     * A public constructor with no parameters lets the FragmentManager recreate this fragment
     * after a configuration change or process restart; its inputs come from getArguments, read in
     * onCreate.
     */
    public IngredientsFragment() {
        new ArrayList<>();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // get a reference to the Mainctivity and it's Analytics
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            // analytics stays null when the host is not a MainActivity, and onResume then skips
            // logging.
            analytics = mainActivity.firebaseAnalytics;
        }
    }

    /**
     * Builds everything the later callbacks use without null checks: the background looper, the
     * view models, the adapter, the preferences and the opened database. The fragment lifecycle
     * runs this before onCreateView and onViewCreated, which rely on it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        // Create and start the background thread
        HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        // start() has to come before getLooper(), which blocks until the new thread has prepared
        // its looper; the handler built from that looper then runs posted work on this thread, not
        // on the main one.
        backgroundThread.start();
        Looper looper = backgroundThread.getLooper();
        backgroundHandler = new Handler(looper);

        helper = new OneIngredientFragment();
        extras = new Bundle();

        // The cast throws ClassCastException if the host activity is not a MainActivity, so this
        // fragment needs that host even though onAttach tests the type.
        activityRef = new WeakReference<>((MainActivity) getActivity());

        recipeCache = new PapersFragment();
        stateBundle = new Bundle();
        argumentsBundle = new Bundle();
        ingredientCache = new PapersFragment();

        // read the recipe arguments
        BaseBundle args = this.getArguments();
        if (args != null) {
            args.getLong("recipe_ID");
            // Bundle getters return 0 for a missing key, so a recipe without these arguments gets
            // recipeId 0, recipeType 0 and instructionMode 0; recipeType 0 then shows the
            // protected-recipe notice in the add dialog.
            recipeId = args.getLong("recipe_ID");
            recipeType = args.getInt("recipe_TYPE");
            instructionMode = args.getInt("instruction");
        }
        initialized = true;

        // prepare the category arrays
        if (getResources() != null) {
            plantParts = getResources().getStringArray(garvaria.science.plantsresearch.R.array.plant_parts);
            // The order of this array defines the type numbers: the type dialog stores the
            // position of the chosen name in this array.
            ingredientTypes = getResources().getStringArray(garvaria.science.plantsresearch.R.array.ingredient_types);
        }

        // setup the view models of the fragment
        SearchViewModelFactory searchViewModelFactory = new SearchViewModelFactory(getActivity().getApplication(), "", -1L, -1L, ingredientSelections, null, selectedIngredientId, recipeId, recipeType);
        // Both view models are requested with getViewModelStore() as owner, so later lookups with the same owner
        // and class return these same instances.
        recipeViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), searchViewModelFactory).get(PaperViewModel.class);
        Application application = getActivity().getApplication();
        // IngredientViewModelFactory receives -1L twice, then recipeId and recipeType. A
        // ViewModelProvider calls its factory only when the store holds no instance yet, so if the
        // fragment is recreated with a retained store, the values passed the first time remain in
        // effect.
        IngredientViewModelFactory viewModellFactory = new IngredientViewModelFactory(application, -1L, -1L, recipeId, recipeType);
        ingredientViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), viewModellFactory).get(RecipeIngredientViewModel.class);

        // setup the recycler view's adapter
        ingredientAdapter = new IngredientAdapter(recipeType, requireContext(), ingredients);
        // onCreateView reads preferences without a null check, so this must have run before onCreateView.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

        // LocalDatabase is built with the host activity as its context; it must be opened before
        // any task or listener reads from it.
        loader = new LocalDatabase(getActivity());
        // Opened once here and closed in onDestroy. No other method in this class reopens it.
        loader.open();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu.clear() removes items that the host or other fragments put into this shared menu,
        // so only the ingredients_menu items are shown while this fragment is active.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.ingredients_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_ingredients, container, false);
        progressBar = rootView.findViewById(garvaria.science.plantsresearch.R.id.papersSpinnerBar);
        // getActivity() must be non-null here; the fragment is attached while its view is created,
        // so this holds during the lifecycle call.
        appContext = getActivity().getApplicationContext();
        recyclerView = rootView.findViewById(garvaria.science.plantsresearch.R.id.recycler_view_ingredients);
        layoutManager = new LinearLayoutManager(getContext());
        // The activity's content root is the anchor for showUpdatedSnackbar, so the bar is placed
        // against the whole window content rather than against this fragment's layout.
        contentView = getActivity().findViewById(android.R.id.content);
        addFab = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_add_ingredient);

        // check if vibration feedback is enabled
        if (!preferences.contains("vibration_feedback")) {
            // First run: the key is absent, so the field's default true is stored and kept. On
            // later runs the stored value is read, so a user who turned feedback off gets false.
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }
        // check if Firebase Analytics is enabled
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        return rootView;
    }

    /**
     * Undoes the setup from onViewCreated and onCreate. It closes the database and detaches this fragment from every
     * list it observed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // loader is only set at the end of onCreate, so the null check covers a teardown that happens
        // before onCreate finished.
        if (loader != null) {
            loader.close();
        }
        if (backgroundHandler != null) {
            // quitSafely lets messages that are already due finish, drops delayed ones, and makes
            // the looper refuse later posts, so a task posted to backgroundHandler after this
            // point never runs.
            backgroundHandler.getLooper().quitSafely();
        }
        // stop observing the view model's data
        ingredientViewModel.getRecipeIngredients().removeObservers(this);
        // Each list goes through the same create-if-null guard and load call as in onViewCreated, in the same
        // order, so h(this) acts on the holder that N observed. If the holder were recreated here,
        // the old observers would stay attached to the previous one.
        if (ingredientViewModel.ingredientsOfType0 == null) {
            ingredientViewModel.ingredientsOfType0 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType0();
        ingredientViewModel.ingredientsOfType0.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType1 == null) {
            ingredientViewModel.ingredientsOfType1 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType1();
        ingredientViewModel.ingredientsOfType1.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType3 == null) {
            ingredientViewModel.ingredientsOfType3 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType3();
        ingredientViewModel.ingredientsOfType3.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType4 == null) {
            ingredientViewModel.ingredientsOfType4 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType4();
        ingredientViewModel.ingredientsOfType4.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType7 == null) {
            ingredientViewModel.ingredientsOfType7 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType7();
        ingredientViewModel.ingredientsOfType7.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType6 == null) {
            ingredientViewModel.ingredientsOfType6 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType6();
        ingredientViewModel.ingredientsOfType6.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType5 == null) {
            ingredientViewModel.ingredientsOfType5 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType5();
        ingredientViewModel.ingredientsOfType5.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType8 == null) {
            ingredientViewModel.ingredientsOfType8 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType8();
        ingredientViewModel.ingredientsOfType8.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType2 == null) {
            ingredientViewModel.ingredientsOfType2 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType2();
        ingredientViewModel.ingredientsOfType2.removeObservers(this);
        if (ingredientViewModel.ingredientsOfType9 == null) {
            ingredientViewModel.ingredientsOfType9 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType9();
        ingredientViewModel.ingredientsOfType9.removeObservers(this);
        // The links list from recipeViewModel is the last one observed in onViewCreated, and it is detached
        // here as well.
        recipeViewModel.getIngredientLinksForPlant().removeObservers(this);
    }

    /**
     * Handles only the toggle_delete_mode item; it flips the adapter between normal and editing
     * display and shows or hides the add button to match.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.toggle_delete_mode) {
            // Turning editing off: optional vibration, add button shown again, both mode flags
            // cleared, and the adapter's editing and highlighted flags both reset, each followed
            // by a full redraw.
            if (deleteModeOn) {
                vibrateIfEnabled();
                showFab();
                deleteModeOn = false;
                deleteModeStarted = false;
                ingredientAdapter.editing = false;
                ingredientAdapter.notifyDataSetChanged();
                ingredientAdapter.highlighted = false;
                ingredientAdapter.notifyDataSetChanged();
                deleteModeOn = false;
            } else {
                // Turning editing on: the adapter redraws in editing form and the add button is
                // hidden; dialogShowing stays true until showFab clears it when editing is turned
                // off.
                ingredientAdapter.editing = true;
                ingredientAdapter.notifyDataSetChanged();
                deleteModeOn = true;
                dialogShowing = true;
                addFab.setVisibility(View.GONE);
                vibrateIfEnabled();
                deleteModeOn = true;
            }
        }
        // The result is false for every item, so the platform continues dispatching the selection
        // to the other menu handlers.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * A screen view is logged only when both conditions hold: the host gave an analytics instance
     * in onAttach, and the FirebaseAnalytics preference read in onCreateView is true.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Both checks are needed: analytics is null for hosts other than MainActivity, and
        // analyticsEnabled is false when the preference was never stored.
        if (analytics != null) {
            if (analyticsEnabled) {
                Bundle bundle = BundleBuilder.create(FirebaseAnalytics.Param.SCREEN_NAME, "IngredientsFragment");
                // getClass().getSimpleName() is evaluated at runtime, so a subclass would be
                // logged under its own class name while SCREEN_NAME stays fixed.
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
                analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs each time the screen leaves the foreground; only the flag changes, and the dialog
        // held in currentDialog is left as it is.
        dialogShowing = false;
    }

    /**
     * Wires the list, starts observing every ingredient list and queues the first background load.
     * Needs the widgets cached in onCreateView and the view models and handler from onCreate.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Visible while the list and observers are set up; the same method hides it again before
        // returning.
        progressBar.setVisibility(View.VISIBLE);
        // adjust the title  to match this fragment
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        // getSupportActionBar() returns null when the activity theme has no action bar, so the
        // title is set only when one exists; the cast requires the host to be an
        // AppCompatActivity.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.ingredients_editor));
        }

        // setup the recyclerview
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(ingredientAdapter);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Built here because it needs appContext, which onCreateView set just before.
        contextHelper = new UnscrollableLayoutManager(appContext);
        // observe the view model's data
        ingredientViewModel.getRecipeIngredients().observe(getViewLifecycleOwner(), new PaperListObserver2(this));
        // The create-if-null guard makes sure observe below has a LiveData to attach to even if
        // the view model has not created this list yet; the load call then fills it. Every list
        // below follows the same guard, load, observe order.
        if (ingredientViewModel.ingredientsOfType0 == null) {
            ingredientViewModel.ingredientsOfType0 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType0();
        // Observers registered with getViewLifecycleOwner are removed automatically when this view
        // is destroyed, and fresh ones are added each time onViewCreated runs for a new view, so
        // one observer of each kind is active per view.
        ingredientViewModel.ingredientsOfType0.observe(getViewLifecycleOwner(), new SortedIndexListObserver(this));
        if (ingredientViewModel.ingredientsOfType1 == null) {
            ingredientViewModel.ingredientsOfType1 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType1();
        ingredientViewModel.ingredientsOfType1.observe(getViewLifecycleOwner(), new SortedNotesObserver(this));
        if (ingredientViewModel.ingredientsOfType3 == null) {
            ingredientViewModel.ingredientsOfType3 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType3();
        ingredientViewModel.ingredientsOfType3.observe(getViewLifecycleOwner(), new SortedListObserver8(this));
        if (ingredientViewModel.ingredientsOfType4 == null) {
            ingredientViewModel.ingredientsOfType4 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType4();
        ingredientViewModel.ingredientsOfType4.observe(getViewLifecycleOwner(), new IngredientListObserver(this));
        if (ingredientViewModel.ingredientsOfType7 == null) {
            ingredientViewModel.ingredientsOfType7 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType7();
        ingredientViewModel.ingredientsOfType7.observe(getViewLifecycleOwner(), new SortedListObserver4(this));
        if (ingredientViewModel.ingredientsOfType6 == null) {
            ingredientViewModel.ingredientsOfType6 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType6();
        ingredientViewModel.ingredientsOfType6.observe(getViewLifecycleOwner(), new SortedListObserver5(this));
        if (ingredientViewModel.ingredientsOfType5 == null) {
            ingredientViewModel.ingredientsOfType5 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType5();
        ingredientViewModel.ingredientsOfType5.observe(getViewLifecycleOwner(), new SortedListObserver7(this));
        if (ingredientViewModel.ingredientsOfType8 == null) {
            ingredientViewModel.ingredientsOfType8 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType8();
        ingredientViewModel.ingredientsOfType8.observe(getViewLifecycleOwner(), new SortedListObserver9(this));
        if (ingredientViewModel.ingredientsOfType2 == null) {
            ingredientViewModel.ingredientsOfType2 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType2();
        ingredientViewModel.ingredientsOfType2.observe(getViewLifecycleOwner(), new ListSortObserver(this));
        if (ingredientViewModel.ingredientsOfType9 == null) {
            ingredientViewModel.ingredientsOfType9 = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientsOfType9();
        ingredientViewModel.ingredientsOfType9.observe(getViewLifecycleOwner(), new SortedListObserver(this));
        // The plant links list from recipeViewModel is observed last; selectIngredient later calls
        // getIngredientLinksForPlant again for the newly selected row.
        recipeViewModel.getIngredientLinksForPlant().observe(getViewLifecycleOwner(), new PaperListObserver(this));
        // Posted first to the single background thread, so InitialLoadTask runs before any task
        // the dialogs or selections post later.
        backgroundHandler.post(new InitialLoadTask(0, this));

        // onViewCreated runs on the main thread, and runOnUiThread called from the main thread
        // runs its runnable at once, so SwitchTaskRunnable and then TaskRunnable run
        // synchronously, in this order, before the method continues.
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(
                new SwitchTaskRunnable(this, 0)
            );
        }

        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(
                new TaskRunnable(0, this)
            );
        }

        // A Handler created without a looper on the main thread posts to the main looper;
        // ReadinessPollRunnable runs at least 100 ms later, after this method has returned.
        final Handler handler = new Handler();
        handler.postDelayed(new ReadinessPollRunnable(this), 100L);

        // Set after the observers are attached, so row taps reach IngredientSelectListener only
        // once the lists are wired.
        ingredientAdapter.listener = new IngredientSelectListener(this);

        // The add button opens the add flow through OwnerClickListener; it is hidden while the add
        // dialogs or editing display are active and shown again by showFab.
        addFab.setOnClickListener(new OwnerClickListener(this));
        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Step three of the edit chain, after quantity. Save stores the concentration into the row at
     * currentIndex, posts DelayedTask(1) and opens preparation; Skip opens preparation without
     * storing; Skip all ends the chain.
     */
    public final void showAddConcentrationDialog() {
        // Cleared on each opening, so a value typed for an earlier row is never carried into this
        // one.
        concentrationInput = "";
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_concentration));
        builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.add_concentration_message));
        // getView() is passed as parent only so the inflated layout gets matching layout params;
        // attachToRoot false keeps it out of the fragment's layout until the dialog shows it.
        View view = LayoutInflater.from(getContext()).inflate(garvaria.science.plantsresearch.R.layout.edit_ingredient_concentration, (ViewGroup) getView(), false);
        EditText input = view.findViewById(garvaria.science.plantsresearch.R.id.input);
        builder.setView(view);
        // Captured because inside the anonymous listener below, this refers to the listener and
        // not to the fragment.
        final IngredientsFragment parentFragment = this;
        builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                concentrationInput = input.getText().toString();
                // currentIndex must point at an existing row; with currentIndex 2 and the text "5
                // %", row 2 gets the concentration "5 %" and the list redraws.
                ingredients.get(currentIndex).setIngredientConcentration(concentrationInput);
                ingredientAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                // The task is queued behind any earlier background work, and the next dialog opens
                // right away without waiting for it to finish.
                backgroundHandler.post(new DelayedTask(1, parentFragment));
                showAddPreparationDialog();
            }
        });
        builder.setNegativeButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showAddPreparationDialog();
            }
        });
        // Skip all cancels the dialog, asks the view model to reload the recipe's ingredients, and
        // shows the add button again while clearing dialogShowing.
        builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_all, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ingredientViewModel.loadRecipeIngredients();
                showFab();
            }
        });

        // Not cancelable, so back presses and outside touches do not close it; the chain can be
        // left only through its buttons.
        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Step five, the last text field. Save stores the description, posts BackgroundTask(0)
     * and both Save and Skip continue to the references dialog.
     */
    public final void showAddDescriptionDialog() {
        // Cleared on each opening, so only text typed in this dialog is stored by Save.
        descriptionInput = "";
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_description));
        builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.add_description_message));
        View view = LayoutInflater.from(getContext()).inflate(garvaria.science.plantsresearch.R.layout.edit_ingredient_description, (ViewGroup) getView(), false);
        final IngredientsFragment parentFragment = this;
        EditText input = view.findViewById(garvaria.science.plantsresearch.R.id.input);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                descriptionInput = input.getText().toString();
                // Same precondition as the other steps: currentIndex must be a valid row of
                // ingredients when Save is pressed.
                ingredients.get(currentIndex).setIngredientDescription(descriptionInput);
                ingredientAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.VISIBLE);
                // Progress is shown before BackgroundTask(0) is queued on the background thread;
                // the references dialog opens without waiting for the task.
                backgroundHandler.post(new BackgroundTask(0, parentFragment));
                showReferencesDialog();
            }
        });
        builder.setNegativeButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showReferencesDialog();
            }
        });
        // Skip all leaves the chain here as well, skipping the references step; it reloads the
        // recipe's ingredients and restores the add button.
        builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_all, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ingredientViewModel.loadRecipeIngredients();
                showFab();
            }
        });

        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Step four. Save stores the preparation, posts DeferredAction2(0) and moves to
     * description. Skip moves on without saving.
     */
    public final void showAddPreparationDialog() {
        // Cleared on opening so Save never stores a preparation left over from another row.
        preparationInput = "";
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_preparation));
        builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.add_preparation_message));
        View view = LayoutInflater.from(getContext()).inflate(garvaria.science.plantsresearch.R.layout.edit_ingredient_preparation, (ViewGroup) getView(), false);
        final IngredientsFragment parentFragment = this;
        EditText input = view.findViewById(garvaria.science.plantsresearch.R.id.input);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                preparationInput = input.getText().toString();
                // The typed text is written even when it is empty, replacing any earlier
                // preparation note of that row.
                ingredients.get(currentIndex).setIngredientPreparationNote(preparationInput);
                ingredientAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.VISIBLE);
                // Queued on the single background thread, so DeferredAction2 runs after any task
                // posted earlier, such as the one from the concentration step.
                backgroundHandler.post(new DeferredAction2(0, parentFragment));
                showAddDescriptionDialog();
            }
        });
        builder.setNegativeButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showAddDescriptionDialog();
            }
        });
        // Skip all cancels this dialog and bypasses the description and references steps.
        builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_all, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ingredientViewModel.loadRecipeIngredients();
                showFab();
            }
        });

        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Step two of the edit chain, after type. Save stores the quantity text into the row at
     * currentIndex, posts DelayedIngredientsTask(1) and opens concentration; Skip opens
     * concentration without storing.
     */
    public final void showAddQuantityDialog() {
        quantityInput = "";
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_quantity));
        builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.add_quantity_message));
        View view = LayoutInflater.from(getContext()).inflate(garvaria.science.plantsresearch.R.layout.edit_ingredient_quantity, (ViewGroup) getView(), false);
        final IngredientsFragment parentFragment = this;
        EditText input = view.findViewById(garvaria.science.plantsresearch.R.id.input);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                quantityInput = input.getText().toString();
                // The quantity is kept as free text; with currentIndex 0 and input "2 cups", row 0
                // gets quantity "2 cups".
                ingredients.get(currentIndex).setIngredientQuantity(quantityInput);
                ingredientAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.VISIBLE);
                // Progress stays visible until other code hides it; the concentration dialog is
                // shown at once on top of it.
                backgroundHandler.post(new DelayedIngredientsTask(1, parentFragment));
                showAddConcentrationDialog();
            }
        });
        builder.setNegativeButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showAddConcentrationDialog();
            }
        });
        // Skip all at the first text step ends the whole chain, reloads the recipe's ingredients
        // and restores the add button.
        builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_all, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ingredientViewModel.loadRecipeIngredients();
                showFab();
            }
        });

        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Step one of the edit chain. It shows ingredientTypes as a single-choice list; taps preview
     * the type in the list, Save stores it into the row at currentIndex and moves to quantity.
     */
    public final void showIngredientTypeDialog() {
        // Reset so the first type is preselected; pressing Save without tapping stores type 0.
        selectedTypeIndex = 0;
        // Maps each type name to its position in ingredientTypes; TreeMap keeps the names sorted,
        // and if two entries have the same name the later position replaces the earlier one.
        TreeMap<String, Integer> indexMap = new TreeMap<>();
        for (int i = 0; i < ingredientTypes.length; ++i) {
            // use a TreeMap. Keys are in a sorted set.
            indexMap.put(ingredientTypes[i], i);
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(garvaria.science.plantsresearch.R.string.select_ingredient_type);
        builder.setSingleChoiceItems(ingredientTypes, selectedTypeIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                String selectedType = ingredientTypes[position];
                // Every entry is checked, ignoring case, against the tapped name. With
                // ingredientTypes {"Herb", "Root"}, tapping position 1 finds "Root" with value 1,
                // so selectedTypeIndex becomes 1.
                for (Map.Entry entry : indexMap.entrySet()) {
                    Integer selectedDefaultType = (Integer) entry.getValue();
                    String entryValue = (String) entry.getKey();
                    if (entryValue.equalsIgnoreCase(selectedType)) {
                        int d = selectedDefaultType;
                        selectedTypeIndex = d;
                        // While choosing, each tap writes the matched index into row 0 of the
                        // adapter's list and redraws; the row at currentIndex receives it only
                        // when Save is pressed.
                        ingredientAdapter.ingredients.get(0).setType(d);
                        ingredientAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Skip moves to quantity without writing selectedTypeIndex into the row at currentIndex.
        builder.setNegativeButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showAddQuantityDialog();
            }
        });
        builder.setPositiveButton(garvaria.science.plantsresearch.R.string.save_and_next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ingredients.get(currentIndex).setType(selectedTypeIndex);
                ingredientAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.VISIBLE);
                // IngredientsFragment.this is needed because a bare this inside the anonymous
                // listener would be the listener itself.
                backgroundHandler.post(new DelayedFragmentTask(0, IngredientsFragment.this));
                showAddQuantityDialog();
            }
        });
        builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_all, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                ingredientViewModel.loadRecipeIngredients();
                showFab();
            }
        });

        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Last step of the edit chain, reached from both Save and Skip in the description dialog. It
     * offers three sources of references; the two list sources open a second picker whose first
     * entry is preselected.
     */
    public final void showReferencesDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_references));
        // Add a list
        final String[] references = {
                getResources().getString(garvaria.science.plantsresearch.R.string.all_articles),
                getResources().getString(garvaria.science.plantsresearch.R.string.custom_list),
                getResources().getString(garvaria.science.plantsresearch.R.string.plant_or_biomaterial),
        };
        // Position 0 queues DeferredFragmentOpener; positions 1 and 2 open a second picker for a
        // named list.
        builder.setItems(references, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    backgroundHandler.post(new DeferredFragmentOpener(IngredientsFragment.this, 0));
                } else if (position == 1) {
                    // Preselects the first list name, so listNames must be non-empty and
                    // listIdsByName non-null here. The id is found by a case-insensitive name
                    // match; the first match wins, and with no match selectedListId keeps its
                    // previous value.
                    selectedListName = listNames[0];
                    for (Map.Entry entry : (Set<Map.Entry>) listIdsByName.entrySet()) {
                        String entryValue = (String) entry.getKey();
                        if (entryValue.equalsIgnoreCase(selectedListName)) {
                            selectedListId = (Long) entry.getValue();
                            break;
                        }
                    }
                    // Create a selection dialog
                    androidx.appcompat.app.AlertDialog.Builder selectBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                    selectBuilder.setTitle(garvaria.science.plantsresearch.R.string.choose_a_list);
                    // Index 0 is checked initially, matching the name and id preset above, so
                    // pressing Open without a tap uses the first list.
                    selectBuilder.setSingleChoiceItems(listNames, 0,
                            new DialogSelectNameListener(IngredientsFragment.this));
                    selectBuilder.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new IngredientCancelListener(IngredientsFragment.this));
                    selectBuilder.setPositiveButton(garvaria.science.plantsresearch.R.string.open, new ShowProgressListener(IngredientsFragment.this));
                    currentDialog = selectBuilder.create();
                    currentDialog.show();
                } else if (position == 2) {
                    // Same preset as for the ordinary lists, using customListNames and
                    // customListIdsByName; a match also stores the name as spelled in the map.
                    pickedCustomName = customListNames[0];
                    for (Map.Entry entry : (Set<Map.Entry>) customListIdsByName.entrySet()) {
                        String entryValue = (String) entry.getKey();
                        if (entryValue.equalsIgnoreCase(pickedCustomName)) {
                            selectedCustomListId = (Long) entry.getValue();
                            selectedCustomListName = entryValue;
                            break;
                        }
                    }
                    // Create a selection dialog
                    androidx.appcompat.app.AlertDialog.Builder selectBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                    selectBuilder.setTitle(garvaria.science.plantsresearch.R.string.choose_a_list);
                    selectBuilder.setSingleChoiceItems(customListNames, 0,
                            new SpinnerSelectionListener2(IngredientsFragment.this));
                    selectBuilder.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndRefreshListener2(IngredientsFragment.this));
                    selectBuilder.setPositiveButton(garvaria.science.plantsresearch.R.string.open, new ShowProgressRetryListener(IngredientsFragment.this));
                    currentDialog = selectBuilder.create();
                    currentDialog.show();
                }
            }
        });
        // In instruction mode, one button leaves through getActivity().getSupportFragmentManager().popBackStack(), the same call the other exit
        // buttons use. Skip also clears instructionMode, so later dialogs offer the ordinary exit
        // buttons.
        if (instructionMode == 1) {
            builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_and_continue_recipe, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            builder.setPositiveButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    instructionMode = 0;
                    ingredientViewModel.loadRecipeIngredients();
                    showFab();
                }
            });
        } else {
            // Outside instruction mode, Skip stays in the editor, reloads the recipe's ingredients
            // and restores the add button.
            builder.setPositiveButton(garvaria.science.plantsresearch.R.string.skip, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ingredientViewModel.loadRecipeIngredients();
                    showFab();
                }
            });
            // Skip and exit cancels this dialog and pops the back stack, leaving the editor.
            builder.setNeutralButton(garvaria.science.plantsresearch.R.string.skip_and_exit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }

        // Not cancelable, so this dialog can close only through a list choice or one of its
        // buttons.
        builder.setCancelable(false);

        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Starts a background load of ingredients for the given reference string, while the progress
     * bar shows and the add button is hidden.
     */
    public final void loadIngredientsFor(String reference) {
        // load a reference's ingredients and show a loading progress bar
        final TreeMap[] filterMaps = {null};
        final String[][] contexts = {null};
        // show a progress bar
        progressBar.setVisibility(View.VISIBLE);
        // dialogShowing and the hidden add button stay that way until showFab runs.
        dialogShowing = true;
        addFab.setVisibility(View.GONE);
        // The loader gets this fragment, the reference string, both holders and the value 1, and
        // runs on the background thread after any work queued earlier.
        backgroundHandler.post(new ReferenceIngredientsLoader(this, reference, filterMaps, contexts, 1));
    }

    /**
     * Records the row at selectedPosition as the current selection and hands the remaining work to
     * the background thread.
     */
    public final void selectIngredient() {
        progressBar.setVisibility(View.VISIBLE);
        // selectedPosition must be a valid index into ingredients; the row object is stored, then
        // its id is taken from it.
        selectedIngredient = ingredients.get(selectedPosition);
        selectedIngredientId = selectedIngredient.getId();
        // The returned LiveData is not kept; the observer registered on this list in onViewCreated
        // is what receives its updates.
        recipeViewModel.getIngredientLinksForPlant();
        // run this long running task in the background thread
        backgroundHandler.post(new FragmentAction(0, this));
    }

    // helper methods
    public final void replaceFragment(androidx.fragment.app.Fragment fragment, String fragmentTag, String tag) {
        // Shows a fragment under a tag. If a fragment with that tag is already present and isVisible() is
        // true, that existing fragment is used and the passed one is ignored. Otherwise the passed
        // one is added with slide animations and put on the back stack under tag.
        String fragmentTag1;
        // An empty tag is replaced by "default", so replaceFragment(f, "", "x") looks up and
        // stores f under "default" while the back stack entry is named "x"; fragmentTag must not
        // be null.
        fragmentTag1 = fragmentTag.isEmpty() ? "default" : fragmentTag;

        // Nothing is committed once requireActivity() reports isFinishing, which avoids starting a transaction
        // on an activity that is going away.
        if (requireActivity().isFinishing()) {
            return;
        }

        fragmentManager = requireActivity().getSupportFragmentManager();
        androidx.fragment.app.Fragment shownFragment = (fragmentManager = requireActivity().getSupportFragmentManager()).findFragmentByTag(fragmentTag1);
        // A tagged fragment that exists but is hidden goes to the else branch and is replaced by
        // the fragment passed in.
        if (shownFragment != null && shownFragment.isVisible()) {
            androidx.fragment.app.Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag1);
            if (existingFragment != null) {
                androidx.fragment.app.FragmentManager fm = fragmentManager;
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.show(existingFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            // add the fragment
            androidx.fragment.app.FragmentManager fm = fragmentManager;
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    garvaria.science.plantsresearch.R.anim.enter_from_right, // enter transition
                    garvaria.science.plantsresearch.R.anim.exit_to_left, // exit transition
                    garvaria.science.plantsresearch.R.anim.enter_from_left, // pop enter transition (when backing)
                    garvaria.science.plantsresearch.R.anim.exit_to_right // pop exit transition
            );
            // replace removes the fragments currently in frame_fragment_container and adds the new
            // one under fragmentTag1, so only this one remains in that container.
            fragmentTransaction.replace(garvaria.science.plantsresearch.R.id.frame_fragment_container, fragment, fragmentTag1);
            // Putting the transaction on the back stack is what lets the popBackStack calls in the
            // dialogs, or the back button, reverse it.
            fragmentTransaction.addToBackStack(tag);
            // commitAllowingStateLoss does not throw when the activity state is already saved, but
            // such a transaction may be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public final String currentDate() {
        Date currentDate = new Date();
        // Formats as two-digit day, two-digit month and four-digit year separated by slashes,
        // using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(currentDate);
    }

    public final void showUpdatedSnackbar() {
        String snackbarTitle = "";
        // Only the ingredient_updated text is ever shown; the initial empty string is replaced
        // before use.
        snackbarTitle = getResources().getString(garvaria.science.plantsresearch.R.string.ingredient_updated);
        // show a snackbar
        Snackbar snackBar = Snackbar.make(contentView, snackbarTitle, Snackbar.LENGTH_LONG);
        snackBar.setAction("Action", null);
        // The layout params of snackBar.getView() are changed in place so the bar spans the full parent
        // width.
        ViewGroup.LayoutParams layoutParams = snackBar.getView().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // LENGTH_LONG lets the bar hide by itself after the platform's long duration.
        snackBar.show();
    }

    // operate as an entry point to add ingredients to this recipe
    public final void showAddIngredientDialog() {
        // Set before either branch, so the flag is true while the notice or the category list is
        // on screen.
        dialogShowing = true;
        // The values 0 and 1 of recipeType both lead to the notice; any other value opens the
        // category list.
        if (recipeType == 0
                || recipeType == 1) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.protected_recipe));
            builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.protected_recipe_message));
            // OK clears dialogShowing; since this dialog is cancelable, closing it with back or an
            // outside touch skips this listener and leaves the flag set.
            builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.dialog_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogShowing = false;
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(true);

            currentDialog = builder.create();
            currentDialog.show();
        } else {
            // show a list of ingredient categories to choose from
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.add_ingredient));
            // Add a list
            int categories = garvaria.science.plantsresearch.R.array.ingredient_classes;
            // The category names come from the ingredient_classes array; only positions 0 to 9
            // have a case, so a position beyond 9 opens nothing further.
            builder.setItems(getResources().getStringArray(categories), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    switch (position) {
                        // Each case resets pendingTypeId and selectedItemId to -1, sets
                        // pendingIngredientKind, presets selectedName from its array and opens an
                        // item picker with index 0 checked. Case 0 does not clear selectedName
                        // first, so with a null or empty first array it keeps its previous value.
                        case 0:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            // Kinds by position: 0 gives 0, 1 gives 4, 2 gives 14, 3 gives 3, 4
                            // gives 6, 5 gives 4, 6 to 8 give 1, and 9 gives 5.
                            pendingIngredientKind = 0;
                            if (firstCategoryItems != null && firstCategoryItems.length > 0) {
                                selectedName = firstCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder.setSingleChoiceItems(firstCategoryItems, 0,
                                    new ItemSelectListener(IngredientsFragment.this));
                            selectBuilder.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndRefreshListener(IngredientsFragment.this));
                            selectBuilder.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new PlantPartsClickListener(IngredientsFragment.this));
                            selectBuilder.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ClearFlagCancelListener(IngredientsFragment.this));
                            // Every item picker is not cancelable; Back, Add and Cancel each go
                            // through their own listener object.
                            selectBuilder.setCancelable(false);
                            currentDialog = selectBuilder.create();
                            currentDialog.show();
                            break;
                        // Position 1 clears selectedName before the preset, so with a null or
                        // empty second array the name stays empty; it shares kind 4 with position
                        // 5.
                        case 1:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            selectedName = "";
                            pendingIngredientKind = 4;
                            if (secondCategoryItems != null && secondCategoryItems.length > 0) {
                                selectedName = secondCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder2.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder2.setSingleChoiceItems(secondCategoryItems, 0,
                                    new ItemSelectListener2(IngredientsFragment.this));
                            selectBuilder2.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelClickListener4(IngredientsFragment.this));
                            selectBuilder2.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new ProteinSearchListener(IngredientsFragment.this));
                            selectBuilder2.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new CancelFlagDialogListener(IngredientsFragment.this));
                            selectBuilder2.setCancelable(false);
                            currentDialog = selectBuilder2.create();
                            currentDialog.show();
                            break;
                        // Position 2 sets kind 14, the only case with that value; its listeners
                        // follow the same Back, Add, Cancel layout.
                        case 2:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            selectedName = "";
                            pendingIngredientKind = 14;
                            if (thirdCategoryItems != null && thirdCategoryItems.length > 0) {
                                selectedName = thirdCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder3 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder3.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder3.setSingleChoiceItems(thirdCategoryItems, 0,
                                    new SelectFirstOptionListener(IngredientsFragment.this));
                            selectBuilder3.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new RecipeCancelListener(IngredientsFragment.this));
                            selectBuilder3.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new HoneysClickListener(IngredientsFragment.this));
                            selectBuilder3.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetFlagCancelListener(IngredientsFragment.this));
                            selectBuilder3.setCancelable(false);
                            currentDialog = selectBuilder3.create();
                            currentDialog.show();
                            break;
                        // Position 3 sets kind 3 before clearing the name, the reverse of the
                        // order in cases 1 and 2; the end state is the same.
                        case 3:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 3;
                            selectedName = "";
                            if (fourthCategoryItems != null && fourthCategoryItems.length > 0) {
                                selectedName = fourthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder4 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder4.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder4.setSingleChoiceItems(fourthCategoryItems, 0,
                                    new ChoiceSelectListener2(IngredientsFragment.this));
                            selectBuilder4.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelDialogListener11(IngredientsFragment.this));
                            selectBuilder4.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new ProgressDelayListener(IngredientsFragment.this));
                            selectBuilder4.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetAndCancelListener(IngredientsFragment.this));
                            selectBuilder4.setCancelable(false);
                            currentDialog = selectBuilder4.create();
                            currentDialog.show();
                            break;
                        // Position 4 sets kind 6 and presets the first entry of the fifth array
                        // when it has one.
                        case 4:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 6;
                            selectedName = "";
                            if (fifthCategoryItems != null && fifthCategoryItems.length > 0) {
                                selectedName = fifthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder5 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder5.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder5.setSingleChoiceItems(fifthCategoryItems, 0,
                                    new SingleChoiceSelector(IngredientsFragment.this));
                            selectBuilder5.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndReloadListener(IngredientsFragment.this));
                            selectBuilder5.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new SaltsFilterClickListener(IngredientsFragment.this));
                            selectBuilder5.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetFlagOnCancel(IngredientsFragment.this));
                            selectBuilder5.setCancelable(false);
                            currentDialog = selectBuilder5.create();
                            currentDialog.show();
                            break;
                        // Position 5 repeats kind 4 from position 1 but uses the sixth array and
                        // its own listener objects.
                        case 5:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 4;
                            selectedName = "";
                            if (sixthCategoryItems != null && sixthCategoryItems.length > 0) {
                                selectedName = sixthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder6 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder6.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder6.setSingleChoiceItems(sixthCategoryItems, 0,
                                    new SelectItemListener(IngredientsFragment.this));
                            selectBuilder6.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelThenRefreshListener(IngredientsFragment.this));
                            selectBuilder6.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new SugarsSelectListener(IngredientsFragment.this));
                            selectBuilder6.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetFlagDialogListener(IngredientsFragment.this));
                            selectBuilder6.setCancelable(false);
                            currentDialog = selectBuilder6.create();
                            currentDialog.show();
                            break;
                        // Positions 6, 7 and 8 all set kind 1 and differ only in their item arrays
                        // and listener objects.
                        case 6:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 1;
                            selectedName = "";
                            if (seventhCategoryItems != null && seventhCategoryItems.length > 0) {
                                selectedName = seventhCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder7 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder7.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder7.setSingleChoiceItems(seventhCategoryItems, 0,
                                    new SpinnerSelectionListener(IngredientsFragment.this));
                            selectBuilder7.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelDialogListener3(IngredientsFragment.this));
                            selectBuilder7.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new MilksFilterListener(IngredientsFragment.this));
                            selectBuilder7.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new CancelWithFlagListener(IngredientsFragment.this));
                            selectBuilder7.setCancelable(false);
                            currentDialog = selectBuilder7.create();
                            currentDialog.show();
                            break;
                        case 7:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 1;
                            selectedName = "";
                            if (eighthCategoryItems != null && eighthCategoryItems.length > 0) {
                                selectedName = eighthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder8 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder8.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder8.setSingleChoiceItems(eighthCategoryItems, 0,
                                    new ChoiceIndexListener(IngredientsFragment.this));
                            selectBuilder8.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndReloadListener2(IngredientsFragment.this));
                            selectBuilder8.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new AlcoholsClickListener(IngredientsFragment.this));
                            selectBuilder8.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ClearFlagDialogListener(IngredientsFragment.this));
                            selectBuilder8.setCancelable(false);
                            currentDialog = selectBuilder8.create();
                            currentDialog.show();
                            break;
                        case 8:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 1;
                            selectedName = "";
                            if (ninthCategoryItems != null && ninthCategoryItems.length > 0) {
                                selectedName = ninthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder9 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder9.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder9.setSingleChoiceItems(ninthCategoryItems, 0,
                                    new SelectSecondOptionListener(IngredientsFragment.this));
                            selectBuilder9.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndCloseListener(IngredientsFragment.this));
                            selectBuilder9.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new WaterTypeClickListener(IngredientsFragment.this));
                            selectBuilder9.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetFlagCancelListenerB(IngredientsFragment.this));
                            selectBuilder9.setCancelable(false);
                            currentDialog = selectBuilder9.create();
                            currentDialog.show();
                            break;
                        // Position 9 sets kind 5, the last case; its picker lists the tenth array.
                        case 9:
                            pendingTypeId = -1;
                            selectedItemId = -1;
                            pendingIngredientKind = 5;
                            selectedName = "";
                            if (tenthCategoryItems != null && tenthCategoryItems.length > 0) {
                                selectedName = tenthCategoryItems[0];
                            }

                            // Create a selection dialog
                            androidx.appcompat.app.AlertDialog.Builder selectBuilder10 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                            selectBuilder10.setTitle(garvaria.science.plantsresearch.R.string.choose_ingredient);
                            selectBuilder10.setSingleChoiceItems(tenthCategoryItems, 0,
                                    new ValueChoiceSelector(IngredientsFragment.this));
                            selectBuilder10.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndReloadDialogListener(IngredientsFragment.this));
                            selectBuilder10.setPositiveButton(garvaria.science.plantsresearch.R.string.add, new MiscFilterClickListener(IngredientsFragment.this));
                            selectBuilder10.setNeutralButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new ResetFlagOnDismiss(IngredientsFragment.this));
                            selectBuilder10.setCancelable(false);
                            currentDialog = selectBuilder10.create();
                            currentDialog.show();
                            break;

                    }
                }
            });
            // In instruction mode, the positive button stays in this editor and clears
            // instructionMode. The negative button leaves through getActivity().getSupportFragmentManager().popBackStack().
            if (instructionMode == 1) {
                builder.setNegativeButton(garvaria.science.plantsresearch.R.string.return_to_recipe, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialogShowing = false;
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.view_ingredients, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        instructionMode = 0;
                        dialogShowing = false;
                    }
                });
            } else {
                // Outside instruction mode, Finish and exit clears the flag and pops the back
                // stack; View ingredients closes the list and stays in the editor.
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.finish_and_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialogShowing = false;
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });

                builder.setNegativeButton(garvaria.science.plantsresearch.R.string.view_ingredients, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        dialogShowing = false;
                    }
                });
            }

            currentDialog = builder.create();
            // Setting cancelable on the created dialog has the same effect as setting it on the
            // builder: only the buttons or a category choice close it.
            currentDialog.setCancelable(false);
            currentDialog.show();
        }
    }

    /**
     * Ends an add, skip or editing flow: the flag is cleared and the add button shown again;
     * addFab must be set, so this needs onCreateView to have run.
     */
    public final void showFab() {
        dialogShowing = false;
        addFab.setVisibility(View.VISIBLE);
    }

    public final void reloadIngredients() {
        // Shows progress and queues DeferredTask2(0) behind any background work posted earlier.
        progressBar.setVisibility(View.VISIBLE);
        backgroundHandler.post(new DeferredTask2(0, this));
    }

    /**
     * Gives a 100 ms buzz only when the vibration_feedback preference read in onCreateView is on. The
     * platform requires the VIBRATE permission for this call.
     */
    public final void vibrateIfEnabled() {
        if (vibrationFeedback) {
            // getActivity() must be non-null, so this is for use only while the fragment is
            // attached.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100L); // Vibration for 100 milliseconds
        }
    }
}
