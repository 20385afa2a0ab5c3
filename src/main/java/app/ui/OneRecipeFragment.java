/*
 * Shows one recipe section by section, using view models keyed by the recipe id and type read from
 * the fragment arguments. onCreate opens the local database, starts a background handler thread,
 * reads the arguments and builds four fragment-scoped view models. onCreateView binds each
 * section's wrapper, checkbox and text view and reads the vibration and analytics settings.
 * onViewCreated attaches the LiveData observers and the tap and long-press listeners. onResume
 * then rereads the arguments, reloads the recipe, copies its fields with loadRecipeFields and
 * renders them with updateViews, so `recipe` must be non-null by then. The options menu offers
 * share, branch-off and delete, and delete and author editing are refused for recipe types 0 and
 * 1.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.RecipeResult;
import app.papers.IngredientViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.RecipeIngredientViewModel;
import app.papers.RecipeResultViewModel;
import app.papers.RecipeResultViewModelFactory;
import app.papers.RecipeViewModel;
import app.papers.RecipeViewModelFactory;
import app.papers.SearchViewModelFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public class OneRecipeFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Filled from string-array resources in onCreate. updateViews indexes categoryNames from 0 to
     * 9, so that resource needs at least ten entries.
     */
    public String[] categoryNames;
    public String defaultWarning;
    public String[] shareSections;
    public String[] plantParts;

    public View rootView;
    public View contentView;
    public WeakReference<MainActivity> activityRef;

    public Handler backgroundHandler;
    public FirebaseAnalytics analytics;
    public LocalDatabase recipeStore;
    public boolean analyticsEnabled;
    /**
     * -1 means no recipe has been read yet; readArguments compares against it to decide
     * sameRecipe.
     */
    public long recipeId = -1L;
    /**
     * Starts as the type passed in the arguments and is overwritten with the loaded recipe's type
     * by loadRecipeFields.
     */
    public int recipeTypeCode = -1;
    /**
     * Type of the loaded recipe. Values 0 and 1 block deletion and are logged to analytics as
     * "app-shipped"; any other value counts as user-created.
     */
    public int recipeOrigin;
    public long ingredientId = -1;
    public String title, author, description, preparation, reportsSummary;
    /**
     * These start empty rather than null. updateViews shows a placeholder for null and for text
     * shorter than two characters, except ingredientsSummary, which only falls back when empty.
     */
    public String ingredientsSummary = "", applicationsNote = "", extraNote = "", warningsNote = "";
    public String subtitle, notes;
    /**
     * linkCount picks the reference text: 0 gives the no-references message, 1 the singular
     * wording and anything higher the plural, and it is also sent to the share screen.
     */
    public int categoryIndex, typeCode, linkCount = 0;
    /**
     * sameRecipe turns false when the arguments switch to another recipe, so the next onResume
     * scrolls back to the top. vibrationEnabled defaults to true and is written to settings when
     * the key is missing.
     */
    public boolean sameRecipe = true, vibrationEnabled = true;

    public Bundle shareArgs, referenceArgs, ingredientArgs, pendingArgs, recipeArgs;

    /**
     * prefs is a private file named after this fragment; settings is the default preference file
     * that holds "vibration_feedback" and "FirebaseAnalytics".
     */
    public SharedPreferences prefs, settings;

    public IngredientsFragment imageLoader;
    public ResultsFragment linkHelper;
    public PapersFragment selectionState;
    public ShareRecipeFragment shareFragment;

    public RecipeResultViewModel sectionViewModel;
    public RecipeIngredientViewModel articlesViewModel;
    public RecipeViewModel recipeViewModel;
    public PaperViewModel ingredientsViewModel;

    public Recipe recipe;
    public List<Ingredient> ingredientItems = new ArrayList<>(),
            ingredientList;
    public List<RecipeResult> sectionItems = new ArrayList<>();
    public List<Paper> warningItems = new ArrayList<>();
    public List<IngredientPaperLink> articleItems = new ArrayList<>();
    /**
     * This same list instance is handed to SearchViewModelFactory in onCreate.
     */
    public final ArrayList selectedIds = new ArrayList<>();

    /**
     * Kept as fields because openFragment's delayed runnable reuses the manager and overwrites the
     * transaction after the method has returned.
     */
    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;

    public boolean loaded = false;
    public boolean isLongRecipe = false;

    public ScrollView mainScrollView;
    public ProgressBar loadingBar;

    public RelativeLayout titleWrapper, categoryWrapper, descriptionWrapper, preparationWrapper,
            applicationsWrapper, reportsEditor, ingredientsWrapper, warningsWrapper,
            reportsWrapper, referencesWrapper, papersViewer,
            authorWrapper, articlesButtonLayout;
    public CheckBox titleCheckBox, categoryCheckBox, descriptionCheckBox, preparationCheckBox,
            applicationCheckBox, ingredientsCheckBox, warningsCheckBox, reportsCheckBox,
            authorCheckBox, referencesCheckBox;
    public TextView titleText, categoryText, descriptionText, applicationsText, reportsText, warningsText,
            referencesText, ingredientsText, preparationText, authorText;
    public ImageView categoryIcon;

    public OneRecipeFragment sibling;

    public OneRecipeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        androidx.fragment.app.FragmentActivity context = getActivity();
        // Opened once per fragment instance; showEditAuthorDialog writes through it and onDestroy
        // closes it.
        recipeStore = new LocalDatabase(context);
        recipeStore.open();

        // The thread owns its own looper, so work posted to backgroundHandler runs off the main
        // thread until onDestroy quits that looper.
        HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        MainActivity activity = (MainActivity) getActivity();
        // Held weakly so this fragment does not keep the activity reachable after it is gone.
        activityRef = new WeakReference<>(activity);

        if (getResources() != null) {
            categoryNames = getResources().getStringArray(R.array.recipe_categories);
            defaultWarning = getResources().getString(R.string.default_recipe_warning);
            shareSections = getResources().getStringArray(R.array.recipe_sections_in_share);
            plantParts = getResources().getStringArray(R.array.plant_parts);
        } else {
            // Fallback single-entry arrays, used only when no resources are available.
            categoryNames = new String[]{""};
            defaultWarning = "";
            shareSections = new String[]{""};
            plantParts = new String[]{""};
        }

        // Child fragments and bundles are created once here and reused for every navigation from
        // this screen.
        shareFragment = new ShareRecipeFragment();
        imageLoader = new IngredientsFragment();
        referenceArgs = new Bundle();
        linkHelper = new ResultsFragment();
        ingredientArgs = new Bundle();
        selectionState = new PapersFragment();
        pendingArgs = new Bundle();

        // Must run before the factories below, because they are built from recipeId and
        // recipeTypeCode.
        readArguments();

        RecipeViewModelFactory recipeFactory = new
                RecipeViewModelFactory(getActivity().getApplication(), recipeTypeCode,
                recipeId,null,null);
        // Each provider uses this fragment's own ViewModelStore, so these view models live as long
        // as the fragment and are not shared with the activity or other fragments.
        recipeViewModel = new ViewModelProvider(getViewModelStore(), recipeFactory).get(RecipeViewModel.class);
        IngredientViewModelFactory ingredientFactory = new
                IngredientViewModelFactory(getActivity().getApplication(), -1L, -1L,
                recipeId,recipeTypeCode);
        articlesViewModel =
                new ViewModelProvider(getViewModelStore(), ingredientFactory).get(RecipeIngredientViewModel.class);
        RecipeResultViewModelFactory sectionFactory
                = new RecipeResultViewModelFactory(getActivity().getApplication(),
                -1L, recipeId);
        sectionViewModel =
                new ViewModelProvider(getViewModelStore(), sectionFactory).get(RecipeResultViewModel.class);
        // Passes the shared selectedIds list, recipeId and recipeTypeCode; the remaining arguments
        // are left empty, null or -1.
        SearchViewModelFactory filterFactory = new SearchViewModelFactory(getActivity().getApplication(),
                "", -1L, -1L, selectedIds, null, -1L, recipeId, recipeTypeCode);
        ingredientsViewModel = new ViewModelProvider(getViewModelStore(), filterFactory).get(PaperViewModel.class);

        prefs = requireContext().getSharedPreferences("OneRecipeFragment", Context.MODE_PRIVATE);
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_one_recipe, container, false);

        // The activity's content root, which showSnackbar uses as the Snackbar anchor.
        contentView = getActivity().findViewById(android.R.id.content);

        loadingBar = rootView.findViewById(R.id.papersSpinnerBar);
        mainScrollView = rootView.findViewById(R.id.one_recipe_main_scrollview);
        titleWrapper = rootView.findViewById(R.id.recipe_title_wrapper);
        titleCheckBox = rootView.findViewById(R.id.checkbox_recipe_title);
        categoryWrapper = rootView.findViewById(R.id.recipe_category_wrapper);
        categoryCheckBox = rootView.findViewById(R.id.checkbox_recipe_category);
        categoryIcon = rootView.findViewById(R.id.recipe_category_icon);
        authorWrapper = rootView.findViewById(R.id.recipe_author_wrapper);
        authorCheckBox = rootView.findViewById(R.id.checkbox_recipe_author);
        descriptionWrapper = rootView.findViewById(R.id.recipe_description_wrapper);
        descriptionCheckBox = rootView.findViewById(R.id.checkbox_recipe_description);
        preparationWrapper = rootView.findViewById(R.id.recipe_preparation_wrapper);
        preparationCheckBox = rootView.findViewById(R.id.checkbox_recipe_preparation);
        applicationsWrapper = rootView.findViewById(R.id.recipe_applications_wrapper);
        applicationCheckBox = rootView.findViewById(R.id.checkbox_recipe_application);
        ingredientsWrapper = rootView.findViewById(R.id.recipe_ingredients_wrapper);
        ingredientsCheckBox = rootView.findViewById(R.id.checkbox_recipe_ingredients);
        articlesButtonLayout = rootView.findViewById(R.id.research_articles_button_layout);

        reportsWrapper = rootView.findViewById(R.id.recipe_reports_wrapper);
        reportsCheckBox = rootView.findViewById(R.id.checkbox_recipe_reports);
        reportsEditor = rootView.findViewById(R.id.recipe_reports_editor);

        warningsWrapper = rootView.findViewById(R.id.recipe_warnings_wrapper);
        warningsCheckBox = rootView.findViewById(R.id.checkbox_recipe_warnings);

        referencesWrapper = rootView.findViewById(R.id.recipe_references_wrapper);
        referencesCheckBox = rootView.findViewById(R.id.checkbox_recipe_references);
        papersViewer = rootView.findViewById(R.id.recipe_papers_viewer);

        titleText = rootView.findViewById(R.id.recipe_title_content);
        authorText = rootView.findViewById(R.id.recipe_author_content);
        categoryText = rootView.findViewById(R.id.recipe_category_content);
        descriptionText = rootView.findViewById(R.id.recipe_description_content);
        preparationText = rootView.findViewById(R.id.recipe_preparation_content);
        applicationsText = rootView.findViewById(R.id.recipe_applications_content);
        ingredientsText = rootView.findViewById(R.id.recipe_ingredients_content);
        warningsText = rootView.findViewById(R.id.recipe_warnings_content);
        reportsText = rootView.findViewById(R.id.recipe_reports_content);
        referencesText = rootView.findViewById(R.id.recipe_references_content);

        // On first run the default (true) is stored so later reads find the key; afterwards the
        // stored choice wins.
        if (!settings.contains("vibration_feedback")) {
            settings.edit().putBoolean("vibration_feedback", vibrationEnabled).apply();
        } else {
            vibrationEnabled = settings.getBoolean("vibration_feedback", true);
        }

        // Analytics logging stays off unless the user has switched the setting on.
        analyticsEnabled = settings.getBoolean("FirebaseAnalytics", false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the database connection and stops the background thread's looper after queued
        // messages already due have run.
        if (recipeStore != null) recipeStore.close();
        if (backgroundHandler != null) backgroundHandler.getLooper().quitSafely();

        // Detaches observers registered with this fragment itself as the lifecycle owner.
        recipeViewModel.getRecipe().
                removeObservers(this);

        sectionViewModel.getResults().
                removeObservers(this);

        articlesViewModel.getRecipeIngredients().
                removeObservers(this);
        // Makes sure the LiveData exists before it is loaded and detached, the same guard that
        // onViewCreated uses.
        if (articlesViewModel.ingredientsInRecipeLive == null) {
            articlesViewModel.ingredientsInRecipeLive = new MutableLiveData<>();
        }
        articlesViewModel.loadIngredientsInRecipe();
        articlesViewModel.ingredientsInRecipeLive.removeObservers(this);

        ingredientsViewModel.getPapersForPlants().
                removeObservers(this);

        ingredientsViewModel.getRecipeIngredientLinks().
                removeObservers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {

        // The spinner is visible before any observer has delivered data.
        loadingBar.setVisibility(View.VISIBLE);

        final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) requireActivity();
        androidx.appcompat.app.ActionBar toolbar = activity.getSupportActionBar();
        // The action bar can be absent depending on the activity theme, hence the null check.
        if (toolbar != null) toolbar.setTitle(getResources().getString(R.string.recipe));

        // The observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed. Each observer receives this fragment so it can write into its fields.
        ingredientsViewModel.getPapersForPlants().
                observe(getViewLifecycleOwner(), new ListRefreshObserver(this));

        recipeViewModel.getRecipe().
                observe(getViewLifecycleOwner(), new InfoObserver(this));

        articlesViewModel.getRecipeIngredients().
                observe(getViewLifecycleOwner(), new RecipeIngredientsObserver(this));

        sectionViewModel.getResults().
                observe(getViewLifecycleOwner(), new ListObserver(this));

        // The view model may not have created this LiveData yet, so it is created here before
        // loading and observing it, to avoid observing null.
        if (articlesViewModel.ingredientsInRecipeLive == null) {
            articlesViewModel.ingredientsInRecipeLive = new MutableLiveData<>();
        }
        articlesViewModel.loadIngredientsInRecipe();
        articlesViewModel.ingredientsInRecipeLive.observe(getViewLifecycleOwner(),
                new ReplaceListObserver(this));

        // Each section row gets a tap listener and a long-press listener; most of them receive
        // this fragment so they can call its dialogs and helpers.
        titleWrapper.setOnClickListener(new RefreshClickListener4(this));
        titleWrapper.setOnLongClickListener(new RecipeEditLongClickListener(this));

        authorWrapper.setOnClickListener(new ResetClickListener(this));
        authorWrapper.setOnLongClickListener(new LongClickResetListener(this));

        categoryWrapper.setOnClickListener(new RefreshClickListener(this));
        categoryWrapper.setOnLongClickListener(new CategoryLongClickListener(this));

        descriptionWrapper.setOnClickListener(new RefreshClickListener2(this));
        descriptionWrapper.setOnLongClickListener(new EditDescriptionLongClickListener(this));

        preparationWrapper.setOnClickListener(new ReloadClickListener(this));
        preparationWrapper.setOnLongClickListener(new EditRecipeInstructionsListener(this));

        applicationsWrapper.setOnClickListener(new ResultsRefreshClickListener(this));
        applicationsWrapper.setOnLongClickListener(new EditRecipeLongClickListener(this));

        ingredientsWrapper.setOnClickListener(new EditorHintClickListener(this));
        // Unlike the other rows, the ingredients and reports long-press listeners are built
        // without a reference to this fragment.
        ingredientsWrapper.setOnLongClickListener(new ConsumeLongClickListener4());

        warningsWrapper.setOnClickListener(new HealthWarningClickListener(this));
        warningsWrapper.setOnLongClickListener(new HealthWarningLongClickListener(this));

        reportsWrapper.setOnClickListener(new EditorHintClickListener2(this));
        reportsWrapper.setOnLongClickListener(new AlwaysConsumeLongClickListener());

        referencesWrapper.setOnClickListener(new NoOpClickListener2(this));
        referencesWrapper.setOnLongClickListener(new NoOptionsLongClickListener(this));

        articlesButtonLayout.setOnClickListener(new PostClickListener(this));
        reportsEditor.setOnClickListener(new PostRunnableClickListener(this));
        papersViewer.setOnClickListener(new ReferencesClickListener(this));

        // Checkboxes start invisible; showCheckBoxes reveals them and uncheckAllBoxes resets their
        // state.
        hideCheckBoxes();

        // A no-argument Handler created here binds to the main looper, because onViewCreated runs
        // on the main thread; the runnable fires about 100 ms later.
        new Handler().postDelayed(new DelayedPostRunnable(this), 100L);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Initialize the analytics instance
        if (context instanceof MainActivity) {
            // analytics stays null for any other host activity, and onResume then skips logging.
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This uses the sameRecipe value from the previous readArguments call, since the arguments
        // are only reread further down.
        if (!sameRecipe) mainScrollView.smoothScrollTo(0, 0);

        // The order matters: the arguments are reread, the view model reloads, the current
        // `recipe` is copied into the fields and then the views are rendered from those fields.
        if (recipeViewModel != null && articlesViewModel != null && sectionViewModel != null) {
            readArguments();
            recipeViewModel.loadRecipe();
            loadRecipeFields();
            updateViews();
        }

        if (analytics != null && analyticsEnabled) {
            try {
                // Logging an event to Firebase Analytics
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "OneRecipeFragment");
                params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
                analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

                Bundle bundle = new Bundle();
                bundle.putLong("recipe_id", recipeId);
                // Types 0 and 1 are labelled "app-shipped"; anything else, such as 2 or 3, is
                // labelled "user-created".
                bundle.putString("recipe_type", recipeOrigin == 0 || recipeOrigin == 1 ?
                        "app-shipped" : "user-created");
                // Counts whatever ingredientItems holds at resume time, which may be 0 before the
                // observers have filled it.
                bundle.putInt("recipe_ingredients_count", ingredientItems.size());

                analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pressing OK reopens the author editor so the user can pick another name.
     */
    public final void showNameReservedDialog() {
        AlertDialog.Builder feedbackAlert =
                new AlertDialog.Builder(getActivity(),
                        R.style.RoundedAlertDialogTheme);
        feedbackAlert.setTitle(R.string.name_reserved);
        feedbackAlert.setMessage(R.string.name_reserved_message);
        feedbackAlert.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        showEditAuthorDialog();
                    }
                });
        feedbackAlert.setCancelable(true);
        feedbackAlert.create().show();

    }

    /**
     * Reads `recipe` directly, so it must already be loaded. Types 0 and 1 get a read-only notice;
     * other types get an editor prefilled with the current author.
     */
    public final void showEditAuthorDialog() {
        String recipeAuthor = recipe.getRecipeAuthorName();
        int recipeType = recipe.getRecipeType();

        // Check if the type of recipe can be modified by user
        if (recipeType == 0 || recipeType == 1) {
            AlertDialog.Builder notModifiableDialog = new AlertDialog.Builder(getActivity(),
                    R.style.RoundedAlertDialogTheme);
            notModifiableDialog.setTitle(getResources().getString(R.string.protected_recipe));
            notModifiableDialog.setMessage(getResources().getString(R.string.protected_recipe_message));
            notModifiableDialog.setPositiveButton(getResources().getString(R.string.dialog_ok),
                    new DismissDialogListener());
            notModifiableDialog.setCancelable(true);

            notModifiableDialog.create();
            notModifiableDialog.show();
            return;
        }

        AlertDialog.Builder editAuthorDialog =
                new AlertDialog.Builder(getActivity(),
                        R.style.RoundedAlertDialogTheme);
        // Set the title of the AlertDialog
        String title = getResources().getString(R.string.edit_recipe_author);
        editAuthorDialog.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // getView() is passed only as the parent for layout parameters; the view is not attached
        // to it.
        View customView = inflater.inflate(R.layout.edit_recipe_author, (ViewGroup) getView(), false);

        EditText input = customView.findViewById(R.id.input);
        if (recipeAuthor != null) input.setText(recipeAuthor);

        editAuthorDialog.setView(customView);

        // Set the positive button and its click listener
        editAuthorDialog.setPositiveButton(getResources().getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User clicked Save button, read the entered author name
                        String editTextInput = input.getText().toString();

                        // The text is split on single spaces, so runs of spaces produce empty
                        // tokens that match none of the four words. The matching ignores case.
                        String[] words = editTextInput.split(" ");
                        boolean found1 = false, found2 = false, found3 = false, found4 = false;

                        String word1 = "Plants", word2 = "Research", word3 = "App", word4 = "Team";
                        for (int i = 0; i < words.length; i++) {
                            if (words[i].equalsIgnoreCase(word1)) {
                                found1 = true;
                            }
                            if (words[i].equalsIgnoreCase(word2)) {
                                found2 = true;
                            }
                            if (words[i].equalsIgnoreCase(word3)) {
                                found3 = true;
                            }
                            if (words[i].equalsIgnoreCase(word4)) {
                                found4 = true;
                            }
                        }

                        // Check for combinations of words
                        if ((found1 && found2 && found4) || (found1 && found2 && found3) ||
                                (found1 && found2 && found4 && found3) || (found3 && found4)) {

                            // The text contains one of the reserved name combinations
                            showNameReservedDialog();

                            // Returns before anything is saved, leaving the stored author
                            // unchanged.
                            return;
                        }

                        dialog.dismiss();

                        // Empty input becomes a default name for type 2 and for type 3; for other
                        // types an empty name is saved.
                        if (editTextInput.length() < 1) {
                            if (recipeType == 2) editTextInput =
                                    getResources().getString(R.string.app_user);
                            else if (recipeType == 3) editTextInput =
                                    getResources().getString(R.string.other);
                        }

                        // The author is saved together with today's date in dd/MM/yyyy form.
                        recipeStore.setRecipeCreator(recipeId, editTextInput,
                                todayDate());

                        // After saving, the recipe is reloaded and the views redrawn, then the
                        // user gets a snackbar and a double vibration.
                        recipeViewModel.loadRecipe();

                        updateViews();

                        showSnackbar(getString(R.string.recipe_updated), "long");

                        vibrateLong();
                    }
                });

        // Set the negative button and its click listener
        editAuthorDialog.setNegativeButton(android.R.string.cancel, new CancelDialogListener());

        // Create the AlertDialog and show it
        editAuthorDialog.show();
    }

    public final void openFragment(final Fragment newFragment, String tag1, String tag2) {

        // An empty tag1 is replaced with "default" so the tag lookup and replace always get a
        // non-empty tag.
        if (tag1.isEmpty()) tag1 = "default";

        // Check if the activity is in a finishing state
        if (requireActivity().isFinishing()) {
            // The activity is finishing, so do not proceed with the transaction
            return;
        }

        fragmentManager = requireActivity().getSupportFragmentManager();

        // For recipe or ingredient transactions, a fragment already visible under tag1 is popped
        // first. The replacement is then posted 500 ms later, because popBackStack is asynchronous
        // and the pop has to finish first.
        if (tag2.equals("ONE_RECIPE_TRANSACTION") || tag2.equals("INGREDIENTS_TRANSACTION")) {
            fragmentManager = requireActivity().getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag(tag1) != null && fragmentManager.findFragmentByTag(tag1).isVisible()) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                // tag1 is reassigned above, so it is not effectively final; this final copy lets
                // the anonymous Runnable capture it.
                final String fragmentTag = tag1;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                                R.anim.exit_to_left, R.anim.enter_from_left,
                                R.anim.exit_to_right);
                        fragmentTransaction.replace(R.id.frame_fragment_container,
                                newFragment, fragmentTag);
                        // Naming the back-stack entry with tag2 lets the lookup in the other
                        // branch find it later.
                        fragmentTransaction.addToBackStack(tag2);
                        fragmentTransaction.commit();
                    }
                }, 500);
            } else {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.frame_fragment_container,
                        newFragment, tag1);
                fragmentTransaction.addToBackStack(tag2);
                fragmentTransaction.commit();
            }
        } else {
            // Start a fragment transaction to replace the current fragment
            fragmentManager = requireActivity().getSupportFragmentManager();
            // For other transactions, the back stack is searched for an entry named tag2. If one
            // exists, popping to it with flag 0 keeps that entry and drops the ones above it, and
            // newFragment is not used. For example, a stack of A, SHARE, B with tag2 SHARE drops
            // only B.
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            boolean backStateFound = false;
            for (int i = 0; i < backStackEntryCount; i++) {
                FragmentManager.BackStackEntry backStackEntry =
                        fragmentManager.getBackStackEntryAt(i);
                if (tag2.equals(backStackEntry.getName())) {
                    backStateFound = true;
                    break;
                }
            }
            if (backStateFound) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack(tag2, 0);
            } else {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.frame_fragment_container,
                        newFragment, tag1);
                fragmentTransaction.addToBackStack(tag2);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share offers two choices, text or image, and ShareRecipeDialogListener handles the pick.
        if (item.getItemId() == R.id.share) {
            // Show share options
            AlertDialog.Builder importAlert =
                    new AlertDialog.Builder(getActivity(),
                            R.style.RoundedAlertDialogTheme);
            importAlert.setTitle(getResources().
                    getString(R.string.share_prompt_title));
            importAlert.setItems(new String[]{getString(R.string.string_Text),
                    getString(R.string.string_Image)},
                    new ShareRecipeDialogListener(this));
            importAlert.setPositiveButton(R.string.dialog_cancel, new DismissDialogListener42());
            importAlert.create().show();
        }

        if (item.getItemId() == R.id.branch_off) {
            // Ask whether to branch off the recipe
            AlertDialog.Builder branchOffAlert =
                    new AlertDialog.Builder(getActivity(),
                            R.style.RoundedAlertDialogTheme);
            branchOffAlert.setTitle(R.string.branch_off_title);
            branchOffAlert.setMessage(R.string.branch_off_message);
            branchOffAlert.setPositiveButton(R.string.yes, new NewBranchDialogListener(this));

            branchOffAlert.setNegativeButton(R.string.no, new NoOpDialogButtonListener());
            branchOffAlert.create().show();
        }

        if (item.getItemId() == R.id.delete) {
            // Show confirmation alert

            // Check if the type of recipe can be modified by user
            if (recipeOrigin == 0 || recipeOrigin == 1) {
                AlertDialog.Builder notModifiableDialog =
                        new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                notModifiableDialog.setTitle(
                        getResources().getString(R.string.protected_recipe));
                notModifiableDialog.setMessage(getResources().getString(R.string.protected_recipe_delete_message));
                notModifiableDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new DismissDialogClickListener());
                notModifiableDialog.setCancelable(true);
                notModifiableDialog.create();
                notModifiableDialog.show();
            } else {
                AlertDialog.Builder confirmationAlert =
                        new AlertDialog.Builder(getActivity(),
                                R.style.RoundedAlertDialogTheme);
                confirmationAlert.setTitle(R.string.delete_recipe);
                confirmationAlert.setMessage(R.string.delete_current_recipe_message);
                confirmationAlert.setPositiveButton(R.string.yes, new RefreshDialogListener2(this));
                confirmationAlert.setNegativeButton(R.string.no, new DismissDialogListenerFour());
                confirmationAlert.create().show();
            }
        }
        // Always returns false, so the item is also offered to the activity and other fragments.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's menu items, whatever other items the menu
        // already held.
        menu.clear();
        inflater.inflate(R.menu.one_recipe_menu, menu);
    }

    public final void showSectionsDialog() {

        AlertDialog.Builder sectionsAlert =
                new AlertDialog.Builder(getActivity(),
                        R.style.RoundedAlertDialogTheme);

        // There are six flags, the first five preselected and the last one off, so shareSections
        // must have six entries. SectionChoiceListener updates this same array, so the OK handler
        // sends the user's final choices.
        boolean selectedSections[]
                = {true, true, true, true, true, false};

        sectionsAlert.setTitle(R.string.select_recipe_sections);

        sectionsAlert.setMultiChoiceItems(shareSections, selectedSections,
                new SectionChoiceListener(selectedSections));

        // Add the OK button
        sectionsAlert.setPositiveButton(R.string.save_and_next,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Send a reference to the ShareFragment via Bundle
                        recipeTypeCode = recipe.getRecipeType();
                        recipeId = recipe.getId();
                        shareArgs = new Bundle();
                        shareArgs.putLong("recipe_ID", recipeId);
                        shareArgs.putInt("recipe_TYPE", recipeTypeCode);
                        shareArgs.putInt("recipe_number_of_links", linkCount);
                        shareArgs.putBooleanArray("selected_sections", selectedSections);

                        shareFragment.setArguments(shareArgs);
                        // "SHARE_RECIPE_TRANSACTION" goes through openFragment's back-stack lookup
                        // branch, so an existing share entry is popped to instead of being added
                        // again.
                        openFragment(shareFragment, "ShareRecipeFragment",
                                "SHARE_RECIPE_TRANSACTION");
                    }
                }
        );

        // Add the Cancel button
        sectionsAlert.setNegativeButton(R.string.dialog_cancel,
                new SectionsCancelListener());

        sectionsAlert.create().show();
    }

    /**
     * Precondition: `recipe` is non-null. Only copies values into fields; updateViews must be
     * called afterwards to show them.
     */
    public final void loadRecipeFields() {

        title = recipe.getRecipeName();
        author = recipe.getRecipeAuthorName();
        description = recipe.getRecipeDescription();
        preparation = recipe.getRecipePreparation();
        categoryIndex = recipe.getRecipeCategory();
        applicationsNote = recipe.getRecipeApplication();
        // Both fields receive the recipe's type: recipeTypeCode is used for sharing and
        // recipeOrigin for protection checks and analytics.
        recipeTypeCode = recipeOrigin = recipe.getRecipeType();
        extraNote = recipe.getRecipeWarnings();

    }

    /**
     * Covers all ten section checkboxes.
     */
    public final void uncheckAllBoxes() {

        titleCheckBox.setChecked(false);
        authorCheckBox.setChecked(false);
        categoryCheckBox.setChecked(false);
        warningsCheckBox.setChecked(false);
        descriptionCheckBox.setChecked(false);
        preparationCheckBox.setChecked(false);
        applicationCheckBox.setChecked(false);
        ingredientsCheckBox.setChecked(false);
        referencesCheckBox.setChecked(false);
        reportsCheckBox.setChecked(false);
    }

    public final void showCheckBoxes() {

        titleCheckBox.setVisibility(View.VISIBLE);
        authorCheckBox.setVisibility(View.VISIBLE);
        categoryCheckBox.setVisibility(View.VISIBLE);
        warningsCheckBox.setVisibility(View.VISIBLE);
        descriptionCheckBox.setVisibility(View.VISIBLE);
        preparationCheckBox.setVisibility(View.VISIBLE);
        applicationCheckBox.setVisibility(View.VISIBLE);
        ingredientsCheckBox.setVisibility(View.VISIBLE);
        referencesCheckBox.setVisibility(View.VISIBLE);
        reportsCheckBox.setVisibility(View.VISIBLE);
    }

    public final void hideCheckBoxes() {

        // INVISIBLE rather than GONE keeps each checkbox's space in the layout, so rows do not
        // shift when the boxes are shown again.
        titleCheckBox.setVisibility(View.INVISIBLE);
        authorCheckBox.setVisibility(View.INVISIBLE);
        categoryCheckBox.setVisibility(View.INVISIBLE);
        warningsCheckBox.setVisibility(View.INVISIBLE);
        descriptionCheckBox.setVisibility(View.INVISIBLE);
        preparationCheckBox.setVisibility(View.INVISIBLE);
        applicationCheckBox.setVisibility(View.INVISIBLE);
        ingredientsCheckBox.setVisibility(View.INVISIBLE);
        referencesCheckBox.setVisibility(View.INVISIBLE);
        reportsCheckBox.setVisibility(View.INVISIBLE);
    }

    public final void showSnackbar(String message, String length) {

        Snackbar snackbar;
        // "long" gives LENGTH_LONG; "short" and any other string give LENGTH_SHORT.
        if (length.equals("long")) snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
        else if (length.equals("short")) snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT);
        else snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT);

        snackbar.setAction("Action", null);

        View layout = snackbar.getView();
        ViewGroup.LayoutParams params = layout.getLayoutParams();

        // Changes the params object the Snackbar view already holds, so the bar spans the full
        // width when shown.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackbar.show();
    }

    public final void showHoldToEditHint() {
        showSnackbar(getString(R.string.hold_to_edit), "short");
    }

    public final void vibrateShort() {
        if (vibrationEnabled) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // A single 100 ms pulse, only if vibration feedback is enabled.
            vibrator.vibrate(100);
        }
    }

    public final void vibrateLong() {
        if (vibrationEnabled) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: start immediately, vibrate 100 ms, pause 50 ms, vibrate 100 ms; a repeat
            // index of -1 plays it once.
            long pattern[] = {0, 100, 50, 100};
            vibrator.vibrate(pattern, -1);
        }
    }

    public final String todayDate() {
        // Two-digit day and month, then four-digit year, using the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        return formatter.format(today);
    }

    public final void readArguments() {

        // With no arguments, recipeId and recipeTypeCode keep their previous values. getLong and
        // getInt return 0 for missing keys.
        Bundle arguments = getArguments();

        // Get the id and type of the recipe to show
        if (arguments != null) {
            long newRecipeId = arguments.getLong("recipe_ID");
            // On the first read recipeId is -1 and sameRecipe stays as it was. Afterwards, for
            // example, a stored id of 12 with new id 15 gives false, and new id 12 gives true.
            if (this.recipeId != -1 && this.recipeId != newRecipeId) {
                sameRecipe = false;
            } else if (this.recipeId == newRecipeId) {
                sameRecipe = true;
            }
            recipeId = arguments.getLong("recipe_ID");
            recipeTypeCode = arguments.getInt("recipe_TYPE");
            arguments.getLong("ingredient_ID");
        }
    }

    public final void updateViews() {

        titleText.setText(title);

        // Text shorter than two characters counts as unassigned; for example, an author of "A"
        // shows the placeholder.
        if (author == null || author.length() < 2)
            authorText.setText(R.string.not_yet_assigned);
        else authorText.setText(author);

        // Categories 0 to 8 each have their own icon and name. Any other value, such as -1 or 12,
        // falls through to the pending icon and categoryNames[9].
        if (categoryIndex == 0) {
            categoryIcon.setImageResource(R.drawable.baseline_local_hospital_36dp);
            categoryText.setText(categoryNames[0]);
        } else if (categoryIndex == 1) {
            categoryIcon.setImageResource(R.drawable.baseline_directions_run_36dp);
            categoryText.setText(categoryNames[1]);
        } else if (categoryIndex == 2) {
            categoryIcon.setImageResource(R.drawable.round_fitness_center_nonlisticons_36dp);
            categoryText.setText(categoryNames[2]);
        } else if (categoryIndex == 3) {
            categoryIcon.setImageResource(R.drawable.baseline_psychology_36dp);
            categoryText.setText(categoryNames[3]);
        } else if (categoryIndex == 4) {
            categoryIcon.setImageResource(R.drawable.baseline_restaurant_menu_36dp);
            categoryText.setText(categoryNames[4]);
        } else if (categoryIndex == 5) {
            categoryIcon.setImageResource(R.drawable.baseline_compost_36dp);
            categoryText.setText(categoryNames[5]);
        } else if (categoryIndex == 6) {
            categoryIcon.setImageResource(R.drawable.baseline_local_cafe_36dp);
            categoryText.setText(categoryNames[6]);
        } else if (categoryIndex == 7) {
            categoryIcon.setImageResource(R.drawable.baseline_local_bar_36dp);
            categoryText.setText(categoryNames[7]);
        } else if (categoryIndex == 8) {
            categoryIcon.setImageResource(R.drawable.baseline_science_36dp);
            categoryText.setText(categoryNames[8]);
        } else {
            categoryIcon.setImageResource(R.drawable.baseline_pending_36dp);
            categoryText.setText(categoryNames[9]);
        }

        if (description == null || description.length() < 2)
            descriptionText.setText(R.string.not_yet_assigned);
        else descriptionText.setText(description);

        if (preparation == null || preparation.length() < 2)
            preparationText.setText(R.string.not_yet_assigned);
        else preparationText.setText(preparation);

        if (applicationsNote == null || applicationsNote.length() < 2)
            applicationsText.setText(R.string.not_yet_assigned);
        else applicationsText.setText(applicationsNote);

        // Missing warnings show "not known" rather than the not-assigned text.
        if (warningsNote == null || warningsNote.length() < 2) warningsText.setText(R.string.not_known);
        else warningsText.setText(warningsNote);

        // Only null or empty text falls back here, so a single-character summary is still shown.
        if (ingredientsSummary == null || ingredientsSummary.equals(""))
            ingredientsText.setText(R.string.not_yet_assigned);
        else ingredientsText.setText(ingredientsSummary);

        if (reportsSummary == null || reportsSummary.length() < 2)
            reportsText.setText(R.string.no_results_reported);
        else reportsText.setText(reportsSummary);

        // Example: linkCount 3 gives the linked-to text, " 3 ", the plural article word, ". " and
        // the editor hint, joined in that order.
        if (linkCount == 0) referencesText.setText(getString(R.string.this_recipe_does_not_have_references));
        else if (linkCount == 1)
            referencesText.setText(getString(R.string.This_recipe_is_linked_to) +
                    " " + linkCount + " " + getString(R.string.string_article) + ". " +
                    getString(R.string.References_can_be_modified_in_ingredients_ref_editor));
        else
            referencesText.setText(getString(R.string.This_recipe_is_linked_to) +
                    " " + linkCount + " " + getString(R.string.string_articles) + ". " +
                    getString(R.string.References_can_be_modified_in_ingredients_ref_editor));
    }

}
