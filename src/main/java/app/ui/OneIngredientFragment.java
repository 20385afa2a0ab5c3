/*
 * Shows the details of one ingredient on a scrolling screen: names, description, plant parts, type
 * and icon, preparation, health warnings, nutrition values and a count of linked articles.
 * onCreate reads the fragment arguments into id fields. It then builds three view models from
 * factories that capture those ids, plus a database helper and a background thread. onViewCreated
 * attaches LiveData observers and tap and long-press listeners to the sections, and updateViews
 * copies the fragment's public string and number fields into the views. onResume re-reads the
 * arguments, scrolls to the top when the ingredient changed, redraws and may log a screen view.
 * The lifecycle order matters: onCreateView reads preferences and onViewCreated uses view models,
 * and only onCreate assigns either.
 */
package app.ui;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Recipe;
import app.papers.IngredientViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.RecipeIngredientViewModel;
import app.papers.RecipeViewModel;
import app.papers.RecipeViewModelFactory;
import app.papers.SearchViewModelFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Nearly all state is held in public mutable fields, so the listener and observer objects given a
 * reference to this fragment can read and write it directly. updateViews then turns the current
 * field values into screen text.
 */
public class OneIngredientFragment extends androidx.fragment.app.Fragment {

    public static final int DEFAULT_RECIPE_TYPE = 0;

    /**
     * Created in onCreate from the host activity and closed in onDestroy, so it is only usable
     * between those two callbacks.
     */
    public LocalDatabase backgroundTaskHelper;
    /**
     * Bound to the looper of a HandlerThread that onCreate starts. Work posted here runs off the
     * main thread and must not touch views directly.
     */
    public Handler backgroundHandler;
    public PapersFragment helper;
    /**
     * Only a weak reference is kept, so users of get() must handle a null result once the activity
     * has been collected.
     */
    public WeakReference<MainActivity> activityRef;
    public Recipe ingredientInfo;
    public Ingredient pendingIngredient;
    public Ingredient savedIngredient;
    /**
     * The three view models below are taken from this fragment's own ViewModelStore in onCreate,
     * so each instance lives as long as the fragment and not the activity.
     */
    public RecipeIngredientViewModel ingredientViewModel;
    public RecipeViewModel recipeViewModel;
    public PaperViewModel ingredientListViewModel;
    /**
     * Created empty in onCreate. onResume declares a local variable of the same name for the
     * analytics event, which leaves this field untouched.
     */
    public Bundle bundle;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    /**
     * The text fields below feed updateViews. A null or empty value shows the not_yet_assigned
     * string instead, so the starting "" and null give the same display.
     */
    public String preparation = "";
    public String warnings;
    public String[] plantParts, ingredientTypes;
    public String notes = "";
    public String researchArticlesMessage;
    public String otherNames;
    public String speciesName;
    public String plantDescription;

    /**
     * Nutrition values are kept as display strings, not numbers, and are shown as they are. A null
     * or empty value shows "-".
     */
    public String vitamins;
    public String minerals;
    public String energyKj;
    public String energyKcal;
    public String protein;
    public String sugars;
    public String fibers;
    public String totalFat;
    public String saturatedFat;
    public String unsaturatedFat;
    public String totalCarbs;
    /**
     * Starts true and is set only by readArguments. onResume reads it to decide whether to scroll
     * the page back to the top.
     */
    public boolean sameIngredient = true;

    /**
     * Only recipeType gets -1 here. ingredientType starts at 0, so until a value is assigned the
     * screen shows type 0, including the plant parts row and icon 0. recipeType is overwritten on
     * every argument read, and onOptionsItemSelected treats 0 and 1 as protected.
     */
    public int ingredientType, recipeType = -1;
    /**
     * associationId and recipeId start at 0 and stay there until the first readArguments call,
     * which also replaces the -2 in ingredientId.
     */
    public long associationId, ingredientId = -2L, recipeId;  //-2 until the first arguments are read

    /**
     * A semicolon-separated list of decimal indexes into plantParts, such as "0;2;5". updateViews
     * turns it into a readable list.
     */
    public String plantPartIndices;
    public List<IngredientPaperLink> references = new ArrayList<>();

    /**
     * Chooses the wording of the references line in updateViews: 0 gives the no-articles text, 1
     * the singular text, and any other value the plural text.
     */
    public int articleCount = 0;
    public View rootView;
    public View contentView;
    public ScrollView scrollView;
    /**
     * Filled from the "FirebaseAnalytics" preference in onCreateView. It is false when that key is
     * absent, so no screen view is logged until the user turns it on.
     */
    public boolean analyticsEnabled = false;
    /**
     * Starts true. onCreateView either writes this default into preferences or replaces it with
     * the stored value, and vibrate checks it.
     */
    public boolean vibrationFeedback = true;
    public FirebaseAnalytics analytics;
    public SharedPreferences preferences;

    /**
     * Tappable section containers. onViewCreated gives each of them a click listener and, except
     * for the papers viewer, a long-click listener.
     */
    public RelativeLayout speciesNameWrapper, plantDescriptionWrapper, otherNamesWrapper, researchArticlesWrapper,
            ingredientPreparationWrapper, ingredientTypeWrapper, ingredientPartsWrapper, ingredientReferencesWrapper,
            nutritionWrapper, ingredientWarningsWrapper, ingredientPapersViewer;
    public TextView speciesNameContent, plantDescriptionContent, otherNamesContent, researchArticlesContent, ingredientPartsContent,
            ingredientTypeContent, ingredientPreparationContent, ingredientWarningsContent, ingredientReferencesContent;
    public ImageView speciesNameIcon, ingredientTypeIcon;
    public ProgressBar papersProgressBar;

    public TextView energyKjContent;
    public TextView energyKcalContent, proteinContent, totalFatContent, saturatedFatContent, unsaturatedFatContent, totalCarbsContent,
            sugarsContent, fibersContent, vitaminsContent, mineralsContent;
    /**
     * The same list instance is handed to SearchViewModelFactory in onCreate. Being final, this
     * reference can never point to another list, though the list's contents can still change.
     */
    public final ArrayList selectedItems = new ArrayList<>();
    public List<Paper> papers = new ArrayList<>();

    /**
     * Inflates the layout, caches every view that updateViews and showSnackbar use, and syncs the
     * vibration preference. It needs preferences, which only onCreate assigns.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_one_ingredient, container, false);
        // The activity's content root, not this fragment's view. showSnackbar anchors its messages
        // here, so they can outlive this fragment's layout.
        contentView = getActivity().findViewById(android.R.id.content);

        papersProgressBar = (ProgressBar) rootView.findViewById(garvaria.science.plantsresearch.R.id.papersSpinnerBar);
        scrollView = (ScrollView) rootView.findViewById(garvaria.science.plantsresearch.R.id.OneIngredientScrollView);
        speciesNameWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.species_name_wrapper);
        plantDescriptionWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_wrapper);
        otherNamesWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.other_names_wrapper);
        researchArticlesWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_wrapper);
        ingredientPreparationWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_preparation_wrapper);
        ingredientPartsWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_parts_wrapper);
        ingredientTypeWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_type_wrapper);
        ingredientPapersViewer = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_papers_viewer);
        nutritionWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.nutrition_wrapper);
        ingredientWarningsWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_warnings_wrapper);
        ingredientReferencesWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_references_wrapper);
        ingredientTypeIcon = (ImageView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_type_icon);
        speciesNameIcon = (ImageView) rootView.findViewById(garvaria.science.plantsresearch.R.id.species_name_icon);
        speciesNameContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.species_name_content);
        plantDescriptionContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_content);
        otherNamesContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.other_names_content);
        researchArticlesContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_content_message);
        ingredientPartsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_parts_content);
        ingredientTypeContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_type_content);
        ingredientPreparationContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_preparation_content);
        ingredientWarningsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_warnings_content);
        ingredientReferencesContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_references_content);
        energyKjContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.energy_content_kJ);
        energyKcalContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.energy_content_kcal);
        proteinContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.protein_content);
        totalFatContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.total_fat_content);
        saturatedFatContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.saturated_fat_content);
        unsaturatedFatContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.unsaturated_fat_content);
        totalCarbsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.total_carbs_content);
        sugarsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.sugars_content);
        fibersContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.fibers_content);
        vitaminsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.vitamins_content);
        mineralsContent = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.minerals_content);

        // On the first run the key is missing, so the default true is stored for later runs. On
        // later runs the stored choice replaces the field. apply writes asynchronously and does
        // not block.
        if (!preferences.contains("vibration_feedback")) {
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }
        // Read fresh on every view creation, so a change made in settings takes effect the next
        // time the view is built.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        return rootView;
    }


    /**
     * Releases the database helper and the background looper, then detaches this fragment's
     * observers from the view model LiveData. It uses the same null-guard sequence as
     * onViewCreated.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The LocalDatabase opened in onCreate is closed at this point. onCreate creates a new one
        // the next time it runs.
        if (backgroundTaskHelper != null) {
            backgroundTaskHelper.close();
        }

        if (backgroundHandler != null) {
            // quitSafely lets messages already due run and drops those scheduled later, after
            // which the HandlerThread ends.
            backgroundHandler.getLooper().quitSafely();
        }

        // The holder may still be null here, so it is created before the load runs, just as
        // onViewCreated does.
        if(ingredientViewModel.recipeIngredientById == null) {
            ingredientViewModel.recipeIngredientById = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadRecipeIngredientById();
        ingredientViewModel.recipeIngredientById.removeObservers(this);

        if(ingredientViewModel.ingredientById == null) {
            ingredientViewModel.ingredientById = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientById();
        ingredientViewModel.ingredientById.removeObservers(this);

        // getRecipe and getMatchingPapers are only unobserved, with no load call, unlike the two
        // holders above.
        recipeViewModel.getRecipe().removeObservers(this);
        ingredientListViewModel.getMatchingPapers().removeObservers(this);
    }


    /**
     * Shows one of two dialogs for the delete item and does nothing for other items. It returns
     * false on every path, so the selection is never reported as consumed.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == garvaria.science.plantsresearch.R.id.delete) {
            // Recipe types 0 and 1 get the protected-ingredient notice with a single OK button.
            // Any other value, including the -1 field default, gets the yes/no delete
            // confirmation. For example, recipeType 2 reaches ShowProgressDialogListener when yes
            // is pressed.
            if (recipeType != 0 && recipeType != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                builder.setTitle(garvaria.science.plantsresearch.R.string.delete_ingredient);
                builder.setMessage(garvaria.science.plantsresearch.R.string.delete_ingredient_text);

                // The listener receives this fragment so it can work with the fragment's fields
                // once the user confirms.
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.yes, new ShowProgressDialogListener(this));
                builder.setNegativeButton(garvaria.science.plantsresearch.R.string.no, new DismissDialogClickListener2());

                builder.create().show();
            } else {
                AlertDialog.Builder std_builder = new AlertDialog.Builder(getActivity(),
                        garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                std_builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.protected_recipe));
                std_builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.protected_ingredient_delete_message));
                std_builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.dialog_ok), new DismissDialogListener6());
                std_builder.setCancelable(true);  //cancelable
                std_builder.create();
                std_builder.show();
            }
        }
        return false;
    }


    /**
     * Re-reads the arguments and redraws on each return to the screen, so a fragment reused with
     * new arguments shows the new ids. It then logs an analytics screen view when allowed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // This check runs before this pass's readArguments call, so it acts on the result of the
        // previous read, from onCreate or an earlier onResume.
        if(!sameIngredient) {
            scrollView.smoothScrollTo(0, 0); //move back to the top
        }

        // ingredientListViewModel is only set in onCreate, so this skips the argument read and the
        // refresh if onCreate has not built it.
        if(ingredientListViewModel != null) {
            readArguments();
            updateViews();
        }

        // Logged only when the host was a MainActivity (see onAttach) and the user enabled
        // analytics. screen_name is a fixed string, while screen_class follows the runtime class name.
        if (analytics != null && analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "OneIngredientFragment");
            bundle.putString("screen_class", getClass().getSimpleName());
            analytics.logEvent("screen_view", bundle);
        }

    }


    /**
     * Sets the action bar title, then attaches observers and section listeners, then draws once
     * with the current field values. Observers use getViewLifecycleOwner, so they stop when the
     * view is destroyed, even if the fragment lives on.
     */
    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host and throws ClassCastException otherwise. A
        // host without a support action bar just keeps its current title.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.ingredient_info));
        }

        // This uses the same null-guard-then-load sequence as onDestroy, so the observers below
        // always attach to an existing holder.
        if(ingredientViewModel.recipeIngredientById == null) {
            ingredientViewModel.recipeIngredientById = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadRecipeIngredientById();
        ingredientViewModel.recipeIngredientById.observe(getViewLifecycleOwner(), new SummaryObserver(this));

        if(ingredientViewModel.ingredientById == null) {
            ingredientViewModel.ingredientById = new androidx.lifecycle.MutableLiveData<>();
        }
        ingredientViewModel.loadIngredientById();
        ingredientViewModel.ingredientById.observe(getViewLifecycleOwner(), new NoteDetailObserver(this));

        // The recipe, matching papers and ingredient links are observed from the view models built
        // in onCreate, so this method must run after onCreate.
        recipeViewModel.getRecipe().observe(getViewLifecycleOwner(), new ItemObserver(this));

        ingredientListViewModel.getMatchingPapers().observe(getViewLifecycleOwner(), new ListSizeObserver(this));
        ingredientListViewModel.getIngredientLinksForPlant().observe(getViewLifecycleOwner(), new SearchResultsObserver(this));

        // Each section pairs a tap listener with a long-press listener, both holding this
        // fragment.
        speciesNameWrapper.setOnClickListener(new HoldToastClickListener(this));
        speciesNameWrapper.setOnLongClickListener(new SectionSearchLongClickListener(this));
        plantDescriptionWrapper.setOnClickListener(new HoldToEditClickListener2(this));
        plantDescriptionWrapper.setOnLongClickListener(new IngredientDescriptionEditListener(this));
        otherNamesWrapper.setOnClickListener(new HoldToEditHintClickListener2(this));
        otherNamesWrapper.setOnLongClickListener(new IngredientLongClickListener3(this));
        researchArticlesWrapper.setOnClickListener(new HoldToEditHintListener(this));
        researchArticlesWrapper.setOnLongClickListener(new IngredientLongClickListener(this));
        ingredientPartsWrapper.setOnClickListener(new HoldToEditHintListener2(this));
        ingredientPartsWrapper.setOnLongClickListener(new SpecifyPartsLongClickListener(this));
        ingredientTypeWrapper.setOnClickListener(new HoldToEditHintListener6(this));
        ingredientTypeWrapper.setOnLongClickListener(new IngredientLongClickListener2(this));
        ingredientPreparationWrapper.setOnClickListener(new HoldToEditToastClickListener(this));
        ingredientPreparationWrapper.setOnLongClickListener(new AddPreparationLongClickListener(this));
        ingredientWarningsWrapper.setOnClickListener(new HealthWarningsClickListener(this));
        // The warnings and nutrition sections get a long-click listener built without a fragment
        // reference, so it cannot reach this fragment's fields.
        ingredientWarningsWrapper.setOnLongClickListener(new ConsumeLongClickListener3());
        nutritionWrapper.setOnClickListener(new NutritionInfoClickListener(this));
        nutritionWrapper.setOnLongClickListener(new ConsumeLongClickListener3());
        ingredientReferencesWrapper.setOnClickListener(new RefreshClickListener3(this));
        ingredientReferencesWrapper.setOnLongClickListener(new InfoLongClickListener(this));
        // The papers viewer gets only a tap listener and no long-press handling.
        ingredientPapersViewer.setOnClickListener(new ShowProgressClickListener(this));

        // Runs before the observers have delivered anything new, so the first draw uses the
        // current field values, which may still be the defaults.
        updateViews();
    }


    /**
     * Shows the ingredient_updated text with the long duration through showSnackbar, so
     * onCreateView must have run.
     */
    public final void showIngredientUpdated() {
        showSnackbar(getResources().getString(garvaria.science.plantsresearch.R.string.ingredient_updated), "long");
    }


    /**
     * Runs before onCreate, so analytics is already set, or still null, by the time onResume
     * checks it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // For any other host context, analytics stays null and onResume skips logging.
        if (context instanceof MainActivity) {
            this.analytics = ((MainActivity)context).firebaseAnalytics;
        }

    }

    /**
     * Sets up everything that outlives the view: the options menu flag, database helper,
     * background thread, argument fields, string arrays, view models and preferences. The order of
     * these steps matters.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);  //this fragment adds its own options menu

        androidx.fragment.app.FragmentActivity activityContext = getActivity();
        backgroundTaskHelper = new LocalDatabase(activityContext);
        // start must come before getLooper. getLooper waits until the thread's looper is ready,
        // and a thread that was never started gives a null looper.
        HandlerThread backgroundTaskThread = new HandlerThread("BackgroundThread");
        backgroundTaskThread.start();
        Looper looper = backgroundTaskThread.getLooper();
        backgroundHandler = new Handler(looper);

        // A plain instance held in a field. The shown code does not add it through a fragment
        // transaction.
        helper = new PapersFragment();

        bundle = new Bundle();
        // The activity is held weakly, so this field alone does not keep it from being collected.
        // The cast requires the host to be a MainActivity and throws ClassCastException otherwise,
        // whereas onAttach accepts any context.
        activityRef = new WeakReference<>((MainActivity) getActivity());

        // The arguments must be read before the factories below are built, because they capture
        // associationId, ingredientId, recipeId and recipeType at this moment. Later argument
        // reads in onResume do not reach view models that already exist.
        readArguments();

        // updateViews indexes both arrays, so they must be loaded before its first call in
        // onViewCreated.
        if (getResources() != null) {
            plantParts = getResources().getStringArray(garvaria.science.plantsresearch.R.array.plant_parts);
            ingredientTypes = getResources().getStringArray(garvaria.science.plantsresearch.R.array.ingredient_types);
        }

        // The factory captures the id fields as they are now. The third argument is a fixed -1L.
        IngredientViewModelFactory vm_factory = new IngredientViewModelFactory(getActivity().getApplication(), associationId, ingredientId,
                -1L, recipeType);
        // ViewModelProvider.get returns the instance already in the store when there is one and
        // uses the factory only on a miss. After a configuration change the ids captured just
        // above are therefore ignored.
        ingredientViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), vm_factory).get(RecipeIngredientViewModel.class);

        RecipeViewModelFactory viewmodel_factory = new RecipeViewModelFactory(getActivity().getApplication(), -1,
                recipeId, null, null);
        recipeViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), viewmodel_factory).get(RecipeViewModel.class);

        // Receives an empty query string, two fixed -1L values, the shared selectedItems list and
        // the ingredient and recipe ids read above.
        SearchViewModelFactory searchFactory = new SearchViewModelFactory(getActivity().getApplication(), "",
                -1L, -1L, selectedItems, null, ingredientId, recipeId,
                recipeType);
        ingredientListViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), searchFactory).get(PaperViewModel.class);

        // preferences is only assigned here. onCreateView reads it right away, so this must already
        // have run when onCreateView runs, or onCreateView throws NullPointerException.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

    }


    /**
     * Clearing first removes items that were added earlier in this menu pass, so only
     * one_ingredient_menu's items remain.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.one_ingredient_menu, menu);
    }


    /**
     * Reads the fragment arguments into the id fields and decides whether a different ingredient
     * has arrived. While ingredientId is still the -2 sentinel, only an equal incoming id changes
     * sameIngredient, so the first read normally leaves it at its default true. After that, any
     * different id clears it, which makes onResume scroll back to the top. Keys missing from the
     * bundle read as 0, so a bundle without "recipe_TYPE" counts as a protected recipe type in
     * onOptionsItemSelected.
     */
    public final void readArguments() {

        // Without arguments every id field and sameIngredient keep their current values.
        BaseBundle args = getArguments();
        if(args != null) {
            // getLong gives 0 for a missing key. Example: with ingredientId 5, an incoming 7 sets
            // sameIngredient false and an incoming 5 sets it true. On the first read (-2), an
            // incoming 7 matches neither branch.
            long incoming_ingredientId = args.getLong("ingredient_ID");

            if(ingredientId != -2L && ingredientId != incoming_ingredientId) {
                sameIngredient = false;
            } else if(ingredientId == incoming_ingredientId) {
                sameIngredient = true;
            }

            associationId = args.getLong("association_ID");
            ingredientId = args.getLong("ingredient_ID");
            recipeId = args.getLong("recipe_ID");
            recipeType = args.getInt("recipe_TYPE");
        }

    }


    /**
     * Formats the current moment as two-digit day, two-digit month and four-digit year separated
     * by slashes, using the default locale and time zone. A new formatter is built on each call,
     * so no formatter state is shared between calls.
     */
    public final String currentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Redraws every section from the fields, falling back to placeholder text for missing values.
     * It can be called again at any time, and onViewCreated and onResume both call it.
     */
    public final void updateViews() {

        if (speciesName != null && speciesName.length() >= 1) {
            speciesNameContent.setText(speciesName);
        } else {
            speciesNameContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (plantDescription != null && plantDescription.length() >= 1) {
            plantDescriptionContent.setText(plantDescription);
        } else {
            plantDescriptionContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (otherNames != null && otherNames.length() >= 1) {
            otherNamesContent.setText(otherNames);
        } else {
            otherNamesContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (researchArticlesMessage != null && researchArticlesMessage.length() >= 1) {
            researchArticlesContent.setText(researchArticlesMessage);
        } else {
            researchArticlesContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        // The plant parts row is shown only for ingredient type 0. Every other type hides it.
        if(ingredientType == 0) {
            ingredientPartsWrapper.setVisibility(View.VISIBLE);
        } else {
            ingredientPartsWrapper.setVisibility(View.GONE);
        }

        if (plantPartIndices != null && plantPartIndices.length() != 0) {

            // Each piece must be a decimal integer, or parseInt throws NumberFormatException.
            // Indexes outside plantParts are skipped.
            String[] indices_array = plantPartIndices.split(";");

            StringBuilder default_build = new StringBuilder();

            for (int i=0; i< indices_array.length; i++) {

                int plantPartsIndex = Integer.parseInt(indices_array[i]);
                if(plantPartsIndex < plantParts.length && plantPartsIndex > -1) {
                    // The second-to-last piece is followed by the connector string and every other
                    // piece by a comma. Example: "0;2;5" builds "P0, P2 <and> P5, ", and cutting
                    // the last two characters leaves "P0, P2 <and> P5".
                    if (indices_array.length > 1 && indices_array.length - i == 2) {
                        default_build.append(plantParts[plantPartsIndex]).append(" ")
                                .append(getResources().getString(garvaria.science.plantsresearch.R.string._and_connector)).append(" ");
                    } else {
                        default_build.append(plantParts[plantPartsIndex]).append(", ");
                    }
                }
            }

            // Drops the trailing ", " left by the final piece. A single index such as "3" becomes
            // just the plantParts entry at position 3.
            String main_output = default_build.substring(0, default_build.length() - 2);

            ingredientPartsContent.setText((new StringBuilder()).append(main_output).toString());
        } else {
            ingredientPartsContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        // A type outside the array's range falls back to entry 0 for the type text.
        if (ingredientType >= 0 && ingredientType < ingredientTypes.length) {
            ingredientTypeContent.setText(ingredientTypes[ingredientType]);
        } else {  //type found in the ingredient table is out of range
            ingredientTypeContent.setText(ingredientTypes[0]);
        }

        // Built on each call. Types 2 and 3 share one icon, and a type with no key leaves both
        // icons showing the previous image.
        HashMap<Integer, Integer> iconMap = new HashMap<>();  //ingredient type -> icon
        iconMap.put(0, garvaria.science.plantsresearch.R.drawable.baseline_local_florist_nonlisticon_36dp);
        iconMap.put(1, garvaria.science.plantsresearch.R.drawable.filled_water_36dp);
        iconMap.put(2, garvaria.science.plantsresearch.R.drawable.baseline_water_drop_36dp);
        iconMap.put(3, garvaria.science.plantsresearch.R.drawable.baseline_water_drop_36dp);
        iconMap.put(4, garvaria.science.plantsresearch.R.drawable.baseline_landscape_36dp);
        iconMap.put(5, garvaria.science.plantsresearch.R.drawable.baseline_change_history_36dp);
        iconMap.put(6, garvaria.science.plantsresearch.R.drawable.baseline_grain_36dp);
        iconMap.put(7, garvaria.science.plantsresearch.R.drawable.baseline_ac_unit_36dp);
        iconMap.put(8, garvaria.science.plantsresearch.R.drawable.outline_park_thick_nonlisticon_36dp);
        iconMap.put(9, garvaria.science.plantsresearch.R.drawable.outline_nature_thick_nonlisticon_36dp);
        iconMap.put(10, garvaria.science.plantsresearch.R.drawable.filled_growing_plant_nonlisticon_36dp);
        iconMap.put(11, garvaria.science.plantsresearch.R.drawable.outline_grass_thick_nonlisticon_36dp);
        iconMap.put(12, garvaria.science.plantsresearch.R.drawable.filled_mushroom_nonlisticon_36dp);
        iconMap.put(13, garvaria.science.plantsresearch.R.drawable.outline_bacteria_rods_nonlisticon_36dp);
        iconMap.put(14, garvaria.science.plantsresearch.R.drawable.filled_hive_36dp);
        if(iconMap.containsKey(ingredientType)) {
            ingredientTypeIcon.setImageResource(iconMap.get(ingredientType));
            // The species name row shows the same icon as the type row.
            speciesNameIcon.setImageResource(iconMap.get(ingredientType));
        }

        if (preparation != null && preparation.length() >= 1) {
            ingredientPreparationContent.setText(preparation);
        } else {
            ingredientPreparationContent.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (warnings != null && warnings.length() >= 1) {
            // Splits on ';', skips pieces of length 1 or less (measured before trimming) and trims
            // the rest. Example: "Avoid in pregnancy; May irritate skin" becomes the two sentences
            // separated by a blank line.
            String[] warnings_list = warnings.split(";");
            String content = "";
            for(int i = 0; i < warnings_list.length; i++) {
                if(warnings_list[i] != null && warnings_list[i].length() > 1) {
                    // Only the last piece of the split gets no blank-line separator after it.
                    if(warnings_list.length == i + 1) {
                        content = new StringBuilder().append(content).append(warnings_list[i].trim()).toString();
                    } else {
                        content = new StringBuilder().append(content).append(warnings_list[i].trim()).append("\n\n").toString();
                    }
                }
            }
            ingredientWarningsContent.setText(content);
        } else {
            // Missing warnings show not_known rather than not_yet_assigned.
            ingredientWarningsContent.setText(garvaria.science.plantsresearch.R.string.not_known);
        }

        // A null energyKj hides the whole nutrition block. An empty string keeps the block visible
        // and shows "-" for energy.
        if (energyKj == null) {
            nutritionWrapper.setVisibility(View.GONE);
        }
        else {
            nutritionWrapper.setVisibility(View.VISIBLE);
            String result;

            if (energyKj != null && energyKj.length() >= 1) {
                energyKjContent.setText(energyKj);
            } else {
                energyKjContent.setText("-");
            }

            if (energyKcal != null && energyKcal.length() >= 1) {
                result = energyKcal;
                energyKcalContent.setText(result);
            } else {
                energyKcalContent.setText("-");
            }

            if (protein != null && protein.length() >= 1) {
                result = protein;
                proteinContent.setText(result);
            } else {
                proteinContent.setText("-");
            }

            if (totalFat != null && totalFat.length() >= 1) {
                result = totalFat;
                totalFatContent.setText(result);
            } else {
                totalFatContent.setText("-");
            }

            if (saturatedFat != null && saturatedFat.length() >= 1) {
                result = saturatedFat;
                saturatedFatContent.setText(result);
            } else {
                saturatedFatContent.setText("-");
            }

            if (unsaturatedFat != null && unsaturatedFat.length() >= 1) {
                result = unsaturatedFat;
                unsaturatedFatContent.setText(result);
            } else {
                unsaturatedFatContent.setText("-");
            }

            if (totalCarbs != null && totalCarbs.length() >= 1) {
                result = totalCarbs;
                totalCarbsContent.setText(result);
            } else {
                totalCarbsContent.setText("-");
            }

            if (sugars != null && sugars.length() >= 1) {
                result = sugars;
                sugarsContent.setText(result);
            } else {
                sugarsContent.setText("-");
            }

            if (fibers != null && fibers.length() >= 1) {
                result = fibers;
                fibersContent.setText(result);
            } else {
                fibersContent.setText("-");
            }

            if (vitamins != null && vitamins.length() >= 1) {
                result = vitamins;
                vitaminsContent.setText(result);
            } else {
                vitaminsContent.setText("-");
            }

            if (minerals != null && minerals.length() >= 1) {
                result = minerals;
                mineralsContent.setText(result);
            } else {
                mineralsContent.setText("-");
            }

        }

        String articlesMessageLabel;
        // Example: articleCount 3 gives the has-links text, a space, "3", a space and the plural
        // text. A count of 1 uses the singular text instead.
        if(articleCount == 0) {
            articlesMessageLabel = getResources().getString(garvaria.science.plantsresearch.R.string.oneIngredientFrag_textBlock_this_ingredient_does_not_yet_have_any);
        } else if(articleCount == 1) {
            articlesMessageLabel = new StringBuilder().append(getResources().getString(garvaria.science.plantsresearch.R.string.oneIngredientFrag_textBlock_this_ingredient_has_links_to)).append(" ")
                    .append(articleCount).append(" ").append(getResources().getString(garvaria.science.plantsresearch.R.string.oneIngredientFrag_textBlock_article_singular_references_can_be_modified)).toString();
        } else {
            articlesMessageLabel = new StringBuilder().append(getResources().getString(garvaria.science.plantsresearch.R.string.oneIngredientFrag_textBlock_this_ingredient_has_links_to)).append(" ")
                    .append(articleCount).append(" ").append(getResources().getString(garvaria.science.plantsresearch.R.string.oneIngredientFrag_textBlock_articles_plural_references_can_be_modified)).toString();
        }

        ingredientReferencesContent.setText(articlesMessageLabel);

    }


    /**
     * Uses the short duration and, like every snackbar here, needs contentView from onCreateView.
     */
    public final void showNoOptionsMessage() {
        showSnackbar(getResources().getString(garvaria.science.plantsresearch.R.string.no_options_available), "short");
    }


    /**
     * Any length other than "long" gives the short duration. contentView comes from onCreateView,
     * so this needs onCreateView to have run.
     */
    public final void showSnackbar(String message, String length) {

        Snackbar itemDeleted;
        // length must not be null, since equals is called on it.
        if(length.equals("long")) {
            // The library defines LENGTH_LONG as 0 and LENGTH_SHORT as -1, matching the two
            // branches.
            itemDeleted = Snackbar
                    .make(contentView, message, 0);  //long
        } else {
            itemDeleted = Snackbar
                    .make(contentView, message, -1);  //short
        }
        // With a null listener the library hides the action button, so only the message is shown.
        itemDeleted.setAction("Action", null);

        View snackBarView = itemDeleted.getView();
        // Stretches the snackbar to the full width of its parent.
        snackBarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        itemDeleted.show();

    }


    /**
     * Needs an attached activity, because getActivity is dereferenced to reach the vibrator
     * service.
     */
    public final void vibrate() {
        // Vibrates for 100 ms, and only when the vibration_feedback preference read in onCreateView
        // allows it.
        if (vibrationFeedback) {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        }
    }

}
