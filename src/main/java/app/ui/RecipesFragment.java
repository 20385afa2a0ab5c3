/*
 * Lists recipes and lets the user build one through a chain of modal dialogs: title, author,
 * category, description, ingredients, preparation and application, where each step's skip button
 * opens the next step. Most steps write the answer into the selected recipe, refresh the adapter
 * and queue a numbered task on one background thread, where tasks run one at a time in posting
 * order until onDestroy quits its looper. onCreate must run first: it builds the database, the
 * background handler, the adapter, the three view models and the preferences that onCreateView and
 * onViewCreated then use. The fragment arguments choose editor mode, which shows the add button
 * and observes all recipes, or viewer mode, which hides it and observes ingredient pairs instead.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.adapters.RecipeListAdapter;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Recipe;
import app.data.LocalDatabase;
import app.papers.IngredientViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.RecipeIngredientViewModel;
import app.papers.RecipeViewModel;
import app.papers.RecipeViewModelFactory;
import app.papers.SearchViewModelFactory;
import app.tasks.ItemTaskRunnable;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public class RecipesFragment extends Fragment
{
    /**
     * Values of the "filtered_recipes_code" argument; a missing key reads as 0, so the editor is
     * the default mode.
     */
    public static final int EDITOR_MODE = 0;
    private static final int VIEWER_MODE = 1;
    public Bundle extras;
    public Context context;
    public LinearLayoutManager layoutManager;
    public LocalDatabase dataSource;
    /**
     * Posts to the single HandlerThread made in onCreate, so queued tasks run one after another in
     * the order they were posted.
     */
    public Handler backgroundHandler;
    public List<Recipe> recipes = new ArrayList<>();
    public RecipeViewModel recipeViewModel;
    public RecipeIngredientViewModel paperViewModel;
    public PaperViewModel ingredientViewModel;
    public List<IngredientPaperLink> ingredients = new ArrayList<>();
    public List<Ingredient> recipeEntries = new ArrayList<>();
    /**
     * Set from the "paper_id" argument in onViewCreated; stays -1 when the fragment has no
     * arguments.
     */
    public long recipeId = -1;
    /**
     * Passed by value to two view-model factories in onCreate, so assignments made after that do
     * not reach them.
     */
    public long ingredientId;
    public long draftId;
    public int paperFilter = -1;
    public boolean isCreated = false;
    public boolean isFilteredRecipes = false;
    public View root, anchor;
    public RecyclerView recipeList;
    public RecipeListAdapter recipesAdapter;
    public ProgressBar progressBar;
    public FloatingActionButton addRecipeButton;
    /**
     * Holds the activity without keeping it from being garbage collected once it is gone.
     */
    public WeakReference<MainActivity> transitionActivity;
    public SharedPreferences prefs;
    public FirebaseAnalytics analytics;
    /**
     * Defaults to true; onCreateView saves this default when the preference is absent and
     * otherwise reads the stored value.
     */
    public boolean vibrationsEnabled = true;
    public boolean analyticsEnabled = false;
    public NegativeOffsetLayoutManager recipeHelper;
    public String recipeName;
    /**
     * When true, onResume reopens the dialog chain at the preparation step.
     */
    public boolean shouldShowIngredients = false;
    public String recipeAuthor;
    public String recipeDescription;
    public String recipePreparation;
    public String recipeApplication;
    public String[] categories;
    public Recipe pendingRecipe, selectedRecipe;
    public IngredientsFragment ingredientsEditor;
    public OneRecipeFragment recipeViewer;
    public FragmentManager transitionFragmentManager;
    public FragmentTransaction transitionFragmentTransaction;
    public int selectedRecipePosition;
    public boolean firstLoad = true;
    public boolean isLoading = false;
    /**
     * Earlier answers offered by each step's Options chooser; a list is copied to an array when
     * its chooser opens, so entries added later only appear the next time it opens.
     */
    public final ArrayList<String> existingTitles = new ArrayList<>();
    public final ArrayList<String> existingAuthors = new ArrayList<>();
    public final ArrayList<String> existingPreparations = new ArrayList<>();
    public final ArrayList<String> existingDescriptions = new ArrayList<>();
    public final ArrayList<String> existingApplications = new ArrayList<>();
    public final ArrayList<Long> existingNotes = new ArrayList<>();
    /**
     * Passed to the recipe view-model factory in onCreate and assigned again as its recipeIds and
     * prpRecipeIds in onStart.
     */
    public ArrayList<Long> existingNames = new ArrayList<>();
    public List<Pair<Integer, IngredientPaperLink>> ingredientPairs = new ArrayList<>();
    public ArrayList<Long> existingIds = new ArrayList<>();
    /**
     * Prefill text for the matching dialog; a draft shows only when it has more than one
     * character, and opening that step's Options chooser clears it.
     */
    public String titleDraft = "", authorDraft = "", descriptionDraft = "", preparationDraft = "", applicationDraft = "";
    public boolean updatingRecipe = false;
    public Bundle savedState;
    public int viewingMode = EDITOR_MODE;
    /**
     * Replaced by 9 each time showCategoryDialog opens, so the 8 only holds until the category
     * step is first shown.
     */
    public int selectedCategoryIndex = 8;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        root = inflater.inflate(R.layout.fragment_recipes, container, false);
        context = requireContext();
        progressBar        = root.findViewById(R.id.papersSpinnerBar);
        recipeList         = root.findViewById(R.id.recycler_view_recipes);
        layoutManager      = new LinearLayoutManager(context);
        addRecipeButton    = root.findViewById(R.id.fab_add_recipe);
        // Snackbars are anchored to the activity's content view, not to this fragment's root.
        anchor             = getActivity().findViewById(android.R.id.content);
        // prefs was already set in onCreate, which runs before this callback; when the key is
        // absent the current default is written instead of read.
        if (!prefs.contains("vibration_feedback"))
            prefs.edit().putBoolean("vibration_feedback", vibrationsEnabled).apply();
        else
            vibrationsEnabled = prefs.getBoolean("vibration_feedback", true);
        // Analytics stays off unless the preference was set to true.
        analyticsEnabled = prefs.getBoolean("FirebaseAnalytics", false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            // getInt yields 0 when the key is missing, which selects EDITOR_MODE; a value other
            // than 0 or 1 matches neither branch below, so the button keeps its layout visibility
            // and no recipe list is observed.
            viewingMode = getArguments().getInt("filtered_recipes_code");
            recipeId    = getArguments().getLong("paper_id");
        }

        updateTitle();
        recipeList.setLayoutManager(layoutManager);
        recipeList.setHasFixedSize(false);
        recipeList.setAdapter(recipesAdapter);
        recipeHelper  = new NegativeOffsetLayoutManager(context);
        recipesAdapter.listener = new ItemSelectedCallback(this);

        // These two observers are registered in both modes and are bound to the view lifecycle, so
        // they stop receiving updates once the view is destroyed.
        paperViewModel.getRecipeIngredients().observe(getViewLifecycleOwner(),
                new PlantListObserver4(this));
        ingredientViewModel.getRecipeIngredientLinks().observe(getViewLifecycleOwner(),
                new RecipeListObserver2(this));

        if (viewingMode == EDITOR_MODE)
        {
            addRecipeButton.setVisibility(View.VISIBLE);
            recipeViewModel.getRecipes().observe(getViewLifecycleOwner(), new PlantListObserver3(this));
        }
        else if (viewingMode == VIEWER_MODE)
        {
            addRecipeButton.setVisibility(View.INVISIBLE);
            // In viewer mode the progress bar is shown before any ingredient pairs arrive.
            progressBar.setVisibility(View.VISIBLE);
            ingredientViewModel.getIngredientPairs().observe(getViewLifecycleOwner(), new ItemsObserver(this));
        }
        addRecipeButton.setOnClickListener(new CreateRecipeClickListener(this));
        // Opened before queueing task 7 on the background thread; onStart, which follows this
        // callback, closes it again.
        dataSource.open();
        backgroundHandler.post(new BackgroundTask2(7, this));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem nItem)
    {
        // Returns false for every item, so the selection is passed on to other handlers.
        nItem.getItemId();
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        // Removing every existing item first means only the entries from recipes_menu appear while
        // this fragment is shown.
        menu.clear();
        inflater.inflate(R.menu.recipes_menu, menu);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (dataSource != null)
                dataSource.close();

        recipeViewModel.getRecipes().removeObservers(this);
        paperViewModel.getRecipeIngredients().removeObservers(this);
        ingredientViewModel.getIngredientPairs().removeObservers(this);
        ingredientViewModel.getRecipeIngredientLinks().removeObservers(this);

        // hand the current name and id filters to the view model
        RecipeViewModel viewModel = recipeViewModel;
        viewModel.recipeIds = existingNames;
        viewModel.prpRecipeIds = existingIds;
        // Created when missing so the removeObservers call at the end of this method has a
        // live-data object to act on.
        if (viewModel.recipesLiveData == null)
            viewModel.recipesLiveData = new MutableLiveData<>();
        // Only the viewer narrows the list to the paper's recipes; the editor keeps them all.
        if (viewingMode == VIEWER_MODE) {
            viewModel.filterRecipes(viewModel.recipeIds);
            viewModel.filterPrpRecipes(viewModel.prpRecipeIds);
        }
        viewModel.recipesLiveData.removeObservers(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // quitSafely lets messages that are already due finish and drops delayed ones; a post made
        // afterwards returns false and does not run.
        backgroundHandler.getLooper().quitSafely();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateTitle();
        recipesAdapter.notifyDataSetChanged();
        if (shouldShowIngredients)
        {
            // new Handler() binds to the calling thread's looper, the main thread here, so the
            // dialog is built on the UI thread 400 ms later, and the getView check skips it if the
            // view is gone by then.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (getView() != null)
                    {
                        // onStart closed the database when the view came back; the steps left
                        // write to it.
                        dataSource.open();
                        showPreparationDialog();
                        // Cleared once the preparation dialog is shown, not when it is answered.
                        updatingRecipe = false;
                    }
                }
            }, 400);
        }

        // Logs one screen-view event per resume, only when onAttach obtained an analytics instance
        // from MainActivity and the user enabled the preference.
        if ((analytics != null) && analyticsEnabled)
        {
            final String fragment_name = getClass().getSimpleName();
            final String NAME = "RecipesFragment";
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, NAME);
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment_name);
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        dataSource       = new LocalDatabase(getActivity());
        MainActivity ma  = (MainActivity)getActivity();
        transitionActivity = new WeakReference<>(ma);
        // Category labels; showCategoryDialog uses each label's position in this array as the
        // category index it stores.
        categories       = getResources().getStringArray(R.array.recipe_categories);
        HandlerThread mHandlerThread = new HandlerThread("BackgroundThread");
        mHandlerThread.start();
        Looper mLooper     = mHandlerThread.getLooper();
        backgroundHandler  = new Handler(mLooper);
        isCreated          = true;
        extras             = new Bundle();
        ingredientsEditor  = new IngredientsFragment();
        recipeViewer       = new OneRecipeFragment();
        savedState         = new Bundle();
        // The adapter is built here, before any view exists, so onViewCreated can attach it and
        // set its listener.
        recipesAdapter     = new RecipeListAdapter(recipes);
        RecipeViewModelFactory pvmF = new RecipeViewModelFactory(getActivity().getApplication(),
                -1, -1, existingIds, existingNames);
        // ViewModelProvider reuses an instance already in this fragment's store, so each factory
        // and its arguments only take effect when that model is first created.
        recipeViewModel = new ViewModelProvider(getViewModelStore(), pvmF).get(RecipeViewModel.class);
        IngredientViewModelFactory rvmF = new IngredientViewModelFactory(getActivity().getApplication(),
                -1, -1, ingredientId, paperFilter);
        paperViewModel = new ViewModelProvider(getViewModelStore(), rvmF).get(RecipeIngredientViewModel.class);
        SearchViewModelFactory svmF = new SearchViewModelFactory(getActivity().getApplication(),
                "", -1, -1, existingNotes, null, -1, ingredientId, paperFilter);
        ingredientViewModel = new ViewModelProvider(getViewModelStore(), svmF).get(PaperViewModel.class);
        // Must be set here because onCreateView reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Last step of the chain: asks for the application text, prefilled from applicationDraft, and
     * on save writes it to the selected recipe, then queues task 6 followed by task 3 through
     * showProgress.
     */
    public void showApplicationDialog()
    {
        recipeApplication = "";
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_application_step));
        alertDialog2.setMessage(getResources().getString(R.string.recipe_application_message));
        LayoutInflater li = LayoutInflater.from(getContext());
        final View dialogView = li.inflate(R.layout.edit_recipe_applications, (ViewGroup) getView(), false);
        final EditText input = dialogView.findViewById(R.id.input);
        if (applicationDraft != null & applicationDraft.length() > 1)
            input.setText(applicationDraft);

        alertDialog2.setView(dialogView);
        alertDialog2.setPositiveButton(getResources().getString(R.string.save_and_finish), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                recipeApplication = input.getText().toString();
                // selectedRecipePosition must be a valid index into recipes, or get throws
                // IndexOutOfBoundsException.
                recipes.get(selectedRecipePosition).setRecipeApplications(recipeApplication);
                recipesAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                backgroundHandler.post(new DispatchRunnable(6, RecipesFragment.this));
                showProgress();
            }
        });
        alertDialog2.setNeutralButton(R.string.options, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
            {
                dialog.cancel();
                // The choices are a snapshot of existingApplications taken now; the selection
                // listener receives the same array to look up the picked index.
                String[] applications = new String[existingApplications.size()];
                existingApplications.toArray(applications);
                applicationDraft = "";
                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                alertDialog4.setTitle(R.string.choose_from_existing_applications);
                alertDialog4.setSingleChoiceItems(applications, -1, new ChoiceSelectListener(RecipesFragment.this, applications));
                alertDialog4.setNeutralButton(R.string.back, new ClearSearchCancelListener(RecipesFragment.this));
                alertDialog4.setPositiveButton(R.string.pick, new DismissClickListener4(RecipesFragment.this));
                alertDialog4.setNegativeButton(R.string.skip, new ResetCancelListener(RecipesFragment.this));
                alertDialog4.setCancelable(false);
                alertDialog4.create().show();
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                // Skip queues task 3 and then task 5; the single background thread runs them in
                // that order.
                showProgress();
                hideProgress();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.show();   //Show the AlertDialog
    }

    public void showAuthorDialog()
    {
        recipeAuthor = "";
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_author_step));
        alertDialog2.setMessage(getResources().getString(R.string.recipe_author_message));
        LayoutInflater li = LayoutInflater.from(getContext());
        final View dialogView = li.inflate(R.layout.edit_recipe_author, (ViewGroup) getView(), false);
        final EditText input = dialogView.findViewById(R.id.input);
        if (authorDraft != null & authorDraft.length() > 1)
            input.setText(authorDraft);

        alertDialog2.setView(dialogView);
        alertDialog2.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                recipeAuthor = input.getText().toString();
                // Blank input falls back to the app_user string.
                if (recipeAuthor.length() < 1)
                    recipeAuthor = getResources().getString(R.string.app_user);

                // Splitting on single spaces means a double space yields an empty word and joined
                // forms such as Plants-Research match no word.
                String[] authorWords = recipeAuthor.split(" ");
                // collect the words of the reserved team name used in the author
                Set<String> testElements = new HashSet<>();
                for (String word : authorWords)
                {
                    if (word.equalsIgnoreCase("Plants"))
                        testElements.add("Plants");
                    if (word.equalsIgnoreCase("Research"))
                        testElements.add("Research");
                    if (word.equalsIgnoreCase("App"))
                        testElements.add("App");
                    if (word.equalsIgnoreCase("Team"))
                        testElements.add("Team");
                }
                String[] plantsResearchTeam = {"Plants", "Research", "Team"};
                String[] plantsResearchApp = {"Plants", "Research", "App"};
                String[] plantsResearchTeamApp = {"Plants", "Research", "Team", "App"};
                // The author is rejected when its words include Plants, Research and Team, or
                // Plants, Research and App, or Team and App together; the four-word test is
                // already covered by the first. Example: "my team app" is rejected, while
                // "research team" passes because Plants and App are both absent.
                if (testElements.containsAll(Arrays.asList(plantsResearchTeam)) ||
                        testElements.containsAll(Arrays.asList(plantsResearchApp)) ||
                        testElements.containsAll(Arrays.asList(plantsResearchTeamApp)) ||
                        testElements.contains("Team") && testElements.contains("App"))
                {
                    // On a reserved name the recipe is left unchanged and the category step is not
                    // opened here.
                    AlertDialog.Builder reservedName = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                    reservedName.setTitle(R.string.name_reserved);
                    reservedName.setMessage(R.string.name_reserved_message);
                    reservedName.setPositiveButton(R.string.dialog_ok, new DismissAndRefreshListener(RecipesFragment.this));
                    reservedName.setCancelable(true);
                    reservedName.create().show();
                }
                else
                {
                    dialog.dismiss();
                    recipes.get(selectedRecipePosition).setRecipeAuthorName(recipeAuthor);
                    recipesAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    // Queues task 4 before opening the category step, without waiting for it.
                    backgroundHandler.post(new MainUiTask(4, RecipesFragment.this));
                    showCategoryDialog();
                }
            }
        });
        alertDialog2.setNeutralButton(R.string.options, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
            {
                dialog.cancel();
                String[] authors = new String[existingAuthors.size()];
                existingAuthors.toArray(authors);
                authorDraft = "";
                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                alertDialog4.setTitle(R.string.choose_from_existing_authors);
                alertDialog4.setSingleChoiceItems(authors, -1, new SingleChoiceListener(RecipesFragment.this, authors));
                alertDialog4.setNeutralButton(R.string.back, new ClearSelectionListener(RecipesFragment.this));
                alertDialog4.setPositiveButton(R.string.pick, new DialogConfirmListener(RecipesFragment.this));
                alertDialog4.setNegativeButton(R.string.skip, new ClearNoteDialogListener(RecipesFragment.this));
                alertDialog4.setCancelable(false);
                alertDialog4.create().show();
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                hideProgress();
                showCategoryDialog();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.show();   //Show the AlertDialog
    }

    public void showCategoryDialog()
    {
        // Opens the database before the category tasks below are queued.
        dataSource.open();
        // create dictionary of categories
        selectedCategoryIndex = 9;
        // Maps each label to its position; a label repeated in the array keeps only its last
        // position. Example: with Tea at 2 and 5, tapping row 2 stores 5.
        final Map<String, Integer> categoryMap = new TreeMap<>();
        for (int i = 0; i < categories.length; ++i)
            categoryMap.put(categories[i], i);

        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(R.string.recipe_category_step);
        alertDialog2.setSingleChoiceItems(categories, selectedCategoryIndex, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String cat = categories[which];
                // Case-insensitive scan over the sorted keys; if several keys differ only in case,
                // the last one in sort order sets the index.
                for (Map.Entry<String, Integer> entry : categoryMap.entrySet())
                {
                    // A tap stores the index and writes it to the adapter's first recipe at once,
                    // so the adapter's list must not be empty.
                    if (entry.getKey().equalsIgnoreCase(cat))
                    {
                        selectedCategoryIndex = entry.getValue();
                        recipesAdapter.recipes.get(0).setRecipeCategory(selectedCategoryIndex); // update current adapter position with corresponding category
                        recipesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                progressBar.setVisibility(View.VISIBLE);
                // Skip still queues task 3 and writes selectedCategoryIndex, so a dialog left
                // untouched saves category 9.
                backgroundHandler.post(new FragmentAction(3, RecipesFragment.this));
                recipesAdapter.recipes.get(0).setRecipeCategory(selectedCategoryIndex); // update current adapter position with corresponding category
                recipesAdapter.notifyDataSetChanged();
                hideProgress();
                showDescriptionDialog();
            }
        });
        alertDialog2.setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                progressBar.setVisibility(View.VISIBLE);
                // Save relies on the tap handler having written the category already, so here it
                // only queues task 3 and refreshes the list.
                backgroundHandler.post(new FragmentAction(3, RecipesFragment.this));
                recipesAdapter.notifyDataSetChanged();
                showDescriptionDialog();
            }
        });

        alertDialog2.setCancelable(false);
        alertDialog2.create().show();   //Show the AlertDialog
    }

    public void showDescriptionDialog()
    {
        recipeDescription = "";
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_description_step));
        alertDialog2.setMessage(getResources().getString(R.string.recipe_description_message));
        LayoutInflater li = LayoutInflater.from(getContext());
        final View dialogView = li.inflate(R.layout.edit_recipe_description, (ViewGroup) getView(), false);
        final EditText input = dialogView.findViewById(R.id.input);
        if (descriptionDraft != null & descriptionDraft.length() > 1)
            input.setText(descriptionDraft);
        alertDialog2.setView(dialogView);
        alertDialog2.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                recipeDescription = input.getText().toString();
                // Blank input becomes the not_yet_assigned string.
                if (recipeDescription.length() < 1)
                    recipeDescription = getResources().getString(R.string.not_yet_assigned);

                recipes.get(selectedRecipePosition).setRecipeDescription(recipeDescription);
                recipesAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                // Queues task 5 and opens the ingredients step without waiting for it to finish.
                backgroundHandler.post(new DeferredTask(5, RecipesFragment.this));
                showIngredientsDialog();
            }
        });
        alertDialog2.setNeutralButton(R.string.options, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
            {
                dialog.cancel();
                String[] descriptions = new String[existingDescriptions.size()];
                existingDescriptions.toArray(descriptions);
                descriptionDraft = "";
                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                alertDialog4.setTitle(R.string.choose_from_existing_descriptions);
                alertDialog4.setSingleChoiceItems(descriptions, -1, new StringChoiceSelector(RecipesFragment.this, descriptions));
                alertDialog4.setNeutralButton(R.string.back, new ClearAndReloadListener(RecipesFragment.this));
                alertDialog4.setPositiveButton(R.string.pick, new RefreshDialogListener(RecipesFragment.this));
                alertDialog4.setNegativeButton(R.string.skip, new DialogCancelResetListener(RecipesFragment.this));
                alertDialog4.setCancelable(false);
                alertDialog4.create().show();
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                hideProgress();
                showIngredientsDialog();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.show();   //Show the AlertDialog
    }

    public void showTitleDialog()
    {
        recipeName = "";
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_name_step));
        alertDialog2.setMessage(getResources().getString(R.string.recipe_title_message));
        LayoutInflater li = LayoutInflater.from(getContext());
        final View dialogView = li.inflate(R.layout.create_recipe, (ViewGroup) getView(), false);
        final EditText input = dialogView.findViewById(R.id.input);
        if (titleDraft != null & titleDraft.length() > 1)
            input.setText(titleDraft);
        alertDialog2.setView(dialogView);
        alertDialog2.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                recipeName = input.getText().toString();
                // Blank input becomes the new_recipe_string.
                if (recipeName.length() < 1)
                    recipeName = getResources().getString(R.string.new_recipe_string);

                dialog.dismiss();
                recipes.get(selectedRecipePosition).setRecipeName(recipeName);
                recipesAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                // Unlike the other steps, saving the title starts a countdown timer rather than
                // posting to the background handler or opening the author step here.
                new UpdateCountdownTimer(RecipesFragment.this).start();
            }
        });
        alertDialog2.setNeutralButton(R.string.options, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
            {
                dialog.cancel();
                String[] titles = new String[existingTitles.size()];
                existingTitles.toArray(titles);
                titleDraft = "";
                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                alertDialog4.setTitle(R.string.choose_from_existing_titles);
                alertDialog4.setSingleChoiceItems(titles, -1, new StringSelectionListener(RecipesFragment.this, titles));
                alertDialog4.setNeutralButton(R.string.back, new ClearNoteDialogListener(RecipesFragment.this));
                alertDialog4.setPositiveButton(R.string.pick, new ConfirmActionListener(RecipesFragment.this));
                alertDialog4.setNegativeButton(R.string.skip, new CancelCloseClickListener(RecipesFragment.this));
                alertDialog4.setCancelable(false);
                alertDialog4.create().show();
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                progressBar.setVisibility(View.VISIBLE);
                // Skip queues task 4, the same task the ingredients step's editor button posts,
                // and then opens the author step.
                backgroundHandler.post(new RunnableTask(4, RecipesFragment.this));
                recipesAdapter.notifyDataSetChanged();
                hideProgress();
                showAuthorDialog();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.show();   //Show the AlertDialog
    }

    /**
     * Reached from the ingredients step's skip button and from onResume when shouldShowIngredients
     * is set; save queues an ItemTaskRunnable with code 5 and opens the application step.
     */
    public void showPreparationDialog()
    {
        recipePreparation = "";
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_preparation_step));
        alertDialog2.setMessage(getResources().getString(R.string.recipe_instructions_message));
        LayoutInflater li = LayoutInflater.from(getContext());
        final View dialogView = li.inflate(R.layout.edit_recipe_instructions, (ViewGroup) getView(), false);
        final EditText input = dialogView.findViewById(R.id.input);
        if (preparationDraft != null & preparationDraft.length() > 1)
            input.setText(preparationDraft);

        alertDialog2.setView(dialogView);
        alertDialog2.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                recipePreparation = input.getText().toString();
                recipes.get(selectedRecipePosition).setRecipePreparation(recipePreparation);
                recipesAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                backgroundHandler.post(new ItemTaskRunnable(5, RecipesFragment.this));
                showApplicationDialog();
            }
        });
        alertDialog2.setNeutralButton(R.string.options, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
            {
                dialog.cancel();
                String[] preparations = new String[existingPreparations.size()];
                existingPreparations.toArray(preparations);
                preparationDraft = "";
                AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
                alertDialog4.setTitle(R.string.choose_from_existing_preparations);
                alertDialog4.setSingleChoiceItems(preparations, -1, new OptionSelectListener(RecipesFragment.this, preparations));
                alertDialog4.setNeutralButton(R.string.back, new ClearNameDialogListener(RecipesFragment.this));
                alertDialog4.setPositiveButton(R.string.pick, new ConfirmDialogListener(RecipesFragment.this));
                alertDialog4.setNegativeButton(R.string.skip, new CancelRefreshListener(RecipesFragment.this));
                alertDialog4.setCancelable(false);
                alertDialog4.create().show();
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                hideProgress();
                showApplicationDialog();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.show();   //Show the AlertDialog
    }

    /**
     * tag must not be null because isEmpty is called on it first; an empty tag becomes "default".
     */
    public void replaceFragment(Fragment fragment, String tag, String name)
    {
        if (tag.isEmpty())
            tag = "default";

        // Nothing happens while the activity is finishing.
        if (!requireActivity().isFinishing())
        {
            transitionFragmentManager = requireActivity().getSupportFragmentManager();
            transitionFragmentManager = requireActivity().getSupportFragmentManager();
            Fragment existing = transitionFragmentManager.findFragmentByTag(tag);
            // A fragment already added under this tag is only shown again, with no animation and
            // no back-stack entry; otherwise the given fragment replaces the container and the
            // transaction is pushed under name so Back reverses it.
            if (existing != null && existing.isAdded())
            {
                Fragment added = transitionFragmentManager.findFragmentByTag(tag);
                if (added != null)
                {
                    transitionFragmentTransaction = transitionFragmentManager.beginTransaction();
                    transitionFragmentTransaction.show(added);
                    transitionFragmentTransaction.commit();
                }
            }
            else
            {
                transitionFragmentTransaction = transitionFragmentManager.beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit, so Back slides the
                // screens the opposite way.
                transitionFragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transitionFragmentTransaction.replace(R.id.frame_fragment_container, fragment, tag);
                transitionFragmentTransaction.addToBackStack(name);
                transitionFragmentTransaction.commit();
            }
        }
    }

    /**
     * Shows the bar on the calling thread and queues task 3 behind any tasks already waiting.
     */
    public void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
        backgroundHandler.post(new DatabaseFragmentRunnable(3, this));
    }

    public String getCurrentDate()
    {
        // Day and month as two digits and the year as four, joined by slashes, using the default
        // locale and time zone; a new formatter on each call means no SimpleDateFormat instance is
        // shared between threads.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Builds a placeholder in pendingRecipe with the pending string as name, description and
     * author, type 2, and the current date as both created and modified date; it is not added to
     * any list here.
     */
    public void createPendingRecipe()
    {
        pendingRecipe = new Recipe();
        pendingRecipe.setRecipeName(getString(R.string.string_pending_));
        pendingRecipe.setRecipeType(2);
        pendingRecipe.setRecipeDescription(getString(R.string.string_pending_));
        pendingRecipe.setRecipeAuthorName(getString(R.string.string_pending_));
        pendingRecipe.setRecipeCreatedDate(getCurrentDate());
        pendingRecipe.setRecipeModifiedDate(getCurrentDate());
    }

    public void showIngredientsDialog()
    {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        alertDialog2.setTitle(getResources().getString(R.string.recipe_ingredients_step));
        alertDialog2.setMessage(getResources().getString(R.string.add_ingredients_message));
        alertDialog2.setPositiveButton(R.string.open_editor, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Marks an update in progress; onResume clears it after reopening the preparation
                // step.
                updatingRecipe = true;
                progressBar.setVisibility(View.VISIBLE);
                // Opening the editor does not advance the chain here; it only queues task 4.
                backgroundHandler.post(new RunnableTask(4, RecipesFragment.this));
            }
        });
        alertDialog2.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                // Skip goes straight to the preparation step.
                hideProgress();
                showPreparationDialog();
            }
        });
        alertDialog2.setCancelable(false);
        alertDialog2.create().show();
    }

    public void updateTitle()
    {
        // Starts from the editor title, so a mode other than 0 or 1 still shows it.
        String viewerTitle = getResources().getString(R.string.recipes_editor);
        if (viewingMode == EDITOR_MODE)
        {
            viewerTitle = getResources().getString(R.string.recipes_editor);
        }
        else if (viewingMode == VIEWER_MODE)
        {
            viewerTitle = getResources().getString(R.string.recipes_viewer);
        }
        // Casts the host to AppCompatActivity, so any other host throws ClassCastException;
        // without a support action bar the title is left as it was.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(viewerTitle);
    }


    public void showSnackbar(String message, String duration)
    {
        Snackbar snackbar;
        // Only the exact lowercase "long" gives LENGTH_LONG; any other value, such as "LONG" or
        // "short", gives LENGTH_SHORT.
        if (duration.equals("long"))
        {
            snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        }
        else
        {
            snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT);
        }
        snackbar.show();
        // The width is set to match the parent after show, replacing the snackbar's default width.
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.getView().setLayoutParams(params);
    }

    public void hideProgress()
    {
        // Does not change the bar itself; it only queues task 5, which runs after any tasks posted
        // earlier, such as task 3 from showProgress.
        backgroundHandler.post(new ProgressTask(5, this));
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Hosts other than MainActivity leave analytics null, which makes onResume skip logging.
        if (context instanceof MainActivity)
        {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }
}
