/*
 * Shows the user's recipes in a RecyclerView fed by RecipesViewModel LiveData. It lets the user
 * open or delete a recipe and build a new one through a chain of dialogs. Pressing the add button
 * inserts a placeholder Recipe at the top of the list, and createRecipeAsync stores it through
 * UserDataSource and records its recipe_ID. The name, author, category, description, ingredients,
 * preparation and application steps then follow in that order, each writing its field to that id
 * from an AsyncTask. The dialogs share fields: allRecipes, new_recipe_index, recipe_ID, the
 * picked_* pre-fill values and the previous_* option lists built from allRecipes.
 * prepareFragmentsAndDataAsync must finish before a recipe or the ingredients editor can be
 * opened, because it creates the fragment manager, bundles, fragments and the placeholder recipe
 * those paths use.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.RecipesRecyclerAdapter;
import garvaria.science.plantsresearch.UserDataSource;

/**
 * Hosts both the recipe list and the step-by-step creation dialogs, so most fields below carry
 * state from one dialog callback or background task to the next rather than being local to one
 * method.
 */
public class RecipesFragment extends Fragment {
    private View root;
    FloatingActionButton FAB_Create;
    Context context;
    private RecipesRecyclerAdapter adapter;

    /**
     * Set together with clicked_recipe_position, selected_recipe_ID and recipe_TYPE by the item
     * click listener; the delete and open paths read these fields later, after the click handler
     * has returned.
     */
    private Recipe clickedRecipe;
    int clicked_recipe_position;
    long selected_recipe_ID;

    private UserDataSource userDataSource;

    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    Bundle ingredientsBundle;
    IngredientsFragment ingredientsFragment;

    Bundle singleRecipeBundle;
    OneRecipeFragment singleRecipeFragment;

    private RecyclerView recyclerView;
    private ListView listView;
    RecipesViewModel recipesViewModel;
    /**
     * -1 means no scroll position is saved; launchOneRecipeAsync stores the first visible row and
     * its top offset here before leaving, and onResume restores them once and resets this to -1.
     */
    private int listIndex = -1;
    private int listTop = 0;
    LinearLayoutManager layoutManager;
    RecyclerView.SmoothScroller smoothScroller;

    /**
     * Replaced by a fresh reversed copy on every LiveData emission, so code holding an index into
     * it (new_recipe_index, clicked_recipe_position) refers to whichever list is current when it
     * runs.
     */
    List<Recipe> allRecipes = new ArrayList<>();
    List<IngredientPaperLink> ingredientPaperLinks = new ArrayList<>();

    /**
     * newRecipe is the placeholder the add button inserts into the list and that createRecipeAsync
     * stores; prepareNewRecipeSkeleton replaces it with a new object, which finishUpdatingRecipe
     * does at the end of the wizard.
     */
    private Recipe newRecipe, newRecipeForLater;

    /**
     * Only consulted while delete mode is on: when true, a click deletes a recipe of type other
     * than 0 or 1 with no confirmation dialog; disableDeleteMode, the exit-session button and
     * onResume clear it.
     */
    boolean session_enabled = false;
    /**
     * Set when the ingredients editor is opened mid-wizard; on return onResume reopens the
     * preparation step and prepareFragmentsAndDataAsync skips rebuilding the placeholder recipe
     * and the option lists.
     */
    boolean continue_recipe = false;
    private boolean deleteModeEnabled = false;
    /**
     * Type of the last clicked recipe; 0 and 1 are refused deletion in both delete paths, while
     * recipes created here get type 2. -1 means nothing has been clicked yet.
     */
    int recipe_TYPE = -1;
    /**
     * Database id of the recipe being created, assigned on the worker thread by createRecipeAsync;
     * each update task and saveCurrentData write to whatever id is stored here.
     */
    long recipe_ID;
    /**
     * Reset to true before each creation and set to false by createRecipeAsync once the store
     * returns; safelyAddRecipeName polls it before writing the name.
     */
    boolean recipe_not_created = true;
    /**
     * Set on each poll tick that finds the recipe not yet stored and cleared when the title write
     * completes; onFinish shows the error dialog only if it is still true.
     */
    boolean failed_to_update = false;
    /**
     * Position of newRecipe in allRecipes taken right after it is appended; the name, author,
     * description, preparation and application steps write their values into the element at this
     * index.
     */
    int new_recipe_index;
    /**
     * Index into RECIPE_CATEGORIES; 8 is "Other", the value restored by clearQuickPicks and
     * addRecipeCategory and preselected in the category dialog.
     */
    int pickedcategory = 8;
    String recipeName, authorName, recipeDescription, recipePreparation, recipeApplication;
    /**
     * Values chosen in the options dialogs; each text step pre-fills its EditText with the
     * matching pick when it is longer than one character, so a pick of one character or less
     * leaves the field blank.
     */
    String picked_title = ""; String picked_author = ""; String picked_preparation = ""; String picked_description = ""; String picked_application = "";
    /**
     * The array position is the category number written to storage and passed to
     * adapter.updateIcon, so Medicinal is 0 and Other is 8; reordering entries changes the meaning
     * of stored categories.
     */
    static final String[] RECIPE_CATEGORIES = new String[] {"Medicinal", "Fitness", "Psychoactive", "Culinary", "Horticultural", "Drink", "Cocktail", "Science", "Other"};
    int recipesCounter = 0;

    /**
     * Sorted, de-duplicated values taken from allRecipes, with fixed placeholder text standing in
     * for null or empty fields; they are the choices offered by the promptXOptions dialogs.
     */
    List<String> previous_titles = new ArrayList<>();
    List<String> previous_authors = new ArrayList<>();
    List<String> previous_preparations = new ArrayList<>();
    List<String> previous_descriptions = new ArrayList<>();
    List<String> previous_applications = new ArrayList<>();

    ProgressBar simpleProgressBar;
    /**
     * Used as the back stack entry name when opening a single recipe or the ingredients editor, so
     * popping returns to this fragment.
     */
    static final String FRAGMENT_TAG = "RecipesFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or earlier fragments so only the recipes menu shows.
        menu.clear();
        inflater.inflate(R.menu.recipes_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate / deactivate recipe deletion mode
        if (item.getItemId() == R.id.toggle_delete_mode) {
            // Toggles delete mode from the menu, with the same effect as a long press on a list
            // row.
            if (deleteModeEnabled) {
                disableDeleteMode();
                deleteModeEnabled = false;
            } else {
                enableDeleteMode();
                deleteModeEnabled = true;
            }
        }
        // Returning false leaves the item unconsumed, so the activity and other fragments still
        // receive the selection.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used for the layout manager and scroller; dialogs below use
        // getActivity() or getContext() instead.
        context = getActivity().getApplicationContext();
        userDataSource = new UserDataSource(getActivity());
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.recipes_editor));
        root = inflater.inflate(R.layout.fragment_recipes, container, false);
        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);

        recyclerView = root.findViewById(R.id.recycler_view_recipes);
        recyclerView.setHasFixedSize(false);
        // Kept in a field because onResume and the add button scroll through it directly, and
        // launchOneRecipeAsync reads the first visible position from it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecipesRecyclerAdapter(allRecipes);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // SNAP_TO_START makes a smooth scroll end with the target row aligned to the top of the
        // list; the add button only sets its target to 0 and performs the actual jump with
        // scrollToPositionWithOffset.
        smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Listener for recipe selection
        adapter.setOnItemClickListener(new RecipesRecyclerAdapter.ClickListener<Recipe>() {

            // position is used directly as an index into allRecipes and is copied into fields
            // because the delete and open paths run later from dialogs or background tasks.
            @Override
            public void onItemClick(View view, int position) {

                // Get recipe info
                clickedRecipe = allRecipes.get(position);
                clicked_recipe_position = position;
                selected_recipe_ID = clickedRecipe.getId();
                recipe_TYPE = clickedRecipe.getRecipeType();
                Log.i("onclick recipe ID", String.valueOf(selected_recipe_ID));
                Log.i("onclick recipe type", String.valueOf(recipe_TYPE));

                //If not in delete mode then open the recipe in single recipe fragment
                if (!deleteModeEnabled) {
                    // Opening goes through launchOneRecipeAsync, which fills the prepared bundle
                    // and commits a transaction to show OneRecipeFragment.
                    new launchOneRecipeAsync().execute();

                } else {
                    // If in session delete mode then delete without asking unless protected recipe
                    if (session_enabled) {
                        // Types 0 and 1 only produce a "Protected recipe" snackbar. For any other
                        // type the storage delete starts in the background while the adapter row
                        // is removed at once on the main thread, so the row disappears before the
                        // delete finishes.
                        if (recipe_TYPE == 0 || recipe_TYPE == 1) {
                            recipeProtected();
                        } else {
                            new deleteRecipeAsync().execute();
                            adapter.deleteRecipe(clicked_recipe_position);
                        }

                        Log.i("DEL session_enabled", String.valueOf(session_enabled));
                        Log.i("DEL position", String.valueOf(position));
                        Log.i("DEL clicked_recipe_position", String.valueOf(clicked_recipe_position));
                        Log.i("DEL selected_recipe_id", String.valueOf(selected_recipe_ID));

                    } else {
                        // Prompt for deletion
                        promptDeleteRecipe();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press toggles delete mode; enableDeleteMode and disableDeleteMode set
                // deleteModeEnabled themselves, so the menu and long-press paths stay in step.
                if (deleteModeEnabled) {
                    disableDeleteMode();
                } else {
                    enableDeleteMode();
                }
                // Returning false reports the long press as unconsumed to the adapter's listener
                // interface.
                return false;
            }
        });

        // LiveData
        RecipesViewModelFactory factory = new RecipesViewModelFactory(getActivity().getApplication(),-1,-1L);
        // Providing the ViewModel with this fragment as owner keeps it and its LiveData across
        // view recreation, for example when returning from OneRecipeFragment or the ingredients
        // editor.
        recipesViewModel = new ViewModelProvider(this, factory).get(RecipesViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a returning view adds one observer instead of stacking several.
        recipesViewModel.getRecipes().observe(getViewLifecycleOwner(), new Observer<List<Recipe>>() {
            @Override
            public void onChanged(final List<Recipe> updatedRecipes) {
                if (allRecipes == null) {
                    allRecipes = updatedRecipes;
                }

                Log.i("recipes view model observer triggered", "true");
                allRecipes = new ArrayList<>(updatedRecipes);
                // Reverses a copy of the emitted list, so a redelivered list is not reversed
                // twice. Adapter positions index allRecipes in this reversed order, which is
                // why click positions can be used directly with allRecipes.get(position).
                Collections.reverse(allRecipes);
                adapter.updateRecipes(allRecipes);
                Log.i("allRecipes size in view model", String.valueOf(allRecipes.size()));
            }
        });

        // Started after the observer is registered; its option lists are built from allRecipes as
        // it stands when the task runs, which may still be empty if the LiveData has not yet
        // emitted.
        new prepareFragmentsAndDataAsync().execute();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create a new recipe
        FAB_Create = root.findViewById(R.id.fab_add_recipe);
        // The add button starts the creation chain: a confirmation dialog, then the placeholder
        // insert and store, then after a delay the name step.
        FAB_Create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar stays visible from the button press until the name dialog
                // appears or the user cancels.
                simpleProgressBar.setVisibility(View.VISIBLE);

                // Clears picks left from an earlier creation so the new recipe's dialogs do not
                // pre-fill old values.
                clearQuickPicks();

                // create new recipe
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.create_a_recipe);
                builder.setMessage(R.string.create_a_recipe_message)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The placeholder is appended to the end of allRecipes but
                                // inserted at adapter row 0. Its list index is kept for writing
                                // field values, while the row redraws in later steps use position
                                // 0.
                                allRecipes.add(newRecipe);
                                new_recipe_index = allRecipes.indexOf(newRecipe);
                                adapter.addRecipe(0, newRecipe);

                                smoothScroller.setTargetPosition(0);
                                // Jumps to the top so the newly inserted row 0 is visible.
                                layoutManager.scrollToPositionWithOffset(0,0);

                                // Reset before the store starts so safelyAddRecipeName waits for
                                // this creation rather than seeing the flag left by an earlier
                                // one.
                                recipe_not_created = true;
                                new createRecipeAsync().execute();

                                // Ask for the recipe name once the recipe has had time to be created
                                final Handler handler = new Handler();
                                // The 1100 ms delay gives createRecipeAsync time to store the
                                // recipe before the name dialog opens; the getView() check skips
                                // the dialog if the view has been destroyed meanwhile.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() != null) {
                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addRecipeName();
                                        }
                                    }
                                }, 1100);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                simpleProgressBar.setVisibility(View.INVISIBLE);
                                // Cancel button handler
                                dialog.cancel();
                            }
                        });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    public void clearQuickPicks() {
        // Resets all pre-fill values to empty and the category to 8, "Other".
        picked_preparation = ""; picked_author = ""; picked_title = ""; picked_description = ""; picked_application = ""; pickedcategory = 8;
    }

    public void addRecipeName() {
        // First text step of the wizard. Opening the data source here precedes the Skip path,
        // which calls saveCurrentData synchronously on the main thread.
        userDataSource.open();
        continue_recipe = false;
        recipeName = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.recipe_name_step));
        builder.setMessage(getResources().getString(R.string.recipe_title_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.create_recipe, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        // Shows a pick from promptNameOptions in the input; the dialog is rebuilt each time
        // promptNameOptions returns here, so the pick appears on reopening.
        if (picked_title != null & picked_title.length() > 1) {
            input.setText(picked_title);
        }

        builder.setView(viewInflated);

        // When saving set the recipe name
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recipeName = input.getText().toString();
                // If empty set default name for the recipe
                if (recipeName.length() < 1) {
                    // An empty name is replaced by the unnamed_recipe string resource rather than
                    // stored empty.
                    recipeName = getResources().getString(R.string.unnamed_recipe);
                }
                dialog.dismiss();

                // Writes the name into the list element and redraws row 0 at once. The storage
                // write waits for safelyAddRecipeName, which also moves the wizard on to the
                // author step.
                allRecipes.get(new_recipe_index).setRecipeName(recipeName);
                adapter.notifyItemChanged(0);
                simpleProgressBar.setVisibility(View.VISIBLE);
                safelyAddRecipeName();
            }
        });
        builder.setNegativeButton(R.string.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                //prompt to enter quick picks
                promptNameOptions();
            }
        });
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Skip stores the name, author and category newRecipe holds right now, refreshes
                // the option lists and goes straight to the author step without waiting for the
                // store.
                saveCurrentData();
                adapter.notifyItemChanged(0);
                //update quick picks
                new updateQuickPickOptions().execute();
                addRecipeAuthor();
            }
        });
        // Not cancelable, so back or an outside touch cannot close the step; one of the three
        // buttons must be used, and each continues the chain.
        builder.setCancelable(false);
        builder.show();
    }

    public void safelyAddRecipeName() {
        // Polls every 500 ms for up to 5000 ms. If the recipe was stored after 1.2 s, the tick
        // near 1.5 s sees the flag cleared, starts updateRecipeTitle and cancel() stops the timer
        // before onFinish. If it is never stored, every tick sets failed_to_update and onFinish
        // after 5 s shows the error dialog.
        new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The title write starts at most once, because cancel() stops further ticks as
                // soon as the recipe exists.
                if (!recipe_not_created) {
                    new updateRecipeTitle().execute();
                    cancel();
                } else {
                    failed_to_update = true;
                }
            }

            @Override
            public void onFinish() {
                // Only reached when no tick found the recipe stored, since cancel() prevents
                // onFinish.
                simpleProgressBar.setVisibility(View.INVISIBLE);
                if (failed_to_update) {
                    failedToUpdate();
                }
            }
        }.start();
    }

    public void promptNameOptions() {
        // Copies the current option list into an array for the single-choice dialog; later changes
        // to previous_titles do not affect a dialog already shown.
        String [] prev_titles = new String[previous_titles.size()];
        previous_titles.toArray(prev_titles);
        picked_title = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_from_existing_titles)
                .setSingleChoiceItems(prev_titles, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Selecting a row only records the pick; it is applied when addRecipeName
                        // reopens and pre-fills its input.
                        picked_title = prev_titles[item];
                    }
                })

                // If the BACK button is clicked then return to adding recipe name
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        picked_title = "";
                        addRecipeName();
                    }
                })

                // If the PICK button is clicked then return to adding recipe name
                .setPositiveButton(R.string.pick, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Pick reopens the name step, which fills its input with picked_title;
                        // Back clears the pick first so the reopened input stays empty.
                        addRecipeName();
                    }
                });

        // Skip jumps to the author step, leaving the name unchanged in both the list and storage.
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addRecipeAuthor();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void addRecipeAuthor() {
        // Second text step, reached from the name step's Save (via updateRecipeTitle), its Skip,
        // the name options' Skip, or after a reserved-name warning.
        authorName = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recipe_author_step));
        builder.setMessage(getResources().getString(R.string.recipe_author_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_author, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        // Pre-fills from promptAuthorOptions when the pick is longer than one character.
        if (picked_author != null & picked_author.length() > 1) {
            input.setText(picked_author);
        }

        builder.setView(viewInflated);

        // When saving set the recipe author
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                authorName = input.getText().toString();
                // if empty set default author name
                if (authorName.length() < 1) {
                    authorName = getResources().getString(R.string.app_user);
                }

                //If the name is reserved warn the user
                String reserved_name = authorName;
                // Splits on single spaces and matches whole words case-insensitively. "The App
                // Team" sets app and team and is rejected; "Research App" sets only research and
                // app and is accepted; "plants research team" is rejected. A rejected name returns
                // before anything is stored, and the warning's OK reopens this step.
                String [] words = reserved_name.split(" ");
                boolean plants = false;
                boolean research = false;
                boolean team = false;
                boolean app = false;

                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("Plants")) {
                        plants = true;
                    }
                    if (words[i].equalsIgnoreCase("Research")) {
                        research = true;
                    }
                    if (words[i].equalsIgnoreCase("App")) {
                        app = true;
                    }
                    if (words[i].equalsIgnoreCase("Team")) {
                        team = true;
                    }
                }

                if ((plants) && (research) && (team)) {
                    authorNameReserved();
                    return;
                } else  if ((plants) && (research) && (app)) {
                    authorNameReserved();
                    return;
                } else  if ((plants) && (research) && (team) && (app)) {
                    authorNameReserved();
                    return;
                } else  if ((app) && (team)) {
                    authorNameReserved();
                    return;
                }

                // Reached only for accepted names; the author is set on the list element, row 0
                // redrawn, stored in the background and the category step opened.
                dialog.dismiss();

                allRecipes.get(new_recipe_index).setRecipeAuthorName(authorName);
                adapter.notifyItemChanged(0);
                new updateRecipeAuthorAsync().execute();
                addRecipeCategory();
            }
        });
        builder.setNegativeButton(R.string.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* prompt to enter quick picks */
                promptAuthorOptions();
            }
        });
        // Skip moves to the category step without writing an author, after refreshing the option
        // lists.
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                addRecipeCategory();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void promptAuthorOptions() {
        // Same flow as promptNameOptions, applied to authors: Pick and Back reopen
        // addRecipeAuthor, Skip moves on to the category step.
        String [] prev_entries = new String[previous_authors.size()];
        previous_authors.toArray(prev_entries);
        picked_author = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_from_existing_authors)
                .setSingleChoiceItems(prev_entries, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        picked_author = prev_entries[item];
                    }
                })

                // If the BACK button is clicked then return to adding recipe author
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        picked_author = "";
                        addRecipeAuthor();
                    }
                })

                // If the PICK button is clicked then return to adding recipe author
                .setPositiveButton(R.string.pick, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addRecipeAuthor();
                    }
                });
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                addRecipeCategory();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void addRecipeCategory() {
        // Resets the choice to 8 so the dialog opens with "Other" selected, whatever was chosen
        // for an earlier recipe.
        userDataSource.open();
        pickedcategory = 8;

        // Maps each category name to its array index; the TreeMap orders entries alphabetically,
        // but the click handler matches by name, so iteration order does not change the result.
        final Map<String, Integer> categories_map = new TreeMap<>();
        for(int i=0; i < RECIPE_CATEGORIES.length; i++) {
            categories_map.put(RECIPE_CATEGORIES[i], i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.recipe_category_step)
                .setSingleChoiceItems(RECIPE_CATEGORIES, pickedcategory, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finds the tapped name in the map to get its index; names are unique, so
                        // the result equals which. Tapping "Drink" (which 5) sets pickedcategory
                        // to 5 and updates the row icon with 5.
                        String recipe_category = RECIPE_CATEGORIES[which];
                        Set set = categories_map.entrySet();
                        for (Object aSet : set) {
                            Map.Entry entry = (Map.Entry) aSet;
                            if (((String) entry.getKey()).equalsIgnoreCase(recipe_category)) {
                                pickedcategory = (Integer) entry.getValue();
                                adapter.updateIcon(pickedcategory);
                            }
                        }
                    }
                });

        // skip category step and assign default category
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Skip still writes pickedcategory, which is 8 unless a row was tapped, sets the
                // icon and refreshes options before the description step.
                new updateRecipeCategoryAsync().execute();
                adapter.updateIcon(pickedcategory);
                /* update quick picks */
                new updateQuickPickOptions().execute();

                addRecipeDescription();
            }
        });
        builder.setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Save writes the chosen category in the background and redraws row 0 before
                // opening the description step.
                new updateRecipeCategoryAsync().execute();
                adapter.notifyItemChanged(0);
                addRecipeDescription();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void addRecipeDescription() {
        // Third text step. Unlike the other steps its dialog is cancelable, so back or an outside
        // touch closes it without any button handler and the chain stops here.
        recipeDescription = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recipe_description_step));
        builder.setMessage(getResources().getString(R.string.recipe_description_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_description, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        if (picked_description != null & picked_description.length() > 1) {
            input.setText(picked_description);
        }

        builder.setView(viewInflated);

        // When saving set the recipe description
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                recipeDescription = input.getText().toString();
                // if empty set default description
                if (recipeDescription.length() < 1) {
                    recipeDescription = getResources().getString(R.string.not_yet_assigned);
                }

                // An empty description was replaced by the not_yet_assigned string above; the
                // value goes into the list element, row 0 is redrawn and it is stored before the
                // ingredients prompt.
                allRecipes.get(new_recipe_index).setRecipeDescription(recipeDescription);
                Log.i("new_recipe_index after popping", String.valueOf(new_recipe_index));
                Log.i("allRecipes size after popping", String.valueOf(allRecipes.size()));
                adapter.notifyItemChanged(0);
                new updateRecipeDescriptionAsync().execute();
                promptAddIngredients();
            }
        });
        builder.setNegativeButton(R.string.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* prompt to enter quick picks */
                promptDescriptionOptions();
            }
        });
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                promptAddIngredients();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    public void promptDescriptionOptions() {
        // Same flow as the other option dialogs; Skip here goes to the ingredients prompt without
        // storing a description.
        String [] prev_entries = new String[previous_descriptions.size()];
        previous_descriptions.toArray(prev_entries);
        picked_description = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_from_existing_descriptions)
                .setSingleChoiceItems(prev_entries, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        picked_description = prev_entries[item];
                    }
                })

                // If the BACK button is clicked then return to adding recipe description
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        picked_description = "";
                        addRecipeDescription();
                    }
                })

                // If the PICK button is clicked then return to adding recipe description
                .setPositiveButton(R.string.pick, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addRecipeDescription();
                    }
                });

        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                promptAddIngredients();
            }
        });

        builder.setCancelable(false);
        builder.create().show();
    }

    public void addRecipePreparationInstructions() {
        // Step reached after the ingredients prompt is skipped or, through onResume, after
        // returning from the ingredients editor.
        recipePreparation = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recipe_preparation_step));
        builder.setMessage(getResources().getString(R.string.recipe_instructions_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_instructions, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        if (picked_preparation != null & picked_preparation.length() > 1) {
            input.setText(picked_preparation);
        }

        builder.setView(viewInflated);

        // When saving set the recipe preparation instructions
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Unlike the name, author and description steps, empty text is kept as is, so an
                // empty preparation is stored.
                recipePreparation = input.getText().toString();
                allRecipes.get(new_recipe_index).setRecipePreparation(recipePreparation);
                adapter.notifyItemChanged(0);
                new updateRecipePreparationAsync().execute();
                addRecipeApplicationInstructions();
            }
        });
        builder.setNegativeButton(R.string.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* prompt to enter quick picks */
                promptPreparationOptions();
            }
        });
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                addRecipeApplicationInstructions();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void promptPreparationOptions() {
        String [] prev_entries = new String[previous_preparations.size()];
        previous_preparations.toArray(prev_entries);
        picked_preparation = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_from_existing_preparations)
                .setSingleChoiceItems(prev_entries, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        picked_preparation = prev_entries[item];
                    }
                })

                // If the BACK button is clicked then return to adding preparation instructions
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        picked_preparation = "";
                        addRecipePreparationInstructions();
                    }
                })

                // If the PICK button is clicked then return to adding preparation instructions
                .setPositiveButton(R.string.pick, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addRecipePreparationInstructions();
                    }
                });
        // Skip in this options dialog refreshes the option lists and reopens the preparation step
        // itself rather than moving on to applications.
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                addRecipePreparationInstructions();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void promptAddIngredients() {
        // Uses the builder's default cancelability, so dismissing this prompt without a button
        // ends the chain before preparation and applications.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recipe_ingredients_step));
        builder.setMessage(getResources().getString(R.string.add_ingredients_message));
        builder.setPositiveButton(R.string.open_editor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Open editor saves name, author and category first, then switches to
                // IngredientsFragment; onResume later resumes at the preparation step.
                new saveDataAndStartIngredientsFragmentForResult().execute();
            }
        });
        // If SKIP button is clicked then continue with the preparation instructions
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* update quick picks */
                new updateQuickPickOptions().execute();
                addRecipePreparationInstructions();
            }
        });
        // Skip goes straight to preparation without opening the ingredients editor.
        builder.create().show();
    }

    public void addRecipeApplicationInstructions() {
        // Final step; both Save and Skip run finishUpdatingRecipe, which replaces the placeholder
        // recipe and reloads the list.
        recipeApplication = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recipe_application_step));
        builder.setMessage(getResources().getString(R.string.recipe_application_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_applications, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        if (picked_application != null & picked_application.length() > 1) {
            input.setText(picked_application);
        }

        builder.setView(viewInflated);

        // When saving set the recipe applications
        builder.setPositiveButton(getResources().getString(R.string.save_and_finish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Empty text is stored as is; the write and finishUpdatingRecipe start together,
                // so the reload may run before the applications write completes.
                recipeApplication = input.getText().toString();
                allRecipes.get(new_recipe_index).setRecipeApplications(recipeApplication);
                adapter.notifyItemChanged(0);
                new updateRecipeApplicationsAsync().execute();
                new finishUpdatingRecipe().execute();
            }
        });
        builder.setNegativeButton(R.string.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /* prompt to enter quick picks */
                promptApplicationsOptions();
            }
        });
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Skip finishes the recipe without writing applications, then refreshes the option
                // lists.
                new finishUpdatingRecipe().execute();

                /* update quick picks */
                new updateQuickPickOptions().execute();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void promptApplicationsOptions() {
        String [] prev_entries = new String[previous_applications.size()];
        previous_applications.toArray(prev_entries);
        picked_application = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_from_existing_applications)
                .setSingleChoiceItems(prev_entries, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        picked_application = prev_entries[item];
                    }
                })

                // If the BACK button is clicked then return to adding recipe applications
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        picked_application = "";
                        addRecipeApplicationInstructions();
                    }
                })

                // If the PICK button is clicked then return to adding recipe applications
                .setPositiveButton(R.string.pick, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addRecipeApplicationInstructions();
                    }
                });

        // Skip here finishes the recipe the same way as Skip in the applications step.
        builder.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                new finishUpdatingRecipe().execute();

                /* update quick picks */
                new updateQuickPickOptions().execute();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void launchIngredientsFragmentAndAddFirstIngredient() {
        // Makes onResume continue the wizard at the preparation step when the back stack returns
        // to this fragment.
        continue_recipe = true;
        /* Bundle carries the recipe ID and type of recipe */
        ingredientsBundle.putLong("recipe_ID", recipe_ID);
        // Recipes created here are type 2, so the editor is told type 2 rather than the last
        // clicked recipe_TYPE.
        int recipe_type_DEFAULT = 2;
        ingredientsBundle.putInt("recipe_TYPE", recipe_type_DEFAULT);

        /* The instruction for IngredientsFragment */
        final int ADD_INGREDIENT_INSTRUCTION = 1;
        // Instruction 1 is what this code sends to IngredientsFragment for adding a first
        // ingredient.
        ingredientsBundle.putInt("instruction", ADD_INGREDIENT_INSTRUCTION);

        ingredientsFragment.setArguments(ingredientsBundle);

        /*Start fragment*/
        fragmentTransaction.replace(R.id.frame_fragment_container, ingredientsFragment, "IngredientsFragment");
        // Uses the transaction begun in prepareFragmentsAndDataAsync with its slide animations;
        // the back stack entry lets back navigation return here.
        fragmentTransaction.addToBackStack(RecipesFragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    public void promptDeleteRecipe() {
        // Types 0 and 1 get an information dialog and are not deleted; any other type gets a Yes /
        // No / Session choice.
        int PROTECTED = 0;
        int USER_CREATED = 1;
        if ((recipe_TYPE == PROTECTED) || (recipe_TYPE == USER_CREATED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.protected_recipe);
            builder.setMessage(R.string.protected_recipe_delete_message)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_recipe);
            builder.setMessage(R.string.delete_recipe_text)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes deletes from storage in the background and removes the adapter
                            // row at once.
                            new deleteRecipeAsync().execute();
                            adapter.deleteRecipe(clicked_recipe_position);

                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton(R.string.session, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            informSessionChoice();
                            // Session turns on no-confirmation deletion for later clicks but does
                            // not delete the recipe just clicked; a 100 ms vibration confirms the
                            // mode change.
                            session_enabled = true;
                            adapter.enableSessionDeleteMode();

                            //vibrate
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    });
            builder.create().show();
        }
    }

    public void informSessionChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.session_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Exit session leaves delete mode on but returns to per-recipe confirmation.
        builder.setNeutralButton(R.string.exit_session, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                session_enabled = false;
                adapter.disableSessionDeleteMode();

                //vibrate
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void authorNameReserved() {
        // Shown when the entered author matches a reserved word combination; OK returns to the
        // author step.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.name_reserved);
        builder.setMessage(R.string.name_reserved_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // return to asking user to enter author name
                        addRecipeAuthor();
                    }
                });
        // Cancelable, so closing it with back skips the OK handler and does not reopen the author
        // step.
        builder.setCancelable(true);
        builder.create().show();
    }

    public void noSavedRecipes() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.no_saved_recipes));
        builder.setMessage(getResources().getString(R.string.no_saved_recipes_text));
        // If OK button is clicked then dismiss the dialog
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    public void discardRecipe() {
        // Save-and-finish-later only closes the dialog and keeps the list entry.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.discard_recipe));
        builder.setMessage(getResources().getString(R.string.discard_recipe_message));

        builder.setPositiveButton(getResources().getString(R.string.save_and_finish_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Discard removes newRecipe from allRecipes and adapter row 0; no UserDataSource
                // call is made here.
                allRecipes.remove(newRecipe);
                adapter.deleteRecipe(0);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void recipeUpdated() {
        // The confirmation snackbars share this pattern: anchored to the activity content view,
        // with a null action listener, so the "Action" button only dismisses.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Recipe updated", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams param = snackbarView.getLayoutParams();
        // Setting the snackbar view's width to MATCH_PARENT stretches the bar across the full
        // width of its parent.
        param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void failedToUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.error_failed_to_update));
        builder.setMessage(getResources().getString(R.string.error_failed_to_update_message));

        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    public void recipeCreated() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Recipe created", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams param = snackbarView.getLayoutParams();
        param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void finishedAddingRecipe() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Finished adding recipe", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams param = snackbarView.getLayoutParams();
        param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void finishedAddingRecipeForLater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.finished_adding_recipe));
        builder.setMessage(getResources().getString(R.string.finished_adding_recipe_for_later_message));

        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    public void recipeDeleted() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Recipe deleted", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams param = snackbarView.getLayoutParams();
        param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void recipeProtected() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Protected recipe", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams param = snackbarView.getLayoutParams();
        param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Switches the adapter into delete mode and hides the add button so a recipe cannot be created
     * while deleting; a 100 ms vibration marks the switch.
     */
    public void enableDeleteMode() {
        adapter.enableDeleteMode();
        deleteModeEnabled = true;
        hideAddRecipeFAB();

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    public void disableDeleteMode() {
        // Leaving delete mode also ends any session mode, clearing both fragment flags and both
        // adapter modes and showing the add button again.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        showAddRecipeFAB();
        deleteModeEnabled = false;
        session_enabled = false;
        adapter.disableDeleteMode();
        adapter.disableSessionDeleteMode();
    }

    public void showAddRecipeFAB(){
        FAB_Create.setVisibility(View.VISIBLE);
    }

    public void hideAddRecipeFAB(){
        FAB_Create.setVisibility(View.GONE);
    }

    public void prepareNewRecipeSkeleton() {
        // Placeholder shown in the new row until the wizard fills it; createRecipeAsync stores its
        // name and type 2, and both dates are today's.
        newRecipe = new Recipe();
        newRecipe.setRecipeName("Pending...");
        newRecipe.setRecipeType(2);
        newRecipe.setRecipeDescription("Pending...");
        newRecipe.setRecipeAuthorName("Pending...");
        newRecipe.setRecipeCreatedDate(getCurrentDateAndTimeString());
        newRecipe.setRecipeModifiedDate(getCurrentDateAndTimeString());
    }

    /* Placeholder recipe for a recipe project that has not been finished */
    public void prepareNewRecipeForLater() {
        newRecipeForLater = new Recipe();
        newRecipeForLater.setRecipeName("Unfinished Recipe Project");
        newRecipeForLater.setRecipeType(2);
        newRecipeForLater.setRecipeDescription(null);
        newRecipeForLater.setRecipeAuthorName(null);
        newRecipeForLater.setRecipeCreatedDate(getCurrentDateAndTimeString());
        newRecipeForLater.setRecipeModifiedDate(getCurrentDateAndTimeString());
    }

    public void saveCurrentData() {
        // Writes name, author and category as newRecipe currently holds them to recipe_ID, running
        // synchronously on whichever thread calls it.
        userDataSource.updateRecipeName(recipe_ID, newRecipe.getRecipeName(), getCurrentDateAndTimeString());
        userDataSource.updateRecipeAuthorName(recipe_ID, newRecipe.getRecipeAuthorName(), getCurrentDateAndTimeString());
        userDataSource.updateRecipeCategory(recipe_ID, newRecipe.getRecipeCategory(), getCurrentDateAndTimeString());
    }

    public String getCurrentDateAndTimeString() {
        // Day, month and year only, as two, two and four digits separated by slashes; no time part
        // is included, so several edits on one day carry the same stamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the list position saved when a recipe was opened, then forgets it so later
        // resumes do not jump back.
        if (listIndex != -1) {
            layoutManager.scrollToPositionWithOffset(listIndex, listTop);
            listIndex = -1;
        }
        // Resuming always leaves delete and session modes off, so returning from another screen
        // restarts in normal mode.
        deleteModeEnabled = false;
        session_enabled = false;
        adapter.disableSessionDeleteMode();

        if (continue_recipe) {
            final Handler handler = new Handler();
            // The 400 ms delay lets the returning view settle before the preparation dialog; the
            // getView() check skips it if the view is gone, leaving continue_recipe set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        addRecipePreparationInstructions();
                        continue_recipe = false;
                        Log.i("onResume recipe_id", String.valueOf(recipe_ID));
                        Log.i("onResume allRecipes size", String.valueOf(allRecipes.size()));
                        Log.i("onResume recipe(0) title", String.valueOf(allRecipes.get(0).getRecipeName()));
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applications write; shows the progress bar while storing recipeApplication with today's date
     * and shows no snackbar afterwards.
     */
    class updateRecipeApplicationsAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Reads the recipeApplication field when the task runs, so the value set just before
            // execute() is the one stored.
            userDataSource.updateRecipeApplications(recipe_ID, recipeApplication, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the wizard: replaces both placeholder objects so the next add-button press inserts a
     * fresh Recipe, then reloads the list from the ViewModel.
     */
    class finishUpdatingRecipe extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {

            // Runs on the worker thread; afterwards newRecipe refers to a new object, while the
            // finished recipe stays in allRecipes until the reload replaces the list.
            prepareNewRecipeForLater();

            prepareNewRecipeSkeleton();

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            adapter.notifyItemChanged(0);
            // The reload leads the observer to replace allRecipes with a freshly reversed copy
            // from storage.
            recipesViewModel.loadAllRecipes();

            finishedAddingRecipe();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Preparation write; stores recipePreparation to recipe_ID and shows the "Recipe updated"
     * snackbar when done.
     */
    class updateRecipePreparationAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            userDataSource.updateRecipePreparationInstructions(recipe_ID, recipePreparation, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            recipeUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the fields entered so far, then switches to the ingredients editor, both from the
     * worker thread.
     */
    class saveDataAndStartIngredientsFragmentForResult extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Stores name, author and category before leaving so they are in storage when the
            // ingredients editor opens for recipe_ID.
            saveCurrentData();
            launchIngredientsFragmentAndAddFirstIngredient();
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Category write; stores pickedcategory as read when the task runs, so the dialog's latest
     * selection is used.
     */
    class updateRecipeCategoryAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            userDataSource.updateRecipeCategory(recipe_ID, pickedcategory, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            recipeUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Description write; stores recipeDescription to recipe_ID with today's date and reports with
     * a snackbar.
     */
    class updateRecipeDescriptionAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            userDataSource.updateRecipeDescription(recipe_ID, recipeDescription, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            recipeUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Author write; stores authorName, which the author step has already checked against the
     * reserved words.
     */
    class updateRecipeAuthorAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            userDataSource.updateRecipeAuthorName(recipe_ID, authorName, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            recipeUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The name step's Save continues only through this task: once the title is stored it clears
     * the failure flag and opens the author step.
     */
    class updateRecipeTitle extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            userDataSource.updateRecipeName(recipe_ID, recipeName, getCurrentDateAndTimeString());
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            failed_to_update = false;
            recipeUpdated();
            // The author dialog opens from onPostExecute, after the title write, so the two steps
            // never overlap.
            addRecipeAuthor();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the placeholder recipe and records its new id; the name step polls recipe_not_created
     * to know when recipe_ID is valid.
     */
    class createRecipeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Only the name, type and creation date are passed; other fields reach storage through
            // the later update tasks.
            Recipe recipe = userDataSource.createRecipe(
                    newRecipe.getRecipeName(),
                    newRecipe.getRecipeType(),
                    getCurrentDateAndTimeString());
            recipe_ID = recipe.getId();
            if (newRecipe != null) {
                // Cleared only after recipe_ID has been assigned, so a poll that sees false also
                // sees the new id.
                recipe_not_created = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            recipeCreated();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Deletes the clicked recipe from storage and from allRecipes, then refreshes the option
     * lists.
     */
    class deleteRecipeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Deletes the element at clicked_recipe_position in allRecipes, then removes the
         * clickedRecipe object itself from the list.
         */
        @Override
        protected String doInBackground(String... aurl) {
            //Delete recipe
            userDataSource.deleteRecipe(allRecipes.get(clicked_recipe_position));
            allRecipes.remove(clickedRecipe);
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            recipeDeleted();
            // The refresh adds values from the remaining recipes but does not clear the lists
            // first, so values of the deleted recipe stay on offer.
            new updateQuickPickOptions().execute();
        }
    }

    /**
     * Appends every recipe's values to the existing lists, then removes duplicates and sorts, so
     * repeated runs do not grow the lists with repeats.
     */
    class updateQuickPickOptions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {

            // Null or empty fields become fixed placeholder text. With titles holding ["Tea"] and
            // recipes named "Tea", "" and "Balm", the list becomes ["Tea","Tea","Unnamed
            // recipe","Balm"] and then ["Balm","Tea","Unnamed recipe"].
            for (Recipe recipe : allRecipes) {
                String title = recipe.getRecipeName();
                if (title == null || title.length() < 1) { title = "Unnamed recipe"; }
                previous_titles.add(title);

                String author = recipe.getRecipeAuthorName();
                if (author == null || author.length() < 1) { author = "Unnamed author"; }
                previous_authors.add(author);

                String prep = recipe.getRecipePreparation();
                if (prep == null || prep.length() < 1) { prep = "Preparation not specified"; }
                previous_preparations.add(prep);

                String description = recipe.getRecipeDescription();
                if (description == null || description.length() < 1) { description = "Description not provided"; }
                previous_descriptions.add(description);

                String application = recipe.getRecipeApplication();
                if (application == null || application.length() < 1) { application = "Application not provided"; }
                previous_applications.add(application);
            }

            //remove duplicates from the lists and sort
            Set<String> set1 = new HashSet<>(previous_titles);
            // A HashSet drops duplicates but not order, hence the sort afterwards; String sorting
            // is case-sensitive, so capitalised entries come before lowercase ones.
            previous_titles.clear();
            previous_titles.addAll(set1);
            Collections.sort(previous_titles);

            Set<String> set2 = new HashSet<>(previous_authors);
            previous_authors.clear();
            previous_authors.addAll(set2);
            Collections.sort(previous_authors);

            Set<String> set3 = new HashSet<>(previous_preparations);
            previous_preparations.clear();
            previous_preparations.addAll(set3);
            Collections.sort(previous_preparations);

            Set<String> set4 = new HashSet<>(previous_descriptions);
            previous_descriptions.clear();
            previous_descriptions.addAll(set4);
            Collections.sort(previous_descriptions);

            Set<String> set5 = new HashSet<>(previous_applications);
            previous_applications.clear();
            previous_applications.addAll(set5);
            Collections.sort(previous_applications);

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Opens the clicked recipe in OneRecipeFragment, using the bundle and fragment instance made
     * by prepareFragmentsAndDataAsync.
     */
    class launchOneRecipeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            //open the recipe in single viewer fragment mode

            singleRecipeBundle.putLong("recipe_ID", selected_recipe_ID);
            // The type and an ingredient id of -1 go along with the recipe id; the same bundle is
            // refilled on every click.
            singleRecipeBundle.putInt("recipe_TYPE", recipe_TYPE);
            long unit_ID = -1;
            singleRecipeBundle.putLong("ingredient_ID", unit_ID);

            singleRecipeFragment.setArguments(singleRecipeBundle);

            try {
                // Saves the scroll position for onResume. On an empty list
                // findFirstVisibleItemPosition returns -1 (NO_POSITION), so nothing is restored; a
                // missing first child gives offset 0.
                listIndex = layoutManager.findFirstVisibleItemPosition();
                View v = recyclerView.getChildAt(0);
                listTop = (v == null) ? 0 : (v.getTop());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A new transaction is begun for each open, with slide animations that also play on
            // return.
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction.replace(R.id.frame_fragment_container, singleRecipeFragment, "oneRecipeFrag");
            // Adding to the back stack under FRAGMENT_TAG lets back navigation bring this fragment
            // and its saved scroll position back.
            fragmentTransaction.addToBackStack(RecipesFragment.FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Prepares what the open and ingredients paths need, and on a fresh start also the placeholder
     * recipe and the option lists.
     */
    class prepareFragmentsAndDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the data source on the main thread before the background work queries links.
            userDataSource.open();
        }

        @Override
        protected String doInBackground(String... aurl) {

            /* Prepare fragments and data for launching individual recipes and ingredients */
            fm = getActivity().getSupportFragmentManager();
            // This transaction is kept for launchIngredientsFragmentAndAddFirstIngredient;
            // launchOneRecipeAsync begins its own.
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);

            // New bundles and fragment instances are created each time the view is created,
            // replacing those from an earlier view.
            ingredientsBundle = new Bundle();
            ingredientsFragment = new IngredientsFragment();
            singleRecipeFragment = new OneRecipeFragment();
            singleRecipeBundle = new Bundle();

            // Loads all ingredient-paper links from storage into ingredientPaperLinks.
            ingredientPaperLinks = userDataSource.getAllLinks();

            // When returning from the ingredients editor mid-wizard, newRecipe and the option
            // lists are kept, so the recipe being built is not replaced by a new placeholder.
            if (!continue_recipe) {
                /* Prepare a new recipe if not continuing from adding an ingredient*/
                prepareNewRecipeSkeleton();
                prepareNewRecipeForLater();

                /* Prepare quick pre-fill options based on what the user has added in the past */
                for (Recipe recipe : allRecipes) {
                    // Same collection as updateQuickPickOptions: null or empty fields are replaced
                    // by placeholder text before being added.
                    String title = recipe.getRecipeName();
                    if (title == null || title.length() < 1) { title = "Unnamed recipe"; }
                    previous_titles.add(title);
                    String author = recipe.getRecipeAuthorName();
                    if (author == null || author.length() < 1) { author = "Unnamed author"; }
                    previous_authors.add(author);
                    String prep = recipe.getRecipePreparation();
                    if (prep == null || prep.length() < 1) { prep = "Preparation not specified"; }
                    previous_preparations.add(prep);
                    String description = recipe.getRecipeDescription();
                    if (description == null || description.length() < 1) { description = "Description not provided"; }
                    previous_descriptions.add(description);
                    String application = recipe.getRecipeApplication();
                    if (application == null || application.length() < 1) { application = "Application not provided"; }
                    previous_applications.add(application);
                }

                /* Remove duplicates from the options lists and sort */
                Set<String> set1 = new HashSet<>(previous_titles);
                // Duplicates removed and each list sorted, as in updateQuickPickOptions.
                previous_titles.clear();
                previous_titles.addAll(set1);
                Collections.sort(previous_titles);

                Set<String> set2 = new HashSet<>(previous_authors);
                previous_authors.clear();
                previous_authors.addAll(set2);
                Collections.sort(previous_authors);

                Set<String> set3 = new HashSet<>(previous_preparations);
                previous_preparations.clear();
                previous_preparations.addAll(set3);
                Collections.sort(previous_preparations);

                Set<String> set4 = new HashSet<>(previous_descriptions);
                previous_descriptions.clear();
                previous_descriptions.addAll(set4);
                Collections.sort(previous_descriptions);

                Set<String> set5 = new HashSet<>(previous_applications);
                previous_applications.clear();
                previous_applications.addAll(set5);
                Collections.sort(previous_applications);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }
    }
}
