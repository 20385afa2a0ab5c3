package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.adapters.PaperListAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Paper;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;
import app.util.BundleBuilder;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Lists papers for one of five request codes, 0 to 4, and drives a selection mode. Each code is
 * observed through its own LiveData from PaperViewModel. Which floating buttons appear depends on
 * the editor flags, the ids and the request code. An id of -1 means no id was given.
 */
public class PapersFragment extends Fragment {

    // ===== Static Fields =====
    public static final int DEFAULT_REQUEST_CODE = 0;

    // ===== Instance Fields =====
    // Bundles
    public Bundle pendingArgs;
    public Bundle pendingBundle;

    // Fragments & Transactions
    public PapersFragment fragmentInstance;
    public OnePaperFragment referenceTracker;
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction pendingTransaction;

    // UI Components
    public View contentView;                   // used in showSnackbar
    public RecyclerView recyclerView;
    public PaperListAdapter papersAdapter;
    public ActionBar actionBarHandle;
    public ProgressBar spinner;
    public View rootView;                      // used in onCreateView
    /**
     * Weak, so holding it does not keep the activity alive. It is set only when the fragment
     * attaches to a MainActivity; otherwise it stays null.
     */
    public WeakReference<MainActivity> activityRef;
    public LinearLayoutManager layoutManager;

    // Papers
    public Paper selectedPaper;
    public PaperViewModel papersViewModel;
    public PaperNoteViewModel reviewsViewModel;

    // Data Structures
    public ArrayList adapterPapers = new ArrayList<>();
    /**
     * The last list handed to the adapter. The share button reads the stored checkbox state of
     * exactly these papers.
     */
    public List<Paper> currentPapers = new ArrayList<>();
    public ArrayList nonSpecificPapers = new ArrayList<>();
    public ArrayList recipePapers = new ArrayList<>();
    public ArrayList ingredientPapers = new ArrayList<>();
    public ArrayList unusedPapers = new ArrayList<>();
    public ArrayList listPapers = new ArrayList<>();
    public ArrayList unusedPaperList = new ArrayList<>();
    public ArrayList recipeUnused = new ArrayList<>();
    public List<Paper> displayedPapers = new ArrayList<>();
    public ArrayList checkedItems = new ArrayList<>();
    public final ArrayList pendingPaperNames = new ArrayList<>();


    // Strings
    public String currentPlantName;
    public String headerText;
    public String nonSpecificName;
    public String searchText = "";
    public String ingredientName;

    // Firebase
    public FirebaseAnalytics analytics;

    // Handlers
    public Handler backgroundHandler;

    // Preferences
    public SharedPreferences settings;
    /**
     * Same "CheckboxState" file that clearCheckboxState empties. Keys are "isChecked_" followed by
     * the paper id.
     */
    public SharedPreferences checkboxPrefs;

    // MenuItems
    public MenuItem toggleDeleteItem;
    public MenuItem addToListsItem;
    public MenuItem refreshItem;

    // Booleans
    public boolean startedForResult = false;
    public boolean ingredientEditorMode = false;
    public boolean recipeEditorMode = false;
    public boolean papersLoaded = false;
    public boolean deleteMode = false;
    public boolean scrollToTopOnLoad = true;
    /**
     * Set when a reload is requested. The first observer callback outside delete mode consumes it
     * and plays the list animation.
     */
    public boolean refreshPending = false;
    public boolean vibrationFeedback = true;
    public boolean userPremium = false;
    public boolean analyticsEnabled = false;
    /**
     * Limits the empty-references prompt to once per fragment instance. The ingredient and recipe
     * observers share this flag, so at most one of their prompts ever appears.
     */
    public boolean addReferencesPromptShown = false;

    // Longs
    public long outgoingIngredientId = -1;
    /**
     * In all these ids, -1 means "not set". onViewCreated, exitDeleteMode and enterDeleteMode
     * branch on that value.
     */
    public long ingredientId = -1;
    public long selectedRecipeId = -1;
    public long recipeId = -1;
    public long listId = -1;
    public long plantId = -1;
    public String plantName = "";
    public long selectedListId = -1L;
    public long selectedPlantId = -1L;

    // Ints
    public int recipeType = -1;
    public int ingredientCount = 0;
    public int listCount = 0;
    public int recipeCount = 0;
    /**
     * Results of the last add-to-lists (DelayedTask 5), link (TaskRunnable 3) and unlink
     * (FragmentTask 4) runs, read by the snackbars that report them.
     */
    public int addedCount = 0;
    public int duplicateCount = 0;
    public int linkedCount = 0;
    public int unlinkedCount = 0;
    /**
     * Set by an add-to-lists run that added something, so the favorites marks are reloaded.
     */
    public boolean hasPendingChanges = false;
    /**
     * Chooses which papers are observed, as mapped in observePapersByType: 0 all, 1 non-specific,
     * 2 list, 3 recipe, 4 ingredient. Any other value observes nothing.
     */
    public int papersRequestCode = DEFAULT_REQUEST_CODE;

    // Collections
    public ArrayList pendingPapers = new ArrayList<>();
    /**
     * Handed to the view model factory. When it is non-empty, onViewCreated observes the list
     * papers instead of the request-code set. A refresh clears it.
     */
    public final ArrayList selectedPaperIds = new ArrayList<>();
    /**
     * Ids of the lists picked in the add-to-lists dialog.
     */
    public final ArrayList selectedPapers = new ArrayList<>();

    // Arrays
    public String[] plantNames;
    public String[] listNames;
    /**
     * Name-to-id maps read by showAddReferencesDialog. Their keys are matched, ignoring case,
     * against the first entry of plantNames or listNames.
     */
    public TreeMap plantIdsByName;
    public TreeMap listIdsByName;
    public String pickedListName;
    public String pickedPlantName;

    // Lists
    public ArrayList plantNameList;
    public ArrayList listNameList;

    // DB
    public LocalDatabase reviewLoader;

    /**
     * Handles the selection of menu items. The refresh item re-observes the papers for the current
     * papersRequestCode and updates the header text, the search item shows a search dialog, and the
     * delete-mode item toggles delete mode.
     *
     * @param item The selected menu item.
     * @return always false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        String headerText;

        if (id == garvaria.science.plantsresearch.R.id.refresh) {
            // A refresh always starts with no selected papers.
            selectedPaperIds.clear();

            // Makes the next observer callback animate the list even when the list is not empty.
            refreshPending = true;
            // Cleared first, so an unknown request code leaves the header empty.
            this.headerText = "";

            switch (papersRequestCode) {
                case 0: {
                    observeAllPapers();
                    headerText = getString(garvaria.science.plantsresearch.R.string.showing_all_articles);
                    this.headerText = headerText;
                    break;
                }
                case 1: {
                    observeNonSpecificPapers();

                    // For code 1, currentPlantName must not be null, because it is lower-cased
                    // here.
                    headerText = getString(garvaria.science.plantsresearch.R.string.string_Showing) + " "
                            + currentPlantName.toLowerCase() + " "
                            + getString(garvaria.science.plantsresearch.R.string.string_articles);
                    this.headerText = headerText;
                    break;
                }
                case 2: {
                    observeListPapers();
                    headerText = getString(garvaria.science.plantsresearch.R.string.showing_list_linked_articles);
                    this.headerText = headerText;
                    break;
                }
                case 3: {
                    observeRecipePapers();
                    headerText = getString(garvaria.science.plantsresearch.R.string.showing_recipe_linked_articles);
                    this.headerText = headerText;
                    break;
                }
                case 4: {
                    observeIngredientPapers();
                    headerText = getString(garvaria.science.plantsresearch.R.string.showing_ingredient_linked_articles);
                    this.headerText = headerText;
                    break;
                }
                default:
                    break;
            }

            // A Handler built with no looper uses the calling thread's looper, so the runnable
            // runs on this thread after 1000 ms.
            Handler handlerForDelay = new Handler();
            handlerForDelay.postDelayed(new ShowToastRunnable(this), 1000);
            // Hidden once a refresh has started.
            refreshItem.setVisible(false);
        } else if (id == garvaria.science.plantsresearch.R.id.search) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(),
                    garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder2.setTitle(getString(garvaria.science.plantsresearch.R.string.search_papers));

            // Inflated with no parent because the dialog takes ownership of the view.
            View someView = getLayoutInflater().inflate(garvaria.science.plantsresearch.R.layout.search_field, null);
            EditText profileText = someView.findViewById(garvaria.science.plantsresearch.R.id.input);
            builder2.setView(someView);

            // The field itself is handed to the positive-button listener, so the text can be read
            // when the button is clicked.
            builder2.setPositiveButton(getString(garvaria.science.plantsresearch.R.string.search),
                    new SearchTextClickListener(this, profileText));
            builder2.setNegativeButton(android.R.string.cancel, new CloseDialogListener());

            builder2.show();
        } else if (id == garvaria.science.plantsresearch.R.id.toggle_delete_mode) {

            if (deleteMode) {  // ✅ Exit delete mode if active
                exitDeleteMode();
            } else {  // ✅ Enter delete mode if inactive
                enterDeleteMode();
            }
        }

        return false;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Closes the local database, stops observing the view model's papers, clears the saved
     * checkbox states and leaves delete mode.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            backgroundHandler.getLooper().quitSafely();
        }
        if (reviewLoader != null) {
            reviewLoader.close();
        }
        // localPapers is created on demand. Filling it in first means removeObservers below never
        // runs on a null LiveData.
        if (papersViewModel.localPapers == null) {
            papersViewModel.localPapers = new MutableLiveData<>();
        }
        papersViewModel.loadLocalPapers();
        papersViewModel.localPapers.removeObservers(this);
        papersViewModel.getPapers().removeObservers(this);
        // Same on-demand creation as localPapers, done before its observers are removed.
        if (papersViewModel.searchResults == null) {
            papersViewModel.searchResults = new MutableLiveData<>();
        }
        papersViewModel.searchPapers();
        papersViewModel.searchResults.removeObservers(this);
        papersViewModel.getPlantPapers().removeObservers(this);
        papersViewModel.getPapersForPlants().removeObservers(this);
        papersViewModel.getMatchingPapers().removeObservers(this);
        papersViewModel.getListAssociations().removeObservers(this);
        papersViewModel.getListPapers().removeObservers(this);
        // Checkbox states live in shared preferences and would outlast the fragment without this
        // clear.
        clearCheckboxState();
        // Has no effect when the fragment was started for result.
        exitDeleteMode();
    }

    /**
     * Called when the fragment's view has been created.
     * This method performs additional initialization related to data observation,
     * adapter setup, and user interface tweaks.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState Contains the data most recently supplied in onSaveInstanceState(Bundle).
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Update the action bar title based on the current context.
        updateSubtitle();

        // If papers have already been selected, observe the list papers.
        if (!selectedPaperIds.isEmpty()) {
            // With a selection, only the list papers are observed and the request-code checks
            // below are skipped.
            papersViewModel.getListPapers().observe(getViewLifecycleOwner(), new PlantListObserver2(this));
        } else {
            // Otherwise, determine which set of papers to show based on the request code.
            if (ingredientId == -1 && selectedRecipeId == -1 && plantName != null && papersRequestCode == 1) {
                observeNonSpecificPapers();
            }
            if (ingredientId != -1 && recipeType != -1 && selectedRecipeId != -1 && papersRequestCode == 4) {
                observeIngredientPapers();
            }
            if (selectedRecipeId != -1 && recipeType != -1 && ingredientId != -1 && papersRequestCode == 3) {
                observeRecipePapers();
            }
            // Code 0 also requires the non-specific name to equal the articles string.
            if (nonSpecificName != null
                    && nonSpecificName.equals(getString(garvaria.science.plantsresearch.R.string.articles_))
                    && papersRequestCode == 0) {
                observeAllPapers();
            }
            if (selectedListId != -1 && papersRequestCode == 2) {
                observeListPapers();
            }
        }

        // These tasks run one after another, in the order posted, on the single background thread
        // created in onCreate.
        backgroundHandler.post(new BackgroundTask2(6, this));

        // Observe local papers.
        if (papersViewModel.localPapers == null) {
            papersViewModel.localPapers = new MutableLiveData<>();
        }
        papersViewModel.loadLocalPapers();
        papersViewModel.localPapers.observe(getViewLifecycleOwner(), new PapersListObserver(this));
        papersViewModel.getListAssociations().observe(getViewLifecycleOwner(), new RecipeListObserver(this));

        backgroundHandler.post(new CallbackRunnable(5, this));
        backgroundHandler.post(new FragmentActionRunnable2(4, this));

        // Observe paper notes.
        reviewsViewModel.getPaperNotes().observe(getViewLifecycleOwner(), new ListsChangeObserver(this));

        // Create a ViewModel for papers if not already created.
        if (papersViewModel == null) {
            Application application = getActivity().getApplication();
            SearchViewModelFactory factory = new SearchViewModelFactory(
                    application, currentPlantName, selectedListId, -1, selectedPaperIds, null,
                    ingredientId, selectedRecipeId, recipeType
            );
            papersViewModel = new ViewModelProvider(getViewModelStore(), factory).get(PaperViewModel.class);
        }
        papersViewModel.getIngredientLinks().observe(getViewLifecycleOwner(), new ListIdObserver(this));

        // Set up the RecyclerView with a layout manager and adapter.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(papersAdapter);
        recyclerView.setHapticFeedbackEnabled(true);
        recyclerView.setLongClickable(true);
        // Set selection callback for the adapter.
        papersAdapter.listener = new PaperSelectCallback(this);

        // Enter selection mode if started for result.
        if (startedForResult) {
            papersAdapter.enableSelection();
            deleteMode = true;
            showConfirmButton();
            hidePromptButton();
        }

        // Set up the prompt button if in ingredient editor mode.
        if (ingredientEditorMode && papersRequestCode == 4) {
            FloatingActionButton promptNew_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_prompt_add_new_links);
            promptNew_btn.setVisibility(View.VISIBLE);
            promptNew_btn.setOnClickListener(new ReloadClickListener2(this));
            hideAddToListButton();
        }

        // If no papers are selected, observe the papers for the request code.
        if (selectedPaperIds.isEmpty()) {
            observePapersByType();
        }

        // Scroll to top if required.
        if (scrollToTopOnLoad) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     * This method takes the analytics instance from the main activity.
     *
     * @param context The context that the fragment is being attached to.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity supplies analytics. Otherwise analytics stays null and J skips the
        // screen-view event.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            analytics = activity.firebaseAnalytics;
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Initializes the fragment's core components: the arguments, the local database,
     * the background handler, the view models and the adapter.
     *
     * @param savedInstanceState If the fragment is re-created from a previous state, this is the Bundle.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();

        // Opened here and closed in onDestroy.
        reviewLoader = new LocalDatabase(activity);
        reviewLoader.open();

        // A missing key yields the getter's default of false, 0 or null. Absent ids therefore
        // become 0, not -1.
        BaseBundle bundle = getArguments();       // Retrieve any arguments passed to this fragment
        if (bundle != null) {
            // Extract all arguments and store them in instance fields:
            userPremium = bundle.getBoolean("is_user_premium");
            nonSpecificName = bundle.getString("non_specific");
            ingredientName = bundle.getString("ingredient_name");
            startedForResult = bundle.getBoolean("papers_frag_started_for_result");
            recipeId = bundle.getLong("recipe_ID");
            recipeType = bundle.getInt("recipe_TYPE");
            outgoingIngredientId = bundle.getLong("outgoing_ingredient_ID");
            ingredientId = bundle.getLong("ingredient_ID");
            papersRequestCode = bundle.getInt("papers_request_code");
            ingredientEditorMode = bundle.getBoolean("ingredient_links_editor_mode");
            recipeEditorMode = bundle.getBoolean("recipe_links_editor_mode");
            listId = bundle.getLong("list_ID");
            plantId = bundle.getLong("plant_ID");
            plantName = bundle.getString("plant_name");
            pickedListName = bundle.getString("picked_list_name");
            // The recipe id is copied as is. List and plant ids replace their -1 defaults only
            // when they are not -1, and a missing key's 0 does replace them.
            selectedRecipeId = recipeId;

            if (listId != -1) {
                selectedListId = listId;
            }

            if (plantId != -1) {
                selectedPlantId = plantId;
            }

            currentPlantName = plantName;

        }

        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean showLockedReviews = settings.getBoolean("show_locked_reviews", false);
        // Every background task posted by this fragment runs in order on this one thread.
        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        Handler uiHandler = new Handler(Looper.getMainLooper());
        Handler mainLooper2 = new Handler(Looper.getMainLooper());

        referenceTracker = new OnePaperFragment();
        pendingArgs = new Bundle();
        fragmentInstance = new PapersFragment();
        pendingBundle = new Bundle();
        // Ensures the first observer callback animates the list.
        refreshPending = true;
        scrollToTopOnLoad = true;

        Application application = getActivity().getApplication();

        SearchViewModelFactory factory = new SearchViewModelFactory(
                application, currentPlantName, selectedListId, -1, selectedPaperIds, null,
                ingredientId, selectedRecipeId, recipeType
        );

        // The provider returns any PaperViewModel that already exists for the same owner. In that
        // case this factory's arguments are not used.
        papersViewModel = new ViewModelProvider(getViewModelStore(), factory).get(PaperViewModel.class);

        Application application2 = getActivity().getApplication();

        PaperNoteViewModelFactory factory2 =
                new PaperNoteViewModelFactory(application2, -1);
        reviewsViewModel = new ViewModelProvider(getViewModelStore(), factory2)
                .get(PaperNoteViewModel.class);

        // Built with the initial currentPapers list; later lists arrive through setPapers.
        papersAdapter = new PaperListAdapter(requireContext(), currentPapers, adapterPapers,
                userPremium, checkedItems);
        // Same preferences file that clearCheckboxState clears and the share button reads.
        checkboxPrefs = requireContext().getSharedPreferences("CheckboxState", Context.MODE_PRIVATE);


    }

    /**
     * Creates and displays a full-width Snackbar with a custom message and duration.
     *
     * @param message The message to display in the Snackbar.
     * @param length  "long" for a long Snackbar; anything else gives a short one.
     */
    public final void showSnackbar(String message, String length) {
        Snackbar snackbar; // Declare the variable

        // Any value other than "long" gives a short snackbar. A null length throws.
        if (length.equals("long")) {
            snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT);
        }

        snackbar.setAction("Action", null);

        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT; // Set width to match parent

        snackbar.show();
    }

    /**
     * Vibrates briefly when vibration feedback is enabled.
     */
    public final void vibrate() {
        if (vibrationFeedback) {
            ((Vibrator) getActivity().getSystemService("vibrator")).vibrate(new long[]{0L, 100L, 50L, 100L}, -1);
        }
    }

    /**
     * Updates the title in the action bar.
     * The title is based on the ingredient name, the non-specific name or the request code.
     * If the action bar is not initialized, it is only initialized.
     */
    public final void updateSubtitle() {
        // The first call only fetches the action bar and sets no subtitle. onCreateView also
        // fetches it, so later calls do set the subtitle.
        if (actionBarHandle == null) {
            actionBarHandle = ((AppCompatActivity) getActivity()).getSupportActionBar();
        } else {
            String subtitle;
            // Order of precedence: ingredient name, then non-specific name, then request code.
            if (ingredientName != null) {
                subtitle = ingredientName + " " + getString(garvaria.science.plantsresearch.R.string.references);
            } else if (nonSpecificName != null) {
                subtitle = nonSpecificName;
            } else {
                switch (papersRequestCode) {
                    case 0:
                        subtitle = getString(garvaria.science.plantsresearch.R.string.articles_);
                        break;
                    case 1:
                        subtitle = currentPlantName + " " + getString(garvaria.science.plantsresearch.R.string.string_research);
                        break;
                    case 2:
                        subtitle = pickedListName;
                        break;
                    // Codes 3 and 4 without an ingredient or non-specific name leave the current
                    // subtitle unchanged.
                    default:
                        return;
                }
            }
            actionBarHandle.setSubtitle(subtitle);
        }
    }

    /**
     * Initializes the contents of the Fragment's standard options menu.
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater The MenuInflater object that can be used to fill the menu.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();  // Clears any previously added menu items
        inflater.inflate(garvaria.science.plantsresearch.R.menu.papers_menu, menu);  // Inflates the new menu resource
        // G uses these items, so refreshItem must be set before a refresh is chosen.
        addToListsItem = menu.findItem(garvaria.science.plantsresearch.R.id.add_to_lists);
        toggleDeleteItem = menu.findItem(garvaria.science.plantsresearch.R.id.toggle_delete_mode);
        refreshItem = menu.findItem(garvaria.science.plantsresearch.R.id.refresh);
    }

    /**
     * Re-enters delete mode if it was active, updates the title and logs the screen view.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!selectedPaperIds.isEmpty()) {
            // Do nothing.
        }
        // Re-applies the delete-mode buttons when the fragment resumes while still in that mode.
        if (deleteMode) {
            enterDeleteMode();
        }
        updateSubtitle();
        // A screen view is logged only with an analytics instance from MainActivity and the
        // "FirebaseAnalytics" preference turned on.
        if (analytics != null && analyticsEnabled) {
            Bundle params = BundleBuilder.create(FirebaseAnalytics.Param.SCREEN_NAME, "PapersFragment");
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    /**
     * Inflates the layout defined in fragment_papers.xml and sets up the RecyclerView,
     * layout manager, action bar, spinner, and content view.
     * It also reads the vibration feedback and analytics preferences.
     *
     * @param inflater         Used to inflate the layout into the container.
     * @param container        The parent ViewGroup to attach the inflated layout to.
     * @param savedInstanceState The saved instance state of this fragment's hierarchy.
     * @return The root view of the inflated layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_papers, container, false);
        recyclerView = rootView.findViewById(garvaria.science.plantsresearch.R.id.recycler_view_papers);
        layoutManager = new LinearLayoutManager(getContext());
        actionBarHandle = ((AppCompatActivity) getActivity()).getSupportActionBar();
        spinner = rootView.findViewById(garvaria.science.plantsresearch.R.id.papersSpinnerBar);
        contentView = getActivity().findViewById(android.R.id.content);
        // settings must already be set by onCreate. On first run the default (true) is written, so the
        // preference exists from then on.
        if (!settings.contains("vibration_feedback")) {
            settings.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = settings.getBoolean("vibration_feedback", true);
        }
        analyticsEnabled = settings.getBoolean("FirebaseAnalytics", false);

        return rootView;
    }

    /**
     * Animates the list items in the RecyclerView with a staggered animation.
     * <p>
     * Each item slides up from an offset with a delay based on its position.
     */
    public final void animateListIn() {
        // Stagger pop animation
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // Removed first so the animation runs on a single draw only.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only the rows currently attached are animated.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    // Each row starts one list height below its place. Example: row 3 waits 3 × 50
                    // = 150 ms, then slides up over 400 ms.
                    child.setTranslationY(recyclerView.getHeight());
                    child.animate()
                            .translationY(0)
                            .setDuration(400)
                            .setStartDelay(i * 50)
                            .start();
                }
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    /**
     * If a fragment with the given tag is already shown, it is hidden. Otherwise the new fragment
     * replaces the container's content and the transaction is added to the back stack.
     *
     * @param toShowFragment The new fragment to display.
     * @param tagShow        The tag associated with the new fragment.
     * @param tagHide        The name of the back stack entry.
     */
    public final void replaceFragment(Fragment toShowFragment, String tagShow, String tagHide) {

        // An empty tag falls back to "default". A null tag throws.
        if (tagShow.isEmpty()) {
            tagShow = "default";
        }

        if (!requireActivity().isFinishing()) { // Ensure the activity is still in a valid state

            fragmentManager = requireActivity().getSupportFragmentManager(); // Obtain the fragment manager
            Fragment shownFragment = (fragmentManager = requireActivity().getSupportFragmentManager()).findFragmentByTag(tagShow);

            if (shownFragment != null && shownFragment.isVisible()) {

                // Looked up by the same tag, so this is the same fragment as shownFragment.
                Fragment hideFragment = fragmentManager.findFragmentByTag(tagShow);
                if (hideFragment != null) {
                    FragmentManager manager = fragmentManager;
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction(); // Start a new transaction
                    pendingTransaction = transaction;
                    transaction.show(hideFragment); // Show the fragment
                    transaction.commitAllowingStateLoss(); // Commit the transaction
                }

            } else {
                FragmentManager manager = fragmentManager;
                pendingTransaction = manager.beginTransaction(); // Start a new transaction
                pendingTransaction.setCustomAnimations(garvaria.science.plantsresearch.R.anim.enter_from_right,
                        garvaria.science.plantsresearch.R.anim.exit_to_left,
                        garvaria.science.plantsresearch.R.anim.enter_from_left,
                        garvaria.science.plantsresearch.R.anim.exit_to_right);
                // Added under tagShow, so a later call with the same tag finds this fragment.
                pendingTransaction.replace(garvaria.science.plantsresearch.R.id.frame_fragment_container, toShowFragment, tagShow); // Replace any existing fragment in the container
                // tagHide names the back stack entry, so going back reverses this replace.
                pendingTransaction.addToBackStack(tagHide); // Add the transaction to the back stack
                pendingTransaction.commitAllowingStateLoss(); // Commit the transaction
            }
        }
    }

    public final void hideAddToListButton() {
        FloatingActionButton addToList_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_add_to_list);
        addToList_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * Leaves selection mode and restores the buttons for the current editor mode. Has no effect
     * when started for result, so that mode keeps its confirm button.
     */
    public final void exitDeleteMode() {
        if (!startedForResult) {
            if (ingredientId != -1 && ingredientEditorMode) {
                hideShareButton();
                FloatingActionButton promptNew_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_prompt_add_new_links);
                promptNew_btn.setVisibility(View.VISIBLE);
                promptNew_btn.setOnClickListener(new ReloadClickListener2(this));
                hideAddToListButton();
                hideConfirmButton();
                hideDeleteButton();
            } else if (ingredientId == -1 || ingredientEditorMode) {
                if (recipeEditorMode) {
                    hideShareButton();
                    hidePromptButton();
                    hideAddToListButton();
                    hideConfirmButton();
                    hideDeleteButton();
                } else {
                    hideDeleteButton();
                    hidePromptButton();
                    hideConfirmButton();
                    hideShareButton();
                    hideAddToListButton();
                }
            }

            // Leave selection mode and refresh every row's checkbox
            PaperListAdapter adapter = papersAdapter;
            adapter.selectionMode = false;
            for (int i = 0; i < adapter.papers.size(); i++) {
                adapter.notifyItemRangeChanged(i, 1, "checkbox_disabled");
            }
            // Cleared only after the buttons and rows have been updated.
            deleteMode = false;
        }
    }

    /**
     * Hides the confirm button from the UI by setting its visibility to INVISIBLE.
     */
    public final void hideConfirmButton() {
        FloatingActionButton confirmAdd_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_confirm_add_to_links);
        confirmAdd_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the delete button from the UI by setting its visibility to INVISIBLE.
     */
    public final void hideDeleteButton() {
        FloatingActionButton deleteSelected_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_delete_checked_links);
        deleteSelected_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the FloatingActionButton (FAB) for creating new links.
     * This method finds the FAB with the ID "fab_prompt_add_new_links" and sets its visibility to INVISIBLE.
     */
    public final void hidePromptButton() {
        FloatingActionButton promptNew_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_prompt_add_new_links);
        promptNew_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the share button by setting its visibility to INVISIBLE.
     */
    public final void hideShareButton() {
        FloatingActionButton speaker_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_share);
        speaker_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Displays a dialog informing the user that there are no linked references.
     */
    public final void showNoReferencesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getString(garvaria.science.plantsresearch.R.string.no_references));
        builder.setMessage(getString(garvaria.science.plantsresearch.R.string.no_ingredient_references_text));
        builder.setPositiveButton(getString(garvaria.science.plantsresearch.R.string.dialog_ok), (dialog, which) -> {
            dialog.dismiss();
            // Only the recipe editor does more than dismiss on OK.
            if (recipeEditorMode) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Observes all papers and submits them to the adapter.
     * The list is reversed when its first item's key is smaller than the second's,
     * and the list animation runs on the first or a requested load.
     */
    public final void observeAllPapers() {
        papersViewModel.getPapers().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List<Paper> value2 = (List<Paper>) value;
                currentPapers = value2;
                // An empty result or a pending refresh triggers the animation, except in delete
                // mode.
                boolean wasEmpty = value2.isEmpty();

                // Only the first two ids are compared. An ascending start is taken to mean an
                // ascending list, which is flipped to newest first, in place on the list the
                // LiveData delivered. Example: ids 3,5,9 become 9,5,3, while 9,3,5 stays as it is.
                if (currentPapers.size() > 1) {
                    Paper o1 = currentPapers.get(0);
                    Paper o2 = currentPapers.get(1);
                    if (o1.getId() < o2.getId()) {
                        Collections.reverse(currentPapers);
                    }
                }
                displayedPapers = currentPapers;

                // In delete mode the animation is skipped and refreshPending stays set for a later
                // callback.
                if (!deleteMode && (wasEmpty || refreshPending)) {
                    refreshPending = false;
                    animateListIn();
                }
                papersAdapter.setPapers(currentPapers);
            }
        });
    }

    /**
     * Observes papers linked to an ingredient and updates the UI accordingly.
     * When no references are found in ingredient editor mode, a delayed prompt is posted once.
     */
    public final void observeIngredientPapers() {
        papersViewModel.getMatchingPapers().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List<Paper> list = (List<Paper>) value;
                // A null emission keeps the previous ingredientPapers, so the adapter gets the
                // last list again.
                if (list != null) {
                    ingredientPapers = new ArrayList<>(list);
                    currentPapers = new ArrayList<>(list);
                }
                // After a null emission this tests the previous currentPapers.
                boolean wasEmpty = currentPapers.isEmpty();

                if (ingredientPapers != null && ingredientPapers.size() > 1) {
                    Paper o1 = (Paper) ingredientPapers.get(0);
                    Paper o2 = (Paper) ingredientPapers.get(1);
                    if (o1.getId() < o2.getId()) {
                        Collections.reverse(ingredientPapers);
                    }
                }
                currentPapers = ingredientPapers;
                displayedPapers = currentPapers;
                if (!deleteMode && (wasEmpty || refreshPending)) {
                    refreshPending = false;
                    animateListIn();
                }
                papersAdapter.setPapers(currentPapers);
                boolean noIngredientReferences = ingredientPapers.isEmpty();
                // The prompt needs an empty result, ingredient editor mode, no earlier prompt and
                // a code other than 2. The flag is set before posting, so repeated empty emissions
                // post it only once.
                if (noIngredientReferences && ingredientEditorMode && !addReferencesPromptShown && papersRequestCode != 2) {
                    addReferencesPromptShown = true;
                    // Runs 350 ms later on the calling thread's looper.
                    new Handler().postDelayed(new RefreshRunnable(PapersFragment.this), 350);
                }
            }

        });
    }

    /**
     * Observes list-linked papers and submits them to the adapter.
     * Shows the no-references dialog when the list is empty in ingredient editor mode.
     */
    public final void observeListPapers() {
        papersViewModel.getPlantPapers().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List<Paper> list = (List<Paper>) value;
                if (list != null) {
                    listPapers = new ArrayList<>(list);
                    currentPapers = new ArrayList<>(list);
                }
                boolean wasEmpty = currentPapers.isEmpty();

                if (listPapers != null && listPapers.size() > 1) {

                    Paper o1 = (Paper) listPapers.get(0);
                    Paper o2 = (Paper) listPapers.get(1);
                    if (o1.getId() < o2.getId()) {
                        Collections.reverse(listPapers);
                    }
                }

                currentPapers = listPapers;
                displayedPapers = currentPapers;
                if (!deleteMode && (wasEmpty || refreshPending)) {
                    refreshPending = false;
                    animateListIn();
                }
                papersAdapter.setPapers(currentPapers);
            }

        });

        // Runs right after registration, against listPapers as it stands at that moment rather
        // than the observed result.
        boolean noListReferences = listPapers.isEmpty();
        if (noListReferences && ingredientEditorMode && papersRequestCode != 2) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    showNoReferencesDialog();
                }
            }, 350);
        }
    }

    /**
     * Observes non-specific papers and submits them to the adapter.
     */
    public final void observeNonSpecificPapers() {
        // Created on demand before it is observed.
        if (papersViewModel.searchResults == null) {
            papersViewModel.searchResults = new MutableLiveData<>();
        }
        papersViewModel.searchPapers();
        papersViewModel.searchResults.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List<Paper> list = (List<Paper>) value;
                if (list != null) {
                    nonSpecificPapers = new ArrayList<>(list);
                    currentPapers = new ArrayList<>(list);
                }
                boolean wasEmpty = currentPapers.isEmpty();

                if (nonSpecificPapers != null && nonSpecificPapers.size() > 1) {
                    Paper o1 = (Paper) nonSpecificPapers.get(0);
                    Paper o2 = (Paper) nonSpecificPapers.get(1);
                    if (o1.getId() < o2.getId()) {
                        Collections.reverse(nonSpecificPapers);
                    }
                }

                currentPapers = nonSpecificPapers;
                displayedPapers = currentPapers;
                if (!deleteMode && (wasEmpty || refreshPending)) {
                    refreshPending = false;
                    animateListIn();
                }
                papersAdapter.setPapers(currentPapers);
            }

        });
    }

    /**
     * Observes papers linked to a recipe and updates the UI accordingly.
     * When no references are found in recipe editor mode, a delayed prompt is posted once.
     */
    public final void observeRecipePapers() {
        papersViewModel.getPapersForPlants().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List<Paper> list = (List<Paper>) value;
                if (list != null) {
                    recipePapers = new ArrayList<>(list);
                    currentPapers = new ArrayList<>(list);
                }
                boolean wasEmpty = currentPapers.isEmpty();

                if (recipePapers != null && recipePapers.size() > 1) {
                    Paper o1 = (Paper) recipePapers.get(0);
                    Paper o2 = (Paper) recipePapers.get(1);
                    if (o1.getId() < o2.getId()) {
                        Collections.reverse(recipePapers);
                    }
                }
                currentPapers = recipePapers;
                displayedPapers = currentPapers;
                if (!deleteMode && (wasEmpty || refreshPending)) {
                    refreshPending = false;
                    animateListIn();
                }
                papersAdapter.setPapers(currentPapers);

                boolean noRecipeReferences = recipePapers.isEmpty();
                // Does not check the request code. It shares addReferencesPromptShown with the
                // ingredient path.
                if (noRecipeReferences && recipeEditorMode && !addReferencesPromptShown) {
                    addReferencesPromptShown = true;
                    new Handler().postDelayed(new NoReferencesRunnable(PapersFragment.this), 350);
                }
            }

        });
    }

    /**
     * Observes the papers that belong to the current request code.
     */
    public final void observePapersByType() {
        switch (papersRequestCode) {
            case 0:
                observeAllPapers();
                break;
            case 1:
                observeNonSpecificPapers();
                break;
            case 2:
                observeListPapers();
                break;
            case 3:
                observeRecipePapers();
                break;
            case 4:
                observeIngredientPapers();
                break;
            default:
                break;
        }
    }

    /**
     * Displays a dialog for adding references from all articles, a custom list or a plant.
     * Protected recipes only get an explanatory message.
     */
    public final void showAddReferencesDialog() {
        // recipeType 0 and 1 are treated as protected, as in DeleteLinksClickListener. They get a
        // message instead of the picker.
        if (recipeType == 0 || recipeType == 1) {
            AlertDialog.Builder builder_2 = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder_2.setTitle(getString(garvaria.science.plantsresearch.R.string.protected_recipe));
            builder_2.setMessage(getString(garvaria.science.plantsresearch.R.string.protected_recipe_message));
            builder_2.setPositiveButton(getString(garvaria.science.plantsresearch.R.string.dialog_ok), new ProtectedRecipeOkListener());
            builder_2.setCancelable(true);
            builder_2.create();
            builder_2.show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);

            // Set the title
            alertDialogBuilder.setTitle(getString(garvaria.science.plantsresearch.R.string.add_references));

            // The order matters: onClick below maps indices 0, 1 and 2 to these entries.
            String[] items = new String[]{getString(garvaria.science.plantsresearch.R.string.all_articles),
                    getString(garvaria.science.plantsresearch.R.string.custom_list),
                    getString(garvaria.science.plantsresearch.R.string.plant_or_biomaterial)};

            alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int selectedIndex) {

                    if (selectedIndex == 0) {
                        spinner.setVisibility(View.VISIBLE);
                        backgroundHandler.post(new DatabaseFragmentRunnable(2, PapersFragment.this));

                    } else if (selectedIndex == 1) {
                        // The first list is preselected, matching checked index 0 in
                        // setSingleChoiceItems. listNames must hold at least one name.
                        pickedListName = listNames[0];
                        // Matched ignoring case. If no name matches, selectedListId keeps its
                        // previous value.
                        for (Map.Entry entry : (Set<Map.Entry>) listIdsByName.entrySet()) {
                            if (((String) entry.getKey()).equalsIgnoreCase(pickedListName)) {
                                long selectedListId = (Long) entry.getValue();
                                PapersFragment.this.selectedListId = selectedListId;
                                break;
                            }
                        }

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                        builder2.setTitle(garvaria.science.plantsresearch.R.string.choose_a_list);

                        builder2.setSingleChoiceItems(listNames, 0, new ChoiceSelectionListener(PapersFragment.this));

                        builder2.setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelAndRefreshListenerH(PapersFragment.this));

                        builder2.setPositiveButton(garvaria.science.plantsresearch.R.string.open, new HealthPostListener(PapersFragment.this));


                        builder2.create().show();

                    } else if (selectedIndex == 2) {
                        // plantNames must hold at least one name. The first is preselected.
                        pickedPlantName = plantNames[0];
                        for (Map.Entry entry : (Set<Map.Entry>) plantIdsByName.entrySet()) {
                            if (((String) entry.getKey()).equalsIgnoreCase(pickedPlantName)) {
                                long selectedPlantId = (Long) entry.getValue();
                                PapersFragment.this.selectedPlantId = selectedPlantId;
                                // The map's key replaces currentPlantName, so the key's casing
                                // wins over the array entry.
                                PapersFragment.this.currentPlantName = (String) entry.getKey();
                                break;
                            }
                        }

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                        builder2.setTitle(garvaria.science.plantsresearch.R.string.choose_a_plant);

                        builder2.setSingleChoiceItems(plantNames, 0, new ListItemSelectListener(PapersFragment.this));

                        builder2
                                .setNegativeButton(garvaria.science.plantsresearch.R.string.back, new CancelDialogListener10(PapersFragment.this));

                        builder2
                                .setPositiveButton(garvaria.science.plantsresearch.R.string.open, new ShowProgressOnConfirmListener(PapersFragment.this));

                        builder2.create().show();

                    }
                }
            });
            alertDialogBuilder.setNegativeButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new AddReferencesCancelListener());

            alertDialogBuilder.setCancelable(true);

            // Create and show the dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Clears the saved checkbox states from SharedPreferences.
     * Retrieves the stored checkbox state preferences for the fragment,
     * clears all the stored checkbox states, and then applies the change.
     */
    public final void clearCheckboxState() {
        // Retrieve the SharedPreferences with the name "CheckboxState" for the current context (requireContext())
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("CheckboxState", Context.MODE_PRIVATE);

        // Obtain the Editor for the SharedPreferences to make changes
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Clear all stored checkbox states in SharedPreferences
        editor.clear();

        // Apply the changes made to SharedPreferences
        editor.apply();
    }


    /**
     * Enters delete mode and shows the buttons that fit the current context:
     * delete and share for the ingredient or recipe editor, confirm when adding links,
     * and share with add-to-list otherwise.
     */
    public final void enterDeleteMode() {
        boolean shouldShowConfirm;
        papersAdapter.enableSelection();
        deleteMode = true;
        // Branches are tried in this order: ingredient editor on code 4, then recipe editor, then
        // confirm for an ingredient id on codes 0 to 2, and otherwise share with add-to-list.
        if (ingredientId != -1 && ingredientEditorMode && papersRequestCode == 4) {
            hidePromptButton();
            hideAddToListButton();
            hideConfirmButton();
            showDeleteButton();
            showShareButton();
        } else if (ingredientId == -1 || ingredientEditorMode || papersRequestCode != 4) {
            if (recipeEditorMode) {
                hidePromptButton();
                hideAddToListButton();
                hideConfirmButton();
                showDeleteButton();
                showShareButton();
                return;
            }
            // Example: ingredientId 7 on code 1 shows confirm. On code 3 without the recipe editor
            // it falls through to share.
            shouldShowConfirm = (ingredientId != -1 && (papersRequestCode == 0 || papersRequestCode == 1 || papersRequestCode == 2));
            if (shouldShowConfirm) {
                showConfirmButton();
                hideShareButton();
                hidePromptButton();
                hideAddToListButton();
                hideDeleteButton();
                return;
            }
            hideDeleteButton();
            hidePromptButton();
            hideConfirmButton();
            showShareButton();
            FloatingActionButton addToList_btnSpPt = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_add_to_list);
            addToList_btnSpPt.setVisibility(View.VISIBLE);
            addToList_btnSpPt.setOnClickListener(new AddToListsClickListener2(this));
        } else {
            // Reached only with an ingredient id, no ingredient editor mode and code 4.
            showConfirmButton();
            hideShareButton();
            hidePromptButton();
            hideAddToListButton();
            hideDeleteButton();
        }
    }

    /**
     * Shows the confirm button which, when clicked, displays a progress bar and
     * posts a background task.
     */
    public final void showConfirmButton() {
        FloatingActionButton confirmAdd_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_confirm_add_to_links);
        confirmAdd_btn.setVisibility(View.VISIBLE);
        confirmAdd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                spinner.setVisibility(View.VISIBLE);
                // The spinner is shown before the work is handed to the background thread.
                backgroundHandler.post(new TaskRunnable(3, PapersFragment.this));
            }
        });
    }

    /**
     * Shows the delete button and sets up its click listener.
     */
    public final void showDeleteButton() {
        FloatingActionButton deleteSelected_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_delete_checked_links);
        deleteSelected_btn.setVisibility(View.VISIBLE);
        deleteSelected_btn.setOnClickListener(new DeleteLinksClickListener(this));


    }

    /**
     * Shows the share button. Its click builds plain text from the checked papers and opens a
     * chooser, then leaves delete mode and clears the stored checks.
     */
    public final void showShareButton() {
        FloatingActionButton speaker_btn = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_share);
        speaker_btn.setVisibility(View.VISIBLE);
        speaker_btn.setOnClickListener(view -> {
            // Get the message
            String message = getString(garvaria.science.plantsresearch.R.string.sending_from);
            showSnackbar(getString(garvaria.science.plantsresearch.R.string.snackbar_one_moment), "short");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String msg = message + "\n";
            int selectedCount = 0;
            for (Paper paper : currentPapers) {
                String checkboxKey = "isChecked_" + paper.getId();
                // Selection comes from the stored checkbox states, and only papers in
                // currentPapers are counted.
                boolean isSelected = checkboxPrefs.getBoolean(checkboxKey, false);

                if (isSelected) {
                    selectedCount++;

                    msg += "\n" + getString(garvaria.science.plantsresearch.R.string.article_) + " \n" + paper.getPaperTitle() + "\n";
                    String url = paper.getPaper_DOI();
                    if (!url.contains("http") && !url.contains("https") && !url.contains("www.")) {
                        url = "http://doi.org/" + url;
                    }

                    msg += getString(garvaria.science.plantsresearch.R.string.string_Link) + " \n" + url + "\n";
                }
            }

            // With nothing checked, the message is still sent, carrying a note instead of
            // articles.
            if (selectedCount == 0) {
                msg += "\n" + getString(garvaria.science.plantsresearch.R.string.no_specific_articles_selected) + "\n";
            }

            sendIntent.setType("text/plain");

            int subjectRes;
            // Ingredient editor mode takes precedence over recipe editor mode for the subject.
            if (ingredientEditorMode) {
                subjectRes = garvaria.science.plantsresearch.R.string.share_subject_ingredients_editor;
            } else if (recipeEditorMode) {
                subjectRes = garvaria.science.plantsresearch.R.string.share_subject_recipes_editor;
            } else {
                subjectRes = garvaria.science.plantsresearch.R.string.share_subject;
            }

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(subjectRes));
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            Intent share = Intent.createChooser(sendIntent,
                    getString(garvaria.science.plantsresearch.R.string.share_using));
            // startActivity returns at once, so the cleanup below runs while the chooser is still
            // open.
            startActivity(share);

            // Update UI after sharing
            exitDeleteMode();
            // Runs after exitDeleteMode, so the next selection starts with nothing checked.
            clearCheckboxState();
        });
    }
}
