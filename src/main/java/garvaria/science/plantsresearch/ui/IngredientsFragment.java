/*
 * Shows the ingredients of one recipe and lets the user add, open and delete them through chained
 * dialogs. onCreateView reads recipe_ID, recipe_TYPE and instruction from the arguments. It builds
 * the ViewModel that supplies the recipe's ingredient list and ten category catalogs, and it
 * starts background tasks that build the name arrays and name-to-id maps the pick dialogs read. An
 * add runs a category pick, then a name pick whose Add creates the association, then optional
 * steps: plant parts and type for plants, liquid or ice for waters, then quantity, concentration,
 * preparation, description and article linking, each writing one field through UserDataSource
 * keyed by newIngredientAssociationID. Dialogs and AsyncTasks pass values only through the
 * fragment's fields, so each step reads what the one before it stored, and recipe types 0 and 1
 * get a protection notice instead of adding or deleting.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.IngredientsRecyclerAdapter;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.PRDataSource;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;
import garvaria.science.plantsresearch.UserList;

public class IngredientsFragment extends Fragment {

    /**
     * Built once in onCreateView over recipeIngredients. The recipe observer later swaps its data
     * through updateIngredients, and every add step refreshes row 0, because createIngredientAsync
     * inserts the new ingredient there.
     */
    private IngredientsRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * newIngredient is the association returned by createIngredientAsync. clickedIngredient is the
     * row last tapped, and both the open path and the delete path read it.
     */
    private Ingredient newIngredient, clickedIngredient;

    FloatingActionButton FAB_AddIngredient, FAB_Delete;

    /**
     * The two selected ids come from the tapped row, its association id and its catalog ingredient
     * id, and are passed to OneIngredientFragment. newIngredientAssociationID is reset to -1 by
     * each category prompt and then set by createIngredientAsync; every update task writes to the
     * row with that id.
     */
    long selectedIngredientAssociationID, selectedIngredientOriginalID, newIngredientAssociationID;
    /**
     * listIndex stays -1 until a position is recorded. enableDeleteMode and onResume restore a
     * position only when it is not -1, so the first entry into delete mode leaves the scrollbar
     * alone.
     */
    private int clicked_ingredient_position, listIndex = -1, listTop = 0;
    /**
     * ingredient_type is the type handed to createIngredientAsync, set by the category prompt and
     * changed by the water step. selected_type is what updateIngredientTypeAsync writes after the
     * type or water step. recipe_TYPE comes from the arguments, and the values 0 and 1 mark a
     * protected recipe.
     */
    int ingredient_type, recipe_TYPE, selected_type;
    /**
     * Built in onCreateView to snap its target to the top of the viewport; createIngredientAsync
     * aims it at row 0.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private ImageView icon;
    LinearLayoutManager layoutManager;
    OneIngredientFragment singleIngredientFragment;
    Context context;
    /**
     * Position of the new ingredient inside recipeIngredients, set by createIngredientAsync. The
     * part, type, quantity, concentration, preparation and description steps all edit the item at
     * this position.
     */
    int new_ingredient_index = -1;
    private ListView listView;
    private UserDataSource userDataSource;
    private PRDataSource PR_DataSource;

    IngredientsViewModel ingredientsViewModel;

    private boolean checkboxesEnabled = false;
    /**
     * Set by the Session button of the delete dialog. While it is true, a tap in delete mode
     * deletes at once with no confirmation; disableDeleteMode and the exit button of
     * informSessionChoice clear it.
     */
    private boolean session_enabled = false;
    /**
     * Decides what a row tap does: false opens the ingredient, true deletes it or asks to.
     */
    private boolean deleteModeEnabled = false;

    /**
     * Values typed or picked during an add. Each step resets only its own field when its dialog
     * opens, and its update task reads that field when it runs, so the next step's reset never
     * clears a value still waiting to be written.
     */
    String selected_parts = "";
    String quantity = "";
    String concentration = "";
    String preparation = "";
    String description = "";

    /**
     * new_ingredient_id is the catalog id matched by name in createIngredientAsync, left at -1
     * when no name matches; the link tasks also send it as ingredient_ID. recipe_ID comes from the
     * arguments.
     */
    long new_ingredient_id, recipe_ID;

    /**
     * The recipe's ingredients as last emitted by the ViewModel, reversed in place.
     * createIngredientAsync appends to it and deleteIngredientAsync removes from it.
     */
    List<Ingredient>
            recipeIngredients = new ArrayList<>();

    /**
     * One catalog per category, each replaced by its observer and sorted by name.
     * prepareQuickPickMaps turns them into the name arrays and maps the pick dialogs use.
     */
    List<Ingredient>
            plantsIngredients = new ArrayList<>(),
            honeyIngredients = new ArrayList<>(),
            sugarsIngredients = new ArrayList<>(),
            saltsIngredients = new ArrayList<>(),
            proteinsIngredients = new ArrayList<>(),
            milksIngredients = new ArrayList<>(),
            alcoholsIngredients = new ArrayList<>(),
            watersIngredients = new ArrayList<>(),
            oilsIngredients = new ArrayList<>(),
            miscIngredients = new ArrayList<>();

    /**
     * Loaded in the background to build plant_names with plants_map and list_names with list_map
     * for the article pickers.
     */
    List<LocalPlant> list_of_plants;
    List<UserList> list_of_lists;
    /**
     * All links returned by UserDataSource.getAllLinks, loaded by prepPapersFragment.
     */
    List<IngredientPaperLink> ingredientPaperLinks = new ArrayList<>();
    ProgressBar simpleProgressBar;
    /**
     * Labels for the plant-part step. That step stores the ticked positions in this array, not the
     * labels, so reordering or inserting entries changes the meaning of every stored value.
     */
    static final String[] PLANT_PARTS = {
            "Flower",
            "Leaf",
            "Root",
            "Fruit",
            "Bud",
            "Bark",
            "Wood",
            "Node",
            "Seed",
            "Shell",
            "Peel",
            "Bulb",
            "Stalk",
            "Other"
    };
    /**
     * Labels for the type step. The position of the chosen label is saved as the ingredient type,
     * and the adapter's updateIcon receives the same number.
     */
    static final String[] INGREDIENT_TYPES = {
            "Raw plant or herb",
            "Infusion or concoction",
            "Thick liquid",
            "Fine powder",
            "Solid parts",
            "Grain or seed",
            "Frozen or ice"
    };

    /**
     * Name-to-id maps, one per category, rebuilt by prepareQuickPickMaps. ingredients_map is the
     * one createIngredientAsync searches: each category prompt points it at its own map, and
     * promptAddPlant builds a fresh one.
     */
    Map<String, Long>
            ingredients_map = new TreeMap<>(),
            honeys_map = new TreeMap<>(),
            proteins_map = new TreeMap<>(),
            oils_map = new TreeMap<>(),
            salts_map = new TreeMap<>(),
            sugars_map = new TreeMap<>(),
            milks_map = new TreeMap<>(),
            alcohols_map = new TreeMap<>(),
            waters_map = new TreeMap<>(),
            misc_map = new TreeMap<>();

    /**
     * Name tapped in the current pick dialog, reset by each category prompt. createIngredientAsync
     * compares it case-insensitively against the keys of ingredients_map.
     */
    String picked_ingredient_name;

    /**
     * Type values the category prompts hand to createIngredientAsync. WATERS_TYPE and FROZEN_TYPE
     * are also the two outcomes of the liquid-or-ice step.
     */
    private static final int
            PLANT_TYPE = 0,
            HONEY_TYPE = 2,
            OILS_TYPE = 2,
            SUGARS_TYPE = 3,
            PROTEINS_TYPE = 3,
            SALTS_TYPE = 5,
            MILK_TYPE = 1,
            ALCOHOLS_TYPE = 1,
            WATERS_TYPE = 1,
            MISC_TYPE = 4,
            SOLID_TYPE = 4,
            GRAIN_TYPE = 5,
            FROZEN_TYPE = 6;

    private static final int
            PLANT_CLASS = 0,
            HONEY_CLASS = 1,
            OILS_CLASS = 2,
            SUGARS_CLASS = 3,
            SALTS_CLASS = 4,
            PROTEINS_CLASS = 6,
            ALCOHOLS_CLASS = 5,
            MILK_CLASS = 7,
            WATERS_CLASS = 8,
            MISC_CLASS = 9;

    /**
     * Names shown in each category's pick dialog. A tap's position reads the picked name from
     * here, so each array must stay in the same order as the dialog that shows it.
     */
    String[]
            plant_ingredient_names,
            honey_ingredient_names,
            protein_ingredient_names,
            oil_ingredient_names,
            salt_ingredient_names,
            sugar_ingredient_names,
            milk_ingredient_names,
            alcohol_ingredient_names,
            water_ingredient_names,
            misc_ingredient_names;
    /*

    LINKS RELATED STUFF

     */
    boolean link_exists = false;
    /**
     * Text typed in addLinksFromExternalSource, read later by addExternalLinkAsync in the
     * background.
     */
    String external_link;
    /**
     * Argument bundles: the two papers bundles are created by prepPapersFragment, the
     * single-ingredient bundle in onCreateView.
     */
    Bundle
            allPapersBundle,
            allPapersBundleForNewLinks,
            singleIngredientBundle;
    /**
     * allPapersFragment serves the all-articles and custom-list pickers;
     * allPapersFragmentForNewLinks serves the plant picker. Both are created by
     * prepPapersFragment.
     */
    PapersFragment
            allPapersFragment,
            allPapersFragmentForNewLinks;

    /**
     * Taken from the activity and begun, with its animations, by prepPapersFragment. The launch
     * tasks replace the container through this transaction and commit it.
     */
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    /**
     * The picked names hold the last tapped rows; plant_name_filtering is the exact map key of the
     * tapped plant and is sent to the papers fragment as plant_name.
     */
    String picked_plant_name, plant_name_filtering, picked_list_name;
    String[]
            plant_names,
            list_names;
    /**
     * Both start at 0 from the preparing tasks and then follow taps in the pickers; the launch
     * tasks send them as plant_ID and list_ID.
     */
    long plant_id, list_id;

    /**
     * Plant name to static plant id from preparePlantsAsync; list_map below holds list name to
     * list id from prepareListsAsync.
     */
    Map<String, Long>
            plants_map;
    Map<String, Long>
            list_map;

    /**
     * Name of the back stack entry each launch task adds, so Back from the opened fragment comes
     * back to this one.
     */
    static final String FRAGMENT_TAG = "IngredientsFragment";
    /**
     * Sent as papers_request_code so the papers fragment knows which picker opened it; the tasks
     * here send only 0, 1 and 2.
     */
    static final int
            PLANT_ARTICLES_REQUEST_CODE = 1,
            ALL_ARTICLES_REQUEST_CODE = 0,
            LIST_ARTICLES_REQUEST_CODE = 2,
            RECIPE_ARTICLES_REQUEST_CODE = 3,
            INGREDIENT_ARTICLES_REQUEST_CODE = 4,
            FAVORITE_ARTICLES_REQUEST_CODE = 5;

    private View root;
    /**
     * The activity's content view, used as the anchor of the status snackbars.
     */
    View parentLayout;

    /**
     * 1 when the arguments ask to go straight into adding: the category prompt opens on start, the
     * empty-list dialog is held back, and the add and link prompts offer a way back to the recipe.
     * The View ingredients button and the link prompt's Skip set it to 0.
     */
    int instruction;

    /**
     * Registers for options menu callbacks; without this call onCreateOptionsMenu is never invoked
     * for the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // Clears items already in the menu so that only the ingredients menu is shown.
        menu.clear();
        inflater.inflate(R.menu.ingredients_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the delete toggle is handled here; every other item falls through to the false
        // return.
        if (item.getItemId() == R.id.toggle_delete_mode) {
            if (deleteModeEnabled) {
                disableDeleteMode();
                deleteModeEnabled = false;
            } else {
                enableDeleteMode();
                deleteModeEnabled = true;
            }
            // Records the scrollbar position after the toggle. When enabling, enableDeleteMode has
            // already run, so it restores the value recorded by an earlier toggle, not this one.
            // Any exception is only printed.
            try {
                listIndex = recyclerView.getVerticalScrollbarPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the menu event carry on to other handlers.
        return false;

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Data source for every read and write in this class; the tasks and prompts call open on
        // it before using it.
        userDataSource = new UserDataSource(getActivity());
        singleIngredientFragment = new OneIngredientFragment();
        singleIngredientBundle = new Bundle();
        // Has to run before the adapter and the factory below, which read recipe_TYPE and
        // recipe_ID taken from the arguments.
        extractBundle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().
                getString(R.string.ingredients_editor));
        root = inflater.inflate(R.layout.fragment_ingredients, container, false);
        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);
        // The application context outlives the activity; it backs the layout manager and the
        // scroller.
        context = getActivity().getApplicationContext();
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_ingredients);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Starts over the still-empty recipeIngredients; the recipe observer supplies the real
        // data.
        adapter = new IngredientsRecyclerAdapter(recipeIngredients, recipe_TYPE);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scroller whose target is placed at the top of the viewport rather than the nearest edge.
        smoothScroller = new LinearSmoothScroller(context) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        /*
         *
         *
         * VIEW MODEL
         *
         *
         */
        IngredientsViewModelFactory factory = new IngredientsViewModelFactory(
                getActivity().getApplication(),
                -1L,
                -1L,
                recipe_ID,
                -1L,
                recipe_TYPE);
        // The factory passes only recipe_ID and recipe_TYPE, with -1L in the other id slots.
        // Scoping the ViewModel to this fragment keeps the same instance when the view is
        // re-created.
        ingredientsViewModel = new ViewModelProvider(
                this,
                factory
        ).get(IngredientsViewModel.class);
        /*
         *
         *
         * OBSERVERS
         *
         *
         */
        ingredientsViewModel.getIngredientsByRecipeID().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {

            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {

                // Each emission replaces recipeIngredients with the emitted list.
                if (recipeIngredients == null) {
                    recipeIngredients = updatedIngredients;
                }
                recipeIngredients = updatedIngredients;

                // With no ingredients and outside the add-first flow, a dialog says so after 400
                // ms, but only if the view still exists by then; the adapter is updated right away
                // either way.
                if (recipeIngredients.isEmpty() && instruction != 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                noIngredients();
                            }
                        }
                    }, 400);
                    adapter.updateIngredients(recipeIngredients);
                } else {
                    // Reverses the emitted list in place before display, so the adapter shows it
                    // in the opposite order from the ViewModel; new items are later inserted at
                    // row 0 to match.
                    Collections.reverse(recipeIngredients);
                    adapter.updateIngredients(recipeIngredients);

                }

            }
        });

        ingredientsViewModel.getPlantsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                // Each category observer keeps the latest catalog and sorts it by name in place,
                // so the name arrays built later are alphabetical. The nine observers below follow
                // the same pattern with their own list.
                if (plantsIngredients == null) {
                    plantsIngredients = updatedIngredients;
                }
                plantsIngredients = updatedIngredients;
                plantsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getHoneyList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (honeyIngredients == null) {
                    honeyIngredients = updatedIngredients;
                }
                honeyIngredients = updatedIngredients;
                honeyIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getSugarsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (sugarsIngredients == null) {
                    sugarsIngredients = updatedIngredients;
                }
                sugarsIngredients = updatedIngredients;
                sugarsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getSaltsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (saltsIngredients == null) {
                    saltsIngredients = updatedIngredients;
                }
                saltsIngredients = updatedIngredients;
                saltsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getMilksList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (milksIngredients == null) {
                    milksIngredients = updatedIngredients;
                }
                milksIngredients = updatedIngredients;
                milksIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getProteinsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (proteinsIngredients == null) {
                    proteinsIngredients = updatedIngredients;
                }
                proteinsIngredients = updatedIngredients;
                proteinsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getAlcoholsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (alcoholsIngredients == null) {
                    alcoholsIngredients = updatedIngredients;
                }
                alcoholsIngredients = updatedIngredients;
                alcoholsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getWatersList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (watersIngredients == null) {
                    watersIngredients = updatedIngredients;
                }
                watersIngredients = updatedIngredients;
                watersIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getOilsList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (oilsIngredients == null) {
                    oilsIngredients = updatedIngredients;
                }
                oilsIngredients = updatedIngredients;
                oilsIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        ingredientsViewModel.getMiscList().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> updatedIngredients) {
                if (miscIngredients == null) {
                    miscIngredients = updatedIngredients;
                }
                miscIngredients = updatedIngredients;
                miscIngredients.sort(Comparator.comparing(Ingredient::getIngredientName));

            }
        });

        // Captured once here for all the snackbars.
        parentLayout = getActivity().findViewById(android.R.id.content);
        // In the add-first flow the category prompt opens 400 ms after creation, provided the view
        // still exists.
        if (instruction == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        promptAddIngredient();
                    }
                }
            }, 400);

        }

        // Loads in the background the papers fragments, bundles and fragment transaction, then the
        // visible user lists and the name-sorted plants that the article pickers need.
        new prepPapersFragment().execute();
        new prepareListsAsync().execute();
        new preparePlantsAsync().execute();

        // The pick arrays are built 1000 ms later so the category observers have had time to
        // deliver. They are built from whatever the lists hold at that moment, which gives empty
        // arrays for any category not yet delivered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    new prepareQuickPickMaps().execute();
                }
            }
        }, 1000);

        return root;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Row listeners are attached here, once the adapter built in onCreateView exists.
        adapter.setOnItemClickListener(new IngredientsRecyclerAdapter.ClickListener<Ingredient>() {

            @Override
            public void onItemClick(View view, int position) {

                // A tap records the row and its two ids first, because both the open task and the
                // delete paths read them from the fields.
                clickedIngredient = recipeIngredients.get(position);
                clicked_ingredient_position = position;
                selectedIngredientAssociationID = clickedIngredient.getId();
                selectedIngredientOriginalID = clickedIngredient.getIngredientID();
                if (!deleteModeEnabled) {
                    new launchOneIngredientFragment().execute();
                } else {
                    // In a delete session, a protected recipe only shows the snackbar; otherwise
                    // the row is deleted without a dialog. Outside a session
                    // promptDeleteIngredient asks first and does its own protection check.
                    if (session_enabled) {
                        if (recipe_TYPE == 0 | recipe_TYPE == 1) {
                            recipeProtected();
                        } else {
                            // The database delete runs in the background while the row leaves the
                            // adapter straight away.
                            new deleteIngredientAsync().execute();
                            adapter.deleteIngredient(clicked_ingredient_position);
                        }
                    } else {
                        promptDeleteIngredient();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press toggles delete mode and returns false.
                if (deleteModeEnabled) {
                    disableDeleteMode();
                } else {
                    enableDeleteMode();
                }
                return false;
            }
        });

        // Looked up in the inflated root, so this depends on onCreateView having run.
        FAB_AddIngredient = root.findViewById(R.id.fab_add_ingredient);

        FAB_AddIngredient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                promptAddIngredient();

            }
        });

    }

    /**
     * Full-width short snackbar telling the user the recipe is protected.
     */
    public void recipeProtected() {

        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Protected recipe", Snackbar.LENGTH_SHORT).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Hides the add button so adding and deleting don't overlap, vibrates for 100 ms, and moves
     * the scrollbar to a recorded position if there is one.
     */
    public void enableDeleteMode() {
        adapter.enableDeleteMode();
        deleteModeEnabled = true;
        hideAddIngredientFAB();
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (listIndex != -1) {
            recyclerView.setVerticalScrollbarPosition(listIndex);
        }
    }

    /**
     * Leaves delete mode and any delete session together, so entering delete mode again asks
     * before each delete until a new session is chosen.
     */
    public void disableDeleteMode() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        showAddIngredientFAB();
        deleteModeEnabled = false;
        session_enabled = false;
        adapter.disableDeleteMode();
        adapter.disableSessionDeleteMode();
    }

    /**
     * With no arguments every field keeps its default: recipe_ID 0, recipe_TYPE 0 and instruction
     * 0, so the recipe is treated as protected. Keys missing from a present bundle also read as 0.
     */
    public void extractBundle() {

        Bundle bundle = getArguments();
        if (getArguments() != null) {
            recipe_ID = bundle.getLong("recipe_ID");
            recipe_TYPE = bundle.getInt("recipe_TYPE");
            instruction = bundle.getInt("instruction");
            Log.i("recipe type on extraction", String.valueOf(recipe_TYPE));

        }

    }

    /**
     * Tells the user the recipe has no ingredients; OK only dismisses.
     */
    public void noIngredients() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.no_ingredients));
        builder.setMessage(getResources().getString(R.string.no_ingredients_text));
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create();
        builder.show();

    }

    public void promptAddIngredient() {

        // Recipe types 0 and 1 get a notice instead of the category list. The single | evaluates
        // both sides and gives the same result as || here.
        if (recipe_TYPE == 0 | recipe_TYPE == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_recipe_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.create();
            builder.show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getResources().getString(R.string.add_ingredient));
            // This display order differs from the type constants; the switch below maps each
            // position to its prompt.
            final String items[] = {
                    "Plants",
                    "Proteins",
                    "Honeys",
                    "Oils",
                    "Salts",
                    "Sugars",
                    "Milks",
                    "Alcohols",
                    "Waters",
                    "Miscellaneous"
            };

            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // cases follow the order of the items above
                    switch (which) {
                        case 0:
                            promptAddPlant();
                            break;
                        case 1:
                            promptAddProtein();
                            break;
                        case 2:
                            promptAddHoney();
                            break;
                        case 3:
                            promptAddOils();
                            break;
                        case 4:
                            promptAddSalt();
                            break;
                        case 5:
                            promptAddSugar();
                            break;
                        case 6:
                            promptAddMilk();
                            break;
                        case 7:
                            promptAddAlcohol();
                            break;
                        case 8:
                            promptAddWater();
                            break;
                        case 9:
                            promptAddMiscellaneous();
                            break;
                        default:
                            break;
                    }

                }
            });

            // In the add-first flow the positive button returns to the recipe by popping the back
            // stack and View ingredients ends that flow. Otherwise Finish pops the back stack and
            // View ingredients only closes the dialog.
            if (instruction == 1) {
                builder.setPositiveButton(R.string.continue_recipe, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        getActivity().getSupportFragmentManager().popBackStack();

                    }
                });
                builder.setNegativeButton(R.string.view_ingredients, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        instruction = 0;//exiting intruction so no more prompt plants
                    }
                });
            } else {
                builder.setPositiveButton(R.string.finish_and_exit, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        getActivity().getSupportFragmentManager().popBackStack();

                    }
                });
                builder.setNegativeButton(R.string.view_ingredients, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
            }
            // Create the Alert dialog
            AlertDialog alertDialog = builder.create();
            // Show the Alert Dialog box
            alertDialog.show();
        }
    }

    /**
     * Prepares a plant pick: resets both ids so a failed name match leaves new_ingredient_id at
     * -1, sets the plant type, and rebuilds the name map from the sorted plant catalog.
     */
    public void promptAddPlant() {

        // Opens the database before the create task uses it.
        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = PLANT_TYPE;
        picked_ingredient_name = "";
        // Other category prompts rebind ingredients_map, so the plant map is built again here.
        ingredients_map = new TreeMap<>();
        for (Ingredient ingredient : plantsIngredients) {
            ingredients_map.put(ingredient.getIngredientName(), ingredient.getId());
        }
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(plant_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    // The list opens with nothing checked (-1), so until a tap
                    // picked_ingredient_name keeps the value reset above.
                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = plant_ingredient_names[which];
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    // Back reopens the category prompt.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    // Creates the association, then moves to the plant-part step once the task
                    // reports it has finished.
                    public void onClick(DialogInterface dialog, int id) {

                        final createIngredientAsync createTask = new createIngredientAsync();
                        createTask.execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        // The next step waits for the task to finish, checking every 900 ms. It
                        // reads new_ingredient_index and
                        // newIngredientAssociationID, which createIngredientAsync sets. getView()
                        // is checked because the fragment may have left the screen by then.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {
                                            // Re-posts itself every 900 ms until the task is
                                            // FINISHED. A task taking 2 seconds is checked at 0.9,
                                            // 1.8 and 2.7 seconds, and the part step opens on the
                                            // third check.
                                            if (createTask.getStatus() != AsyncTask.Status.FINISHED) {
                                                new android.os.Handler().postDelayed(this, 900);
                                                return;
                                            }

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_PlantPart();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        // Not cancellable by tapping outside, so the dialog ends only through one of its buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Honey variant of the pick: the shared map is bound to honeys_map, the type is HONEY_TYPE,
     * and Add opens the quantity step after a fixed 900 ms, skipping the part and type steps.
     */
    public void promptAddHoney() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        picked_ingredient_name = "";
        ingredient_type = HONEY_TYPE;
        // Points ingredients_map at the honey map built by prepareQuickPickMaps;
        // createIngredientAsync searches whatever map this field holds.
        ingredients_map = honeys_map;
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(honey_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = honey_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Starts the create task; the progress bar stays visible until the delayed
                        // runnable below hides it.
                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }

                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Protein variant: binds proteins_map, uses PROTEINS_TYPE and goes to the quantity step after
     * 900 ms.
     */
    public void promptAddProtein() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        picked_ingredient_name = "";
        ingredient_type = PROTEINS_TYPE;
        ingredients_map = proteins_map;
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(protein_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = protein_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Sugar variant: binds sugars_map, uses SUGARS_TYPE and goes to the quantity step after 900
     * ms.
     */
    public void promptAddSugar() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = SUGARS_TYPE;
        ingredients_map = sugars_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(sugar_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = sugar_ingredient_names[which];
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Salt variant: binds salts_map, uses SALTS_TYPE and goes to the quantity step after 900 ms.
     */
    public void promptAddSalt() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = SALTS_TYPE;
        ingredients_map = salts_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(salt_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = salt_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Milk variant: binds milks_map, uses MILK_TYPE and goes to the quantity step after 900 ms.
     */
    public void promptAddMilk() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = MILK_TYPE;
        ingredients_map = milks_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(milk_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = milk_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Alcohol variant: binds alcohols_map, uses ALCOHOLS_TYPE and goes to the quantity step after
     * 900 ms.
     */
    public void promptAddAlcohol() {
        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = ALCOHOLS_TYPE;
        ingredients_map = alcohols_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(alcohol_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = alcohol_ingredient_names[which];
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Water variant: binds waters_map and uses WATERS_TYPE; after Add it opens the liquid-or-ice
     * step before quantity.
     */
    public void promptAddWater() {
        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = WATERS_TYPE;
        ingredients_map = waters_map;
        picked_ingredient_name = "";
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(water_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = water_ingredient_names[which];
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {
                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_WaterType();
                                        }
                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets the user mark the new water as liquid or ice. Liquid is preselected and selected_type
     * starts as WATERS_TYPE, so saving without a tap writes WATERS_TYPE.
     */
    public void addNewIngredient_WaterType() {

        String[] types = {"Liquid", "Ice"};
        selected_type = WATERS_TYPE;
        // 2. Chain together various setter methods to set the dialog characteristics
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        builder2.setTitle(R.string.select_ingredient_type)
                .setSingleChoiceItems(types, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Tapping Ice switches both the create type and the saved type to
                        // FROZEN_TYPE; tapping Liquid switches them back. The adapter's icon is
                        // updated at once as a preview.
                        if (which == 0) {

                            ingredient_type = WATERS_TYPE;
                            selected_type = WATERS_TYPE;

                        } else if (which == 1) {

                            ingredient_type = FROZEN_TYPE;
                            selected_type = FROZEN_TYPE;

                        }
                        adapter.updateIcon(ingredient_type);
                    }
                })
                .setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // This persists selected_type, which starts at Liquid and follows taps. Row 0
                        // is refreshed because the new ingredient sits at the top.
                        adapter.notifyItemChanged(0);
                        new updateIngredientTypeAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        addNewIngredient_Quantity();

                    }
                })
                .setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                    // Skip keeps the type given at creation and moves on to quantity.
                    public void onClick(DialogInterface dialog, int id) {

                        addNewIngredient_Quantity();

                    }
                })
                .setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Skip all ends the flow: the recipe list reloads from the ViewModel and
                        // the add button hidden by createIngredientAsync comes back.
                        dialog.cancel();
                        ingredientsViewModel.loadIngredientsByRecipeID();
                        showAddIngredientFAB();
                    }
                });
        builder2.setCancelable(false);
        AlertDialog dialog2 = builder2.create();
        dialog2.show();

    }

    /**
     * Oil variant: binds oils_map, uses OILS_TYPE and goes to the quantity step after 900 ms.
     */
    public void promptAddOils() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = OILS_TYPE;
        ingredients_map = oils_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(oil_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = oil_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Miscellaneous variant: binds misc_map, uses MISC_TYPE and goes to the quantity step after
     * 900 ms.
     */
    public void promptAddMiscellaneous() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        new_ingredient_id = -1;
        newIngredientAssociationID = -1;
        ingredient_type = MISC_TYPE;
        ingredients_map = misc_map;
        picked_ingredient_name = "";

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.choose_ingredient)
                .setSingleChoiceItems(misc_ingredient_names, -1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_ingredient_name = misc_ingredient_names[which];

                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        promptAddIngredient();

                    }
                })

                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new createIngredientAsync().execute();
                        simpleProgressBar.setVisibility(View.VISIBLE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getView() != null) {

                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                            addNewIngredient_Quantity();

                                        }


                                    }
                                },
                                900);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Asks which plant parts the new plant uses and saves them as a ';'-joined list of PLANT_PARTS
     * positions.
     */
    public void addNewIngredient_PlantPart() {

        // Hides the progress bar shown by the plant prompt.
        simpleProgressBar.setVisibility(View.INVISIBLE);
        // Reset here because the save loop appends to this string.
        selected_parts = "";

        // Positions of ticked parts, kept in the order they were ticked.
        ArrayList selectedItems = new ArrayList();
        // 2. Chain together various setter methods to set the dialog characteristics
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_plant_part)
                .setMultiChoiceItems(PLANT_PARTS, null,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // remove(Integer.valueOf(which)) removes the value, not the
                                // element at that position: unticking Root (2) drops 2 wherever it
                                // sits in the list.
                                if (isChecked) {

                                    // add the selected item to the list
                                    selectedItems.add(which);
                                } else if (selectedItems.contains(which)) {
                                    // remove the unselected item from the list
                                    selectedItems.remove(Integer.valueOf(which));
                                }
                            }
                        })
                // Set the action buttons
                .setPositiveButton(R.string.save_and_next,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Appends each position followed by ';'. Ticking Leaf then Root
                                // gives 1;2; here, and the trailing ';' is trimmed below to give
                                // 1;2.
                                for (int i = 0; i < selectedItems.size(); i++) {

                                    int current_selection = (int) selectedItems.get(i);
                                    selected_parts += current_selection + ";";

                                }
                                // Drops the final ';'. Both branches then set the value on the new
                                // row, refresh row 0 and save it; with nothing ticked, the string
                                // reset at the start is what gets saved.
                                if (selected_parts != null && selected_parts.length() > 0) {
                                    selected_parts = selected_parts.substring(0, selected_parts.length() - 1);
                                    recipeIngredients.get(new_ingredient_index).
                                            setIngredientPlantParts(selected_parts);
                                    adapter.notifyItemChanged(0);
                                    new updateIngredientPartsAsync().execute();

                                } else {
                                    recipeIngredients.get(new_ingredient_index).
                                            setIngredientPlantParts(selected_parts);
                                    adapter.notifyItemChanged(0);
                                    new updateIngredientPartsAsync().execute();
                                }
                                // Plants continue with the type step whether or not parts were
                                // saved.
                                addNewIngredient_Type();
                            }
                        })
                .setNegativeButton(R.string.skip,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                addNewIngredient_Type();

                            }
                        })
                .setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ingredientsViewModel.loadIngredientsByRecipeID();
                        showAddIngredientFAB();
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Asks for the new ingredient's form from INGREDIENT_TYPES and saves the chosen position as
     * its type.
     */
    public void addNewIngredient_Type() {

        // Matches the preselected row 0, so saving without a tap writes type 0.
        selected_type = 0;

        int i = 0;
        // Label-to-position map; looking the tapped label up returns the same number as which, so
        // tapping Fine powder gives 3.
        Map<String, Integer> typesMap = new TreeMap<>();
        do {
            typesMap.put(INGREDIENT_TYPES[i], i); //collect all type names and ids into a map
            i++;
        } while (i < INGREDIENT_TYPES.length);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_ingredient_type)
                .setSingleChoiceItems(INGREDIENT_TYPES, selected_type, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String type = INGREDIENT_TYPES[which];
                        for (Map.Entry<String, Integer> entry : typesMap.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(type)) {

                                // The adapter icon changes at once as a preview; nothing is saved
                                // until the positive button.
                                selected_type = entry.getValue();
                                adapter.updateIcon(selected_type);

                            }
                        }
                    }
                })
                .setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Skip moves to quantity without writing a type.
                        addNewIngredient_Quantity();

                    }
                })
                .setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Saving sets the type on the new row, redraws row 0, writes selected_type
                        // to the database, and opens the quantity step.
                        recipeIngredients.get(new_ingredient_index).
                                setType(selected_type);
                        adapter.notifyItemChanged(0);
                        new updateIngredientTypeAsync().execute();
                        addNewIngredient_Quantity();

                    }
                })
                .setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Skip all ends the flow as in the other steps: reload from the ViewModel
                        // and restore the add button.
                        ingredientsViewModel.loadIngredientsByRecipeID();
                        showAddIngredientFAB();
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Asks for a free-text quantity for the new ingredient.
     */
    public void addNewIngredient_Quantity() {

        quantity = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_quantity));
        builder.setMessage(getResources().getString(R.string.add_quantity_message));
        // Inflated against the fragment's view only for layout parameters; attachToRoot is false
        // and the dialog holds the view.
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_quantity, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The text is saved exactly as typed, blank included. The row is updated on screen
                // before the background write, and the concentration step opens without waiting
                // for it.
                quantity = input.getText().toString();
                recipeIngredients.get(new_ingredient_index).
                        setIngredientQuantity(quantity);
                adapter.notifyItemChanged(0);
                new updateIngredientQuantityAsync().execute();
                addNewIngredient_Concentration();
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Skip moves on without writing anything.
                addNewIngredient_Concentration();
            }
        });
        builder.setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                // Skip all reloads the list from the ViewModel and brings the add button back.
                ingredientsViewModel.loadIngredientsByRecipeID();
                showAddIngredientFAB();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Asks for a free-text concentration; same save, skip and skip-all pattern as the quantity
     * step.
     */
    public void addNewIngredient_Concentration() {

        // Opens the database again before the concentration write.
        userDataSource.open();
        concentration = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_concentration));
        builder.setMessage(getResources().getString(R.string.add_concentration_message));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_concentration, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Saved as typed to the row and, in the background, to the association; then the
                // preparation step opens.
                concentration = input.getText().toString();
                recipeIngredients.get(new_ingredient_index).
                        setIngredientConcentration(concentration);
                adapter.notifyItemChanged(0);
                new updateIngredientConcentrationAsync().execute();
                addNewIngredient_Preparation();
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                addNewIngredient_Preparation();
            }
        });
        builder.setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                ingredientsViewModel.loadIngredientsByRecipeID();
                showAddIngredientFAB();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Asks for a free-text preparation note; same pattern as the steps before it.
     */
    public void addNewIngredient_Preparation() {

        preparation = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_preparation));
        builder.setMessage(getResources().getString(R.string.add_preparation_message));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_preparation, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Saved as typed as the row's preparation note and written in the background; then
                // the description step opens.
                preparation = input.getText().toString();
                recipeIngredients.get(new_ingredient_index).
                        setIngredientPreparationNote(preparation);
                adapter.notifyItemChanged(0);
                new updateIngredientPreparationAsync().execute();
                addNewIngredient_Description();
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                addNewIngredient_Description();
            }
        });
        builder.setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                ingredientsViewModel.loadIngredientsByRecipeID();
                showAddIngredientFAB();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Asks for a free-text description, the last field before article linking.
     */
    public void addNewIngredient_Description() {

        description = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_description));
        builder.setMessage(getResources().getString(R.string.add_description_message));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_description, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Saved as typed to the row and the association; then the linking prompt opens.
                description = input.getText().toString();
                recipeIngredients.get(new_ingredient_index).
                        setIngredientDescription(description);
                adapter.notifyItemChanged(0);
                new updateIngredientDescriptionAsync().execute();
                addNewIngredient_promptLinkArticles();
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                addNewIngredient_promptLinkArticles();
            }
        });
        builder.setNeutralButton(R.string.skip_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                ingredientsViewModel.loadIngredientsByRecipeID();
                showAddIngredientFAB();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Final step: offers three ways to link articles to the new ingredient.
     */
    public void addNewIngredient_promptLinkArticles() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_references));
        final String items[] = {
                "Pick from all articles",
                "Pick from a custom list",
                "Pick from one plant"
        };

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Each choice opens a picker; the linking itself happens in the papers fragment
                // that picker opens.
                switch (which) {
                    case 0:
                        addLinksFromAllArticles();
                        break;
                    case 1:
                        addLinksFromCustomList();
                        break;
                    case 2:
                        addLinksFromOnePlant();
                        break;
                }
            }
        });

        // In the add-first flow the neutral button returns to the recipe and Skip ends the flow.
        // Otherwise Skip reloads the list and Skip and exit pops back.
        if (instruction == 1) {
            builder.setNeutralButton(R.string.skip_and_continue_recipe, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().getSupportFragmentManager().popBackStack();

                }
            });
            builder.setPositiveButton(R.string.skip, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    instruction = 0;//exiting intruction so no more prompt plants
                    // Reloading and restoring the add button end the flow, as Skip all does in the
                    // earlier steps.
                    ingredientsViewModel.loadIngredientsByRecipeID();
                    showAddIngredientFAB();
                }
            });
        } else {
            builder.setPositiveButton(R.string.skip, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    ingredientsViewModel.loadIngredientsByRecipeID();
                    showAddIngredientFAB();

                }
            });
            builder.setNeutralButton(R.string.skip_and_exit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();

    }

    /**
     * The progress bar stays up until launchPapersFragment finishes.
     */
    public void addLinksFromAllArticles() {

        simpleProgressBar.setVisibility(View.VISIBLE);
        new launchPapersFragment().execute();

    }

    /**
     * list_id starts as the id of the preselected row 0 and then follows each tap.
     */
    public void addLinksFromCustomList() {

        // Presets the id of row 0, so Open without a tap uses the first list; with no lists,
        // list_id keeps the 0 set by prepareListsAsync.
        if (list_names.length > 0) {
            list_id = list_map.get(list_names[0]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_a_list)
                .setSingleChoiceItems(list_names, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_list_name = list_names[which];
                        // Case-insensitive scan of the map; if two names differ only in case, the
                        // later one in key order wins.
                        for (Map.Entry<String, Long> entry : list_map.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(picked_list_name)) {

                                list_id = entry.getValue();

                            }
                        }
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Back returns to the linking prompt.
                        addNewIngredient_promptLinkArticles();

                    }
                })

                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Opens the papers fragment filtered to list_id.
                        new launchListPapers().execute();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Picks a plant and opens its articles for linking to the new ingredient.
     */
    public void addLinksFromOnePlant() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_a_list)
                .setSingleChoiceItems(plant_names, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_plant_name = plant_names[which];
                        // Case-insensitive scan that records the plant's static id and its exact
                        // map key, which is sent for filtering.
                        for (Map.Entry<String, Long> entry : plants_map.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(picked_plant_name)) {
                                plant_id = entry.getValue();
                                plant_name_filtering = entry.getKey();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        addNewIngredient_promptLinkArticles();

                    }
                })

                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Opens the papers fragment filtered to the tapped plant.
                        new launchPlantPapers().execute();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Links typed text as an external source of new_ingredient_id; a link that already exists is
     * reported instead of added.
     */
    public void addLinksFromExternalSource() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.external_source));
        builder.setMessage(getResources().getString(R.string.external_source_message));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.add_external_link, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);

        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Stored before the task starts, because the task reads external_link in the
                // background.
                external_link = input.getText().toString();
                new addExternalLinkAsync().execute();

            }
        });
        builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                addNewIngredient_promptLinkArticles();

            }
        });
        builder.show();

    }

    /**
     * Full-width long snackbar confirming a field write; every update task shows it.
     */
    public void ingredientUpdated() {

        Snackbar snackbar = Snackbar.make(parentLayout, "Ingredient updated", Snackbar.LENGTH_LONG).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

    }

    /**
     * Full-width long snackbar shown after a delete task completes.
     */
    public void ingredientDeleted() {

        Snackbar snackbar = Snackbar.make(parentLayout, "Ingredient deleted", Snackbar.LENGTH_LONG).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

    }

    /**
     * Full-width long snackbar shown when createIngredientAsync completes.
     */
    public void ingredientCreated() {

        Snackbar snackbar = Snackbar.make(parentLayout, "Ingredient created", Snackbar.LENGTH_LONG).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

    }

    /**
     * Asks before deleting the tapped ingredient, or refuses on protected recipes. The Session
     * button instead starts a session in which taps delete without asking.
     */
    public void promptDeleteIngredient() {

        // Opens the database before the delete task runs.
        userDataSource.open();
        if (recipe_TYPE == 0 | recipe_TYPE == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.protected_recipe);
            builder.setMessage(R.string.protected_ingredient_delete_message)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // This dismisses the dialog
                            dialog.dismiss();

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_ingredient);
            builder.setMessage(R.string.delete_ingredient_text)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // The task captures clickedIngredient when it is created; the adapter
                            // row at clicked_ingredient_position goes immediately, without waiting
                            // for the database.
                            new deleteIngredientAsync().execute();
                            adapter.deleteIngredient(clicked_ingredient_position);

                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // This dismisses the dialog
                            dialog.dismiss();

                        }
                    })
                    .setNeutralButton(R.string.session, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The warning dialog is shown first but does not block, so the session
                            // flag and the adapter's session mode are set straight after; its exit
                            // button undoes both.
                            informSessionChoice();
                            session_enabled = true;
                            adapter.enableSessionDeleteMode();
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Explains the delete session; Exit session clears it at once. It is not cancellable, so one
     * of its two buttons has to be pressed.
     */
    public void informSessionChoice() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.session_message_ingredients)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // This dismisses the dialog
                        dialog.dismiss();

                    }
                })
                .setNeutralButton(R.string.exit_session, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        session_enabled = false;
                        adapter.disableSessionDeleteMode();
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Edits the description of the tapped ingredient, keyed by selectedIngredientAssociationID
     * rather than the new one. A blank entry becomes the no-description text, the write runs on
     * the calling thread, and the list then reloads.
     */
    public void addIngredientDescription() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_ingredient_description));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.add_ingredient_description, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);
        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                String desc_test = input.getText().toString();
                if (desc_test.length() < 1) {
                    desc_test = getResources().getString(R.string.no_ingredient_description);
                }
                userDataSource.updateIngredientDescription(selectedIngredientAssociationID,
                        desc_test,
                        getCurrentDateAndTimeString());
                ingredientsViewModel.loadIngredientsByRecipeID();

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.show();

    }

    public void showAddIngredientFAB() {

        FAB_AddIngredient.setVisibility(View.VISIBLE);

    }

    public void hideAddIngredientFAB() {
        // GONE also takes the button out of the layout, not just out of sight.
        FAB_AddIngredient.setVisibility(View.GONE);
    }

    public void showDeleteIngredientsFAB() {

        FAB_Delete.setVisibility(View.VISIBLE);

    }

    public void hideDeleteIngredientsFAB() {
        FAB_Delete.setVisibility(View.GONE);
    }

    /**
     * Short snackbar shown by addExternalLinkAsync when the link was already present.
     */
    public void linkAlreadyExists() {

        Snackbar snackbar = Snackbar.make(parentLayout, "Link already exists", Snackbar.LENGTH_SHORT).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

    }

    /**
     * Short snackbar shown by addExternalLinkAsync after a new link is created.
     */
    public void linkAdded() {

        Snackbar snackbar = Snackbar.make(parentLayout, "Link added", Snackbar.LENGTH_SHORT).setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

    }

    /**
     * Same list picker as addLinksFromCustomList, but list_id is not preset, so Open without a tap
     * uses whatever value it already holds.
     */
    public void promptChooseList() {

        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_a_list)
                .setSingleChoiceItems(list_names, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //name from the array
                        picked_list_name = list_names[which];
                        for (Map.Entry<String, Long> entry : list_map.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(picked_list_name)) {

                                list_id = entry.getValue();

                            }
                        }
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        addNewIngredient_promptLinkArticles();

                    }
                })

                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        new launchListPapers().execute();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Returns only the date, as two-digit day and month and four-digit year separated by '/', with
     * no time of day. Every UserDataSource write here passes it as the timestamp. A new formatter
     * is made on each call.
     */
    public String getCurrentDateAndTimeString() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date());

    }

    /**
     * Restores the position recorded by launchOneIngredientFragment when coming back from the
     * opened ingredient, if an index was recorded and listView exists.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (listIndex != -1 && listView != null) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
        checkboxesEnabled = false;
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    private void DeterminedScrollTo(final int position, final int nbTries) {

    }

    /**
     * Creates the association for the picked catalog ingredient and shows it at the top. It reads
     * picked_ingredient_name, ingredients_map, ingredient_type and recipe_ID, and sets
     * new_ingredient_id, newIngredientAssociationID and new_ingredient_index for the steps that
     * follow.
     */
    class createIngredientAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            // The add button stays hidden until the flow ends through Skip all or the linking
            // prompt.
            hideAddIngredientFAB();

        }

        @Override
        protected String doInBackground(String... args) {

            // Case-insensitive match. With no match new_ingredient_id keeps the -1 set by the
            // prompt; if several keys match, the last one in key order wins.
            for (Map.Entry<String, Long> entry : ingredients_map.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(picked_ingredient_name)) {

                    new_ingredient_id = entry.getValue();

                }
            }
            newIngredient = new Ingredient();
            newIngredient = userDataSource.createIngredientAssociation(
                    new_ingredient_id,
                    recipe_ID,
                    picked_ingredient_name,
                    ingredient_type,
                    getCurrentDateAndTimeString());

            // Every update task keys its write on this id.
            newIngredientAssociationID = newIngredient.getId();
            recipeIngredients.add(newIngredient);
            // indexOf returns the first equal element, which is normally the one just appended at
            // the end.
            new_ingredient_index = recipeIngredients.indexOf(newIngredient);
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // Runs on the main thread: the adapter gets the item at row 0, the list scrolls to the
            // top so it is visible, and the later add steps refresh row 0.
            adapter.addIngredient(0, newIngredient);
            smoothScroller.setTargetPosition(0);
            layoutManager.scrollToPositionWithOffset(0, 0);
            adapter.notifyItemChanged(0);
            ingredientCreated();

        }
    }

    /**
     * This deletes the tapped association. The tapped item is captured when the task is made, and
     * both the database row and the list entry are found by it.
     */
    class deleteIngredientAsync extends AsyncTask<String, String, String> {

        private final Ingredient tappedIngredient = clickedIngredient;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            // Deletes the database row, then removes the same object from the fragment's list with
            // remove(Object).
            userDataSource.deleteIngredient(tappedIngredient);
            recipeIngredients.remove(tappedIngredient);
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            ingredientDeleted();
            // When the last ingredient goes, the add button comes back although delete mode had
            // hidden it.
            if (recipeIngredients.size() == 0) {
                showAddIngredientFAB();
            }

        }
    }

    /**
     * Opens the all-articles papers fragment for result for new_ingredient_id, using the fragment,
     * bundle and transaction built by prepPapersFragment.
     */
    class launchPapersFragment extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            allPapersBundle.putBoolean("papers_frag_started_for_result", true);
            allPapersBundle.putLong("ingredient_ID", new_ingredient_id);
            allPapersBundle.putLong("recipe_ID", recipe_ID);
            allPapersBundle.putInt("papers_request_code", ALL_ARTICLES_REQUEST_CODE);
            allPapersFragment.setArguments(allPapersBundle);
            // Replacing the container and adding the entry under FRAGMENT_TAG lets Back return to
            // this list.
            fragmentTransaction.replace(R.id.frame_fragment_container, allPapersFragment, "FilteredPapersFragment");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Opens the second papers fragment filtered to the tapped plant, with request code 1 and links
     * editor mode off.
     */
    class launchPlantPapers extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            allPapersBundleForNewLinks.putBoolean("papers_frag_started_for_result", true);
            allPapersBundleForNewLinks.putLong("ingredient_ID", new_ingredient_id);
            allPapersBundleForNewLinks.putLong("recipe_ID", recipe_ID);
            allPapersBundleForNewLinks.putLong("plant_ID", plant_id);
            allPapersBundleForNewLinks.putString("plant_name", plant_name_filtering);
            allPapersBundleForNewLinks.putInt("papers_request_code", PLANT_ARTICLES_REQUEST_CODE);
            allPapersBundleForNewLinks.putBoolean("ingredient_links_editor_mode", false);
            allPapersFragmentForNewLinks.setArguments(allPapersBundleForNewLinks);
            // Uses its own tag, so the plant picker's fragment is told apart from the all-articles
            // one.
            fragmentTransaction.replace(R.id.frame_fragment_container, allPapersFragmentForNewLinks, "FilteredPapersFragment4");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Opens the all-articles papers fragment with request code 2 and list_ID, so it shows the
     * chosen list's articles.
     */
    class launchListPapers extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            allPapersBundle.putBoolean("papers_frag_started_for_result", true);
            allPapersBundle.putLong("ingredient_ID", new_ingredient_id);
            allPapersBundle.putLong("recipe_ID", recipe_ID);
            allPapersBundle.putLong("list_ID", list_id);
            allPapersBundle.putInt("papers_request_code", LIST_ARTICLES_REQUEST_CODE);
            allPapersFragment.setArguments(allPapersBundle);
            fragmentTransaction.replace(R.id.frame_fragment_container, allPapersFragment, "FilteredPapersFragment");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Opens the tapped ingredient, passing both its association id and its catalog id with the
     * recipe's id and type.
     */
    class launchOneIngredientFragment extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            // The bundle is reused, so each open overwrites the previous values before
            // setArguments.
            singleIngredientBundle.putLong("association_ID", selectedIngredientAssociationID);
            singleIngredientBundle.putInt("recipe_TYPE", recipe_TYPE);
            singleIngredientBundle.putLong("ingredient_ID", selectedIngredientOriginalID);
            singleIngredientBundle.putLong("recipe_ID", recipe_ID);
            singleIngredientFragment.setArguments(singleIngredientBundle);
            try {
                // Remember the list position so it can be restored on return.
                listIndex = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                listTop = (v == null) ? 0 : v.getTop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentTransaction.replace(R.id.frame_fragment_container, singleIngredientFragment, "oneIngredientFrag");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes selected_type to the new association and confirms with a snackbar.
     */
    class updateIngredientTypeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientType(newIngredientAssociationID,
                    selected_type,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes the description field to the new association, reading it when the task runs.
     */
    class updateIngredientDescriptionAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientDescription(newIngredientAssociationID,
                    description,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    class updateIngredientPurposeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes the concentration field to the new association, reading it when the task runs.
     */
    class updateIngredientConcentrationAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientConcentration(newIngredientAssociationID,
                    concentration,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes the preparation field to the new association as its preparation note.
     */
    class updateIngredientPreparationAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientPreparationNote(newIngredientAssociationID,
                    preparation,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes the quantity field to the new association, reading it when the task runs.
     */
    class updateIngredientQuantityAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientQuantity(newIngredientAssociationID,
                    quantity,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Writes the joined plant-part string to the new association.
     */
    class updateIngredientPartsAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            userDataSource.updateIngredientPlantParts(newIngredientAssociationID,
                    selected_parts,
                    getCurrentDateAndTimeString());
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ingredientUpdated();
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Prepares what the article pickers need; it must have finished before any launch task runs,
     * since those use the transaction, fragments and bundles made here.
     */
    class prepPapersFragment extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            super.onPreExecute();
            // open runs on the main thread before the background load begins.
            userDataSource.open();

        }

        @Override
        protected String doInBackground(String... params) {

            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            // Forward changes slide in from the right and out to the left; when popped, the
            // reverse pair is used.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right);
            allPapersFragment = new PapersFragment();
            allPapersBundle = new Bundle();
            allPapersBundleForNewLinks = new Bundle();
            allPapersFragmentForNewLinks = new PapersFragment();
            ingredientPaperLinks = userDataSource.getAllLinks();
            return null;

        }

        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

        }
    }

    /**
     * Builds list_names in the order UserDataSource returns the visible lists, and list_map from
     * name to id.
     */
    class prepareListsAsync extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            super.onPreExecute();
            userDataSource.open();
        }

        @Override
        protected String doInBackground(String... params) {

            list_map = new TreeMap<>();
            list_of_lists = userDataSource.getVisibleUserListsOnly();
            list_names = new String[list_of_lists.size()];
            list_id = 0;
            String list_name;
            long id;
            int index_of_list_name = 0;
            for (UserList list : list_of_lists) {

                list_name = list.getUserListName();
                id = list.getId();
                list_names[index_of_list_name] = list_name;
                // A repeated name keeps the last id in the map while both copies stay in the
                // array: two lists named A with ids 4 and 9 appear twice and both resolve to 9.
                list_map.put(list_name, id);/* list name as key, list id as value */
                index_of_list_name++;

            }
            return null;

        }

        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);
        }
    }

    /**
     * Same as the list task for plants, sorted by name first.
     */
    class preparePlantsAsync extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            super.onPreExecute();
            userDataSource.open();
        }

        @Override
        protected String doInBackground(String... params) {

            plants_map = new TreeMap<>();
            list_of_plants = userDataSource.getAllLocalPlants();
            list_of_plants.sort(Comparator.comparing(LocalPlant::getNameOfPlant));
            plant_names = new String[list_of_plants.size()];
            plant_id = 0;
            String plant_name;
            long id;
            int index_of_plant_name = 0;
            for (LocalPlant plant : list_of_plants) {

                plant_name = plant.getNameOfPlant();
                id = plant.getStaticPlantID();
                plant_names[index_of_plant_name] = plant_name;
                // The map value is the static plant id, not getId; that is what launchPlantPapers
                // sends as plant_ID.
                plants_map.put(plant_name, id);/* plant name as key, static plant id as value */
                index_of_plant_name++;

            }
            return null;

        }

        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

        }
    }

    /**
     * Rebuilds, for each of the ten categories, the name array shown in its dialog and the map
     * from name to catalog id. The observers sorted the lists, so each array is alphabetical and a
     * dialog position reads the right name.
     */
    class prepareQuickPickMaps extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Plants go into a fresh ingredients_map; promptAddPlant rebuilds that map from the
            // plant list again when it opens.
            ingredients_map = new TreeMap<>();
            long id;
            int ingredient_index;

            // An empty catalog gives a zero-length array, so its dialog lists nothing to pick.
            plant_ingredient_names = new String[plantsIngredients.size()];
            ingredient_index = 0;
            String ingredient_name;
            for (Ingredient ingredient : plantsIngredients) {

                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                plant_ingredient_names[ingredient_index] = ingredient_name;
                ingredients_map.put(ingredient_name, id);/* ingredient name as key, ingredient id as value */
                ingredient_index++;

            }

            // The nine other categories repeat the same loop, each with its own list, array and
            // newly created map.
            honeys_map = new TreeMap<>();
            honey_ingredient_names = new String[honeyIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : honeyIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                honey_ingredient_names[ingredient_index] = ingredient_name;
                honeys_map.put(ingredient_name, id);
                ingredient_index++;

            }

            proteins_map = new TreeMap<>();
            protein_ingredient_names = new String[proteinsIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : proteinsIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                protein_ingredient_names[ingredient_index] = ingredient_name;
                proteins_map.put(ingredient_name, id);
                ingredient_index++;

            }

            oils_map = new TreeMap<>();
            oil_ingredient_names = new String[oilsIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : oilsIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                oil_ingredient_names[ingredient_index] = ingredient_name;
                oils_map.put(ingredient_name, id);
                ingredient_index++;

            }

            salts_map = new TreeMap<>();
            salt_ingredient_names = new String[saltsIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : saltsIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                salt_ingredient_names[ingredient_index] = ingredient_name;
                salts_map.put(ingredient_name, id);
                ingredient_index++;

            }

            sugars_map = new TreeMap<>();
            sugar_ingredient_names = new String[sugarsIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : sugarsIngredients) {

                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                sugar_ingredient_names[ingredient_index] = ingredient_name;
                sugars_map.put(ingredient_name, id);
                ingredient_index++;

            }

            milks_map = new TreeMap<>();
            milk_ingredient_names = new String[milksIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : milksIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                milk_ingredient_names[ingredient_index] = ingredient_name;
                milks_map.put(ingredient_name, id);
                ingredient_index++;

            }

            alcohols_map = new TreeMap<>();
            alcohol_ingredient_names = new String[alcoholsIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : alcoholsIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                alcohol_ingredient_names[ingredient_index] = ingredient_name;
                alcohols_map.put(ingredient_name, id);
                ingredient_index++;

            }

            waters_map = new TreeMap<>();
            water_ingredient_names = new String[watersIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : watersIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                water_ingredient_names[ingredient_index] = ingredient_name;
                waters_map.put(ingredient_name, id);
                ingredient_index++;

            }

            misc_map = new TreeMap<>();
            misc_ingredient_names = new String[miscIngredients.size()];
            ingredient_index = 0;
            for (Ingredient ingredient : miscIngredients) {
                ingredient_name = ingredient.getIngredientName();
                id = ingredient.getId();
                misc_ingredient_names[ingredient_index] = ingredient_name;
                misc_map.put(ingredient_name, id);
                ingredient_index++;

            }
            return null;

        }

        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);

        }
    }

    /**
     * Adds a link from new_ingredient_id to external_link with paper id -1 and recipe_ID, unless
     * UserDataSource reports it already exists.
     */
    class addExternalLinkAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            // link_exists carries the result of the check from the background to onPostExecute,
            // which picks the snackbar.
            if (userDataSource.externalLinkExists(new_ingredient_id, external_link)) {
                link_exists = true;
            } else {
                link_exists = false;
                userDataSource.createIngredientPaperLink(new_ingredient_id,
                        -1,
                        recipe_ID,
                        external_link);
            }
            return null;

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (link_exists) {
                linkAlreadyExists();
            } else {
                linkAdded();
            }
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

}
