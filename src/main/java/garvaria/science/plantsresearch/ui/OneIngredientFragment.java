/*
 * Shows and edits one ingredient as it is used in one recipe, combining three sources: the
 * per-recipe association row, a static reference row with scientific, warning and nutrition data,
 * and the list of papers linked to the ingredient. onCreateView reads the IDs from the arguments
 * and registers a LiveData observer for each source. Every observer copies its values into fields
 * and then calls labelTextViews, which rebuilds every section from those fields, so the screen
 * follows the latest emission of each source. Long presses on the editable sections open dialogs
 * that write through UserDataSource with a dd/MM/yyyy stamp and then call
 * loadAssociatedIngredientByID on the view model; for recipe types 0 and 1, editing and deleting
 * only show a protection notice. A background task prepares a fragment transaction to
 * PapersFragment, and the first tap on the articles viewer commits it.
 */
package garvaria.science.plantsresearch.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.UserDataSource;

/**
 * The fields are package-private and shared by the observers, the click listeners, the dialog
 * callbacks and the AsyncTask inner classes. All of these except the doInBackground bodies run on
 * the main thread.
 */
public class OneIngredientFragment extends Fragment {

    /**
     * Type codes on the INGREDIENT_TYPES index scale, so 4 is "Solid parts", 6 is "Frozen or ice"
     * and 2 is "Thick liquid".
     */
    private static final int SOLID_TYPE = 4;
    private static final int FROZEN_TYPE = 6;
    private static final int HONEY_TYPE = 2;

    /**
     * Class codes, compared with the value from getClassOfIng that is stored in ingredientClass;
     * the ten values 0 to 9 are all distinct, unlike the type codes.
     */
    private static final int PLANT_CLASS = 0;
    private static final int WATERS_CLASS = 8;
    private static final int MILK_CLASS = 7;
    private static final int ALCOHOLS_CLASS = 5;
    private static final int PROTEINS_CLASS = 6;
    private static final int OILS_CLASS = 2;
    private static final int SUGARS_CLASS = 3;
    private static final int HONEY_CLASS = 1;
    private static final int SALTS_CLASS = 4;
    private static final int MISC_CLASS = 9;

    /**
     * More type codes on the same INGREDIENT_TYPES scale: 0 is "Raw plant or herb" and 1 is
     * "Infusion or concoction".
     */
    private static final int PLANT_TYPE = 0;
    private static final int ALCOHOLS_TYPE = 1;

    /**
     * Both equal 1, the "Infusion or concoction" index.
     */
    private static final int MILK_TYPE = 1;
    private static final int WATERS_TYPE = 1;

    /**
     * Several of these share a value: 3 ("Fine powder") serves proteins and sugars, 5 ("Grain or
     * seed") serves grain and salts, 2 is "Thick liquid" and 4 is "Solid parts".
     */
    private static final int OILS_TYPE = 2;
    private static final int PROTEINS_TYPE = 3;
    private static final int GRAIN_TYPE = 5;
    private static final int SUGARS_TYPE = 3;
    private static final int SALTS_TYPE = 5;
    private static final int MISC_TYPE = 4;
    /**
     * Display names for plant parts. A stored plant-parts string is a semicolon-separated list of
     * indexes into this array, so valid indexes run 0 to 13 and "1;8" means Leaf and Seed.
     */
    static final String[] PLANT_PARTS = new String[]{"Flower", "Leaf", "Root", "Fruit", "Bud", "Bark", "Wood", "Node", "Seed", "Shell", "Peel", "Bulb", "Stalk", "Other"};
    // ATTRIBUTES
    long associationID, recipeID, ingredientID;
    /**
     * Latest recipe from RecipesViewModel. Its type replaces the recipeType passed in the
     * arguments.
     */
    Recipe currentRecipe;
    /**
     * Latest association row. The edit dialogs read their starting values from it and the delete
     * task removes it, so those paths need the observer to have delivered at least once.
     */
    private Ingredient associatedIngredient;
    /**
     * Latest static reference row, the source of the scientific name, the warnings and the
     * nutrition strings.
     */
    private Ingredient staticIngredient;
    IngredientsViewModel ingredientsViewModel;
    private RecipesViewModel recipesViewModel;
    private UserDataSource userDataSource;
    /**
     * fm, fragmentTransaction, filteredPapersFragment and filteredBundle are created by
     * prepareFragment and used once by launchReferencePapersFragment, which sets
     * fragmentTransaction back to null after the commit.
     */
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    PapersFragment filteredPapersFragment;
    Bundle filteredBundle;

    /**
     * Papers linked to this ingredient. Only the size of the list is used, copied into
     * number_of_links.
     */
    List<Paper> papers = new ArrayList<>();
    TextView ingredient_references_textview;
    /**
     * Count behind the references message; 0, 1 and larger counts each get their own wording in
     * labelTextViews.
     */
    int number_of_links = 0;
    static final String FRAGMENT_TAG = "oneIngredientFragment";
    /**
     * Sent to PapersFragment under the bundle key papers_request_code.
     */
    static final int INGREDIENT_ARTICLES_REQUEST_CODE = 4;

    // MAIN VIEWS
    ImageView ingredient_icon;
    /**
     * Inflated layout. Every findViewById in this class searches it, so it must be set before
     * findAllWrappers, findAllTextViews or labelTextViews run.
     */
    View root;
    // TEXT VIEW WRAPPERS
    RelativeLayout ingredient_name_wrapper;
    RelativeLayout ingredient_description_wrapper;
    RelativeLayout ingredient_quantity_wrapper;
    RelativeLayout ingredient_concentration_wrapper;
    RelativeLayout ingredient_preparation_wrapper;
    RelativeLayout ingredient_part_wrapper;
    RelativeLayout ingredient_type_wrapper;
    RelativeLayout ingredient_papers_viewer;
    RelativeLayout ingredient_nutrition_wrapper;
    RelativeLayout ingredient_warnings_wrapper;
    RelativeLayout ingredient_references_wrapper;
    // TEXT VIEWS
    TextView ingredient_name_textview, ingredient_description_textview, ingredient_quantity_textview, ingredient_concentration_textview, ingredient_part_textview,
            ingredient_type_textview, ingredient_preparation_textview, ingredient_warnings_textview, ingredient_energy_kJ_textview,
            ingredient_energy_kCal_textview, ingredient_protein_textview, ingredient_fat_textview, ingredient_fat_saturated_textview,
            ingredient_fat_unsaturated_textview, ingredient_carbs_textview, ingredient_sugars_textview, ingredient_fibers_textview,
            ingredient_vitamins_textview, ingredient_minerals_textview;

    // DATA
    String ingredientName, ingredientDescription, ingredientQuantity, ingredientConcentration, ingredientPlantParts,
            ingredientCreated, ingredientModified;
    /**
     * Only recipeType starts at -1, and -1 is not one of the protected values 0 and 1.
     * ingredientType starts at 0, so until the association arrives the screen shows type 0 with
     * the plant-part section visible.
     */
    int ingredientType, ingredientClass, recipeType = -1;

    /**
     * Raw strings from the static ingredient. A null energy_kJ hides the whole nutrition panel in
     * labelTextViews.
     */
    String scientificName, otherNames, warnings, energy_kJ, energy_kcal, drug_interactions;
    String carbs, sugars, fibers, fat, fat_saturated, fat_unsaturated, protein, vitamins, minerals;
    /**
     * Parsed numeric copies of the nutrition strings, filled by the static-ingredient observer;
     * labelTextViews displays the strings, not these numbers.
     */
    float energy_kJ_number, energy_kcal_number, carbs_number, sugars_number, fibers_number;
    float fat_number, fat_saturated_number, fat_unsaturated_number, protein_number;

    /**
     * Empty list passed to MainViewModelFactory as its list argument.
     */
    List<Long> empty_list = new ArrayList<>();
    MainViewModel mainViewModel;
    ProgressBar simpleProgressBar;
    /**
     * Working copy of the plant-parts string. editIngredientPart resets it to empty before its
     * dialog opens and rebuilds it on save.
     */
    String selected_parts = "";
    /**
     * Starts as an empty string rather than null, and the preparation dialog uses it as its
     * prefill.
     */
    String ingredientPreparationNotes = "";

    /**
     * The activity's content view, used as the Snackbar anchor where no tapped view is available.
     */
    View parentLayout;
    /**
     * Each tap listener in setupOptions shows its hint Snackbar only while this is false.
     */
    boolean selection_enabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes items already added by the activity or by other fragments, so only this
        // fragment's menu is shown.
        menu.clear();
        menuInflater.inflate(R.menu.one_ingredient_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the delete item is handled. promptDeleteIngredient chooses between the protection
        // notice and the confirmation dialog.
        if (id == R.id.delete) {
            promptDeleteIngredient();
        }
        // Returns false even after handling delete, so the selection is not reported as consumed.
        return false;
    }
    /**
     * Order matters here. The arguments are read first because the view model factories need the
     * IDs, the observers are registered next, and the views are looked up before the first
     * labelling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // extract any bundles
        extractBundle();
        // create the data source
        userDataSource = new UserDataSource(getActivity());

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_one_ingredient, container, false); //inflate
        parentLayout = getActivity().findViewById(android.R.id.content); // needed for Snackbar
        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);
        // The factory receives the association ID, the ingredient ID, two -1L values and the
        // recipe type from the arguments. The int is copied at this point, so later changes to
        // recipeType do not reach the factory.
        IngredientsViewModelFactory ingredientsViewModelFactory = new IngredientsViewModelFactory(
                getActivity().getApplication(), associationID, ingredientID, -1L, -1L, recipeType); // instantiate factory linking IngredientID
        // The provider is scoped to this fragment, so the factory only builds the view model the
        // first time; later calls return the same instance.
        ingredientsViewModel = new ViewModelProvider(this, ingredientsViewModelFactory).get(IngredientsViewModel.class); // model of single item in the Ingredients view

        // Observed with the view lifecycle, so delivery stops when the view is destroyed. Each
        // emission replaces all association fields and relabels the whole screen.
        ingredientsViewModel.getAssociatedIngredientByThisID().observe(getViewLifecycleOwner(), new Observer<Ingredient>() {
            @Override
            public void onChanged(@Nullable final Ingredient oneIngredient) {
                if (associatedIngredient == null){
                    associatedIngredient = oneIngredient;
                }
                associatedIngredient = oneIngredient;
                ingredientName = associatedIngredient.getIngredientName();
                ingredientDescription = associatedIngredient.getIngredientDescription();
                ingredientType = associatedIngredient.getType();
                ingredientQuantity = associatedIngredient.getIngredientQuantity();
                ingredientPlantParts = associatedIngredient.getIngredientPlantParts();
                ingredientPreparationNotes = associatedIngredient.getIngredientPreparationNote();
                ingredientConcentration = associatedIngredient.getIngredientConcentration();
                ingredientCreated = associatedIngredient.getIngredientCreated();
                ingredientModified = associatedIngredient.getIngredientModified();
                ingredientClass = associatedIngredient.getClassOfIng();
                // The text views are looked up after this observer is registered. That works
                // because LiveData only delivers once the lifecycle is started, which is after
                // onCreateView has returned.
                labelTextViews();
            }
        });

        // Get this ingredient live data from static database
        ingredientsViewModel.getStaticIngredientByThisID().observe(getViewLifecycleOwner(), new Observer<Ingredient>() {
            @Override
            public void onChanged(@Nullable final Ingredient extractedStaticIng) {
                if (staticIngredient == null){
                    staticIngredient = extractedStaticIng;
                }
                staticIngredient = extractedStaticIng;
                scientificName = staticIngredient.getScientificName();
                otherNames = staticIngredient.getOtherNames();
                drug_interactions = staticIngredient.getDrugInteractions();
                warnings = staticIngredient.getWarnings();
                // Outer whitespace is removed once here; labelTextViews also trims each
                // semicolon-separated entry.
                if (warnings != null){
                    warnings = warnings.trim();
                }
                energy_kJ = staticIngredient.getEnergy_kJ();
                if (energy_kJ != null && !energy_kJ.isEmpty()){
                    // A number is parsed only for non-null, non-empty text; otherwise the previous
                    // number is kept. Text that is not a valid float throws here.
                    energy_kJ_number = Float.parseFloat(energy_kJ);
                }
                // Same rule as energy_kJ: the number is updated only when the text is non-null and
                // non-empty.
                energy_kcal = staticIngredient.getEnergy_kcal();
                if (energy_kcal != null && !energy_kcal.isEmpty()){
                    energy_kcal_number = Float.parseFloat(energy_kcal);
                }
                carbs = staticIngredient.getCarbs();
                if (carbs != null && !carbs.isEmpty()){
                    carbs_number = Float.parseFloat(carbs);
                }
                sugars = staticIngredient.getSugars();
                if (sugars != null && !sugars.isEmpty()){
                    sugars_number = Float.parseFloat(sugars);
                }
                fibers = staticIngredient.getFibers();
                if (fibers != null && !fibers.isEmpty()){
                    fibers_number = Float.parseFloat(fibers);
                }
                fat = staticIngredient.getFat();
                if (fat != null && !fat.isEmpty()){
                    fat_number = Float.parseFloat(fat);
                }
                fat_saturated = staticIngredient.getFatSaturated();
                if (fat_saturated != null && !fat_saturated.isEmpty()){
                    fat_saturated_number = Float.parseFloat(fat_saturated);
                }
                fat_unsaturated = staticIngredient.getFatUnsaturated();
                if (fat_unsaturated != null && !fat_unsaturated.isEmpty()){
                    fat_unsaturated_number = Float.parseFloat(fat_unsaturated);
                }
                protein = staticIngredient.getProtein();
                if(protein != null && !protein.isEmpty()){
                    protein_number = Float.parseFloat(protein);
                }
                // Vitamins and minerals are kept as text only, with no numeric copy.
                vitamins = staticIngredient.getVitamins();
                minerals = staticIngredient.getMinerals();
                labelTextViews();
            }
        });

        // Get A current recipe live data
        RecipesViewModelFactory recipesViewModelFactory = new RecipesViewModelFactory(
                getActivity().getApplication(), -1, recipeID); // instantiate factory linking RecipeID
        // Separate view model for the recipe, so the protection checks use the stored recipe's own
        // type once it loads.
        recipesViewModel = new ViewModelProvider(this, recipesViewModelFactory).get(RecipesViewModel.class); // recipes list view model, needed for LiveData

        recipesViewModel.getRecipeByThisID().observe(getViewLifecycleOwner(), new Observer<Recipe>() {
            @Override
            public void onChanged(@Nullable final Recipe updatedRecipe) {
                if(currentRecipe == null){
                    currentRecipe = updatedRecipe;
                }
                currentRecipe = updatedRecipe;
                // Replaces the recipe type from the arguments. From here on, the edit and delete
                // checks use the stored recipe's type.
                recipeType = currentRecipe.getRecipeType();
                labelTextViews();
            }
        });


        // Only ingredientID, recipeID and recipeType carry data here. The other arguments are an
        // empty string, three -1L values, the empty list and null.
        MainViewModelFactory mainViewModelFactory = new MainViewModelFactory(getActivity().getApplication(), "",-1L, -1L, -1L, empty_list, null, ingredientID, recipeID, recipeType);
        mainViewModel = new ViewModelProvider(this, mainViewModelFactory).get(MainViewModel.class); // main list view model, needed for LiveData

        mainViewModel.getIngredientPapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>() {
            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers) {
                if(papers == null){
                    papers = current_updated_papers;
                }
                papers = current_updated_papers;
                // Only the count is kept. For example, 3 papers give "has links to 3 articles".
                number_of_links = papers.size();
                labelTextViews();
            }
        });
        // ACTION BAR CUSTOMIZE for this fragment only
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Ingredient Info");
        // Wrappers must be found before setupOptions attaches listeners to them, and text views
        // must be found before labelTextViews writes to them.
        findAllWrappers();
        setupOptions(); // set up the options and handle clicks on each text-view widget and wrapper
        findAllTextViews(); // find all text widgets
        // Until the observers deliver, the fields hold defaults or values left from an earlier
        // view of this fragment instance.
        labelTextViews(); // assign appropriate content to text views
        // Builds the transaction for the papers screen in the background. Until it has finished, a
        // tap on the articles viewer only toggles the progress bar.
        new prepareFragment().execute(); // prepare this fragment

        // return inflated view
        return root;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the four IDs passed by the caller. A missing long key reads as 0, and a missing
     * recipe_TYPE also reads as 0, which the edit and delete paths treat as protected. With no
     * arguments at all, the IDs keep 0 and recipeType stays -1.
     */
    public void extractBundle(){
        Bundle bundle = this.getArguments();
        if (this.getArguments() != null) {
            associationID = bundle.getLong("association_ID");
            ingredientID = bundle.getLong("ingredient_ID");
            recipeID = bundle.getLong("recipe_ID");
            recipeType = bundle.getInt("recipe_TYPE");
        }
    }
    /**
     * Recipe types 0 and 1 only get an OK notice. Any other type gets a yes/no dialog whose yes
     * button runs deleteIngredientAsync.
     */
    public void promptDeleteIngredient() {
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_delete_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Cancelable, so back or a tap outside the dialog also closes the notice.
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Add the buttons
            builder.setTitle(R.string.delete_ingredient);
            builder.setMessage(R.string.delete_ingredient_text)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The deletion runs off the main thread, and when it finishes the task
                            // closes this screen.
                            new deleteIngredientAsync().execute();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    /**
     * Looks up the section containers that receive click listeners; the name section uses the
     * ingredient_title_wrapper ID.
     */
    public void findAllWrappers(){
        ingredient_name_wrapper = root.findViewById(R.id.ingredient_title_wrapper);
        ingredient_description_wrapper = root.findViewById(R.id.ingredient_description_wrapper);
        ingredient_quantity_wrapper = root.findViewById(R.id.ingredient_quantity_wrapper);
        ingredient_concentration_wrapper = root.findViewById(R.id.ingredient_concentration_wrapper);
        ingredient_preparation_wrapper = root.findViewById(R.id.ingredient_preparation_wrapper);
        ingredient_part_wrapper = root.findViewById(R.id.ingredient_parts_wrapper);
        ingredient_type_wrapper = root.findViewById(R.id.ingredient_type_wrapper);
        ingredient_papers_viewer = root.findViewById(R.id.ingredient_papers_viewer);
        ingredient_nutrition_wrapper = root.findViewById(R.id.nutrition_wrapper);
        ingredient_warnings_wrapper = root.findViewById(R.id.ingredient_warnings_wrapper);
        ingredient_references_wrapper = root.findViewById(R.id.ingredient_references_wrapper);
    }
    /**
     * Looks up every content view that labelTextViews writes. Each ID must exist in
     * fragment_one_ingredient, because labelTextViews calls setText on each result without a null
     * check.
     */
    public void findAllTextViews(){
        ingredient_name_textview = root.findViewById(R.id.ingredient_title_content);
        ingredient_description_textview = root.findViewById(R.id.ingredient_description_content);
        ingredient_quantity_textview = root.findViewById(R.id.ingredient_quantity_content);
        ingredient_concentration_textview = root.findViewById(R.id.ingredient_concentration_content);
        ingredient_part_textview = root.findViewById(R.id.ingredient_parts_content);
        ingredient_type_textview = root.findViewById(R.id.ingredient_type_content);
        ingredient_preparation_textview = root.findViewById(R.id.ingredient_preparation_content);
        ingredient_warnings_textview = root.findViewById(R.id.ingredient_warnings_content);
        ingredient_references_textview = root.findViewById(R.id.ingredient_references_content);
        ingredient_energy_kJ_textview = root.findViewById(R.id.energy_content_kJ);
        ingredient_energy_kCal_textview = root.findViewById(R.id.energy_content_kcal);
        ingredient_protein_textview = root.findViewById(R.id.protein_content);
        ingredient_fat_textview = root.findViewById(R.id.total_fat_content);
        ingredient_fat_saturated_textview = root.findViewById(R.id.saturated_fat_content);
        ingredient_fat_unsaturated_textview = root.findViewById(R.id.unsaturated_fat_content);
        ingredient_carbs_textview = root.findViewById(R.id.total_carbs_content);
        ingredient_sugars_textview = root.findViewById(R.id.sugars_content);
        ingredient_fibers_textview = root.findViewById(R.id.fibers_content);
        ingredient_vitamins_textview = root.findViewById(R.id.vitamins_content);
        ingredient_minerals_textview = root.findViewById(R.id.minerals_content);
    }
    /**
     * Rebuilds every section from the current fields and can run any number of times. It is called
     * after each observer emission, so it must handle any mix of loaded and not-yet-loaded data.
     */
    public void labelTextViews() {
        // Each text field shows its value only when it is non-null and non-empty; otherwise it
        // shows the not-yet-assigned string.
        if(ingredientName != null && ingredientName.length() >= 1){
            ingredient_name_textview.setText(ingredientName);
        } else {
            ingredient_name_textview.setText(R.string.not_yet_assigned);
        }
        if(ingredientDescription != null && ingredientDescription.length() >= 1){
            ingredient_description_textview.setText(ingredientDescription);
        } else {
            ingredient_description_textview.setText(R.string.not_yet_assigned);
        }
        if(ingredientQuantity != null && ingredientQuantity.length() >= 1){
            ingredient_quantity_textview.setText(ingredientQuantity);
        } else {
            ingredient_quantity_textview.setText(R.string.not_yet_assigned);
        }
        if(ingredientConcentration != null && ingredientConcentration.length() >= 1){
            ingredient_concentration_textview.setText(ingredientConcentration);
        } else {
            ingredient_concentration_textview.setText(R.string.not_yet_assigned);
        }
        // Show/hide the plant part tab
        if(ingredientType == 0){
            ingredient_part_wrapper.setVisibility(View.VISIBLE);
        } else {
            ingredient_part_wrapper.setVisibility(View.GONE);
        }

        if(ingredientPlantParts != null && ingredientPlantParts.length() != 0){
            // Turns stored indexes into a phrase. For example, "0;1;3" gives "Flower, Leaf and
            // Fruit", "0;3" gives "Flower and Fruit", and "2" gives "Root". Each entry must parse
            // as an integer.
            String[] values = ingredientPlantParts.split(";");
            String checked_plant_parts = "";
            int value;
            for(int z = 0; z < values.length ; z++){
                value = Integer.parseInt(values[z]);
                // Indexes outside 0 to 13 are skipped rather than shown.
                if(value < PLANT_PARTS.length && value > -1){
                    // values.length - z == 2 marks the second-to-last entry, which is followed by
                    // " and " instead of ", ".
                    if(values.length > 1 && values.length - z == 2)
                        checked_plant_parts = checked_plant_parts + PLANT_PARTS[value] + " and ";
                    else
                        checked_plant_parts = checked_plant_parts + PLANT_PARTS[value] + ", ";
                }
            }
            // The last entry always takes the ", " branch, because there values.length - z is 1.
            // Dropping two characters therefore removes exactly that final separator.
            checked_plant_parts = checked_plant_parts.substring(0, checked_plant_parts.length()-2);
            ingredient_part_textview.setText(checked_plant_parts);
        } else {
            ingredient_part_textview.setText(R.string.not_yet_assigned);
        }

        // The icon is looked up on every call, not in findAllTextViews.
        ingredient_icon = root.findViewById(R.id.ingredient_type_icon);
        // INGREDIENT_TYPES is indexed directly by the stored type code, so codes 0 to 6 each have
        // their own label.
        ingredient_type_textview.setText(INGREDIENT_TYPES[ingredientType]);

        // One icon per type code, in INGREDIENT_TYPES order: 0 florist, 1 local_drink, 2
        // water_drop, 3 landscape, 4 change_history, 5 grain, 6 ac_unit.
        int new_resid = 0;
        if(ingredientType == 0){
            new_resid = R.drawable.baseline_local_florist_36dp;
        } else if(ingredientType == 1){
            new_resid = R.drawable.baseline_local_drink_36dp;
        } else if(ingredientType == 2){
            new_resid = R.drawable.baseline_water_drop_36dp;
        } else if(ingredientType == 3){
            new_resid = R.drawable.baseline_landscape_36dp;
        } else if(ingredientType == 4){
            new_resid = R.drawable.baseline_change_history_36dp;
        } else if(ingredientType == 5){
            new_resid = R.drawable.baseline_grain_36dp;
        }  else if(ingredientType == 6){
            new_resid = R.drawable.baseline_ac_unit_36dp;
        }
        else {
            // Any other code gets the not-yet-assigned label and falls back to the florist icon.
            ingredient_type_textview.setText(R.string.not_yet_assigned);
            new_resid = R.drawable.baseline_local_florist_36dp;
        }
        ingredient_icon.setImageResource(new_resid);

        if(ingredientPreparationNotes != null && ingredientPreparationNotes.length() >= 1){
            ingredient_preparation_textview.setText(ingredientPreparationNotes);
        } else {
            ingredient_preparation_textview.setText(R.string.not_yet_assigned);
        }

        if(warnings!= null && warnings.length() >= 1){
            // Warnings are semicolon-separated. Each entry is trimmed and followed by a blank
            // line, so "Avoid in pregnancy; May irritate skin" becomes two paragraphs.
            String[] values = warnings.split(";");
            String formatted_warning = "";
            for(int i = 0; i < values.length; i++){
                // Entries of one character or fewer, such as the empty string between ";;", are
                // dropped.
                if(values[i] != null && values[i].length()>1){
                    // The last entry gets no trailing blank line.
                    if(values.length == i+1){
                        formatted_warning = formatted_warning + values[i].trim();
                    } else {
                        formatted_warning = formatted_warning + values[i].trim() + "\n\n";
                    }
                }
            }
            ingredient_warnings_textview.setText(formatted_warning);
        } else {
            // Missing warnings show the not-known text, not the not-yet-assigned text used
            // elsewhere.
            ingredient_warnings_textview.setText(R.string.not_known);
        }

        // energy_kJ controls the whole nutrition panel: null hides it, while an empty string keeps
        // it visible and shows "-" for energy.
        if(energy_kJ == null){
            ingredient_nutrition_wrapper.setVisibility(View.GONE);
        } else {
            ingredient_nutrition_wrapper.setVisibility(View.VISIBLE);
            if(energy_kJ.length() < 1){
                ingredient_energy_kJ_textview.setText("-");
            } else {
                ingredient_energy_kJ_textview.setText(energy_kJ);
            }

            // Each remaining nutrient falls back to "-" on its own when it is null or empty.
            if(energy_kcal !=null && energy_kcal.length() >= 1){
                ingredient_energy_kCal_textview.setText(energy_kcal);
            } else {
                ingredient_energy_kCal_textview.setText("-");
            }

            if(protein!=null && protein.length() >= 1){
                ingredient_protein_textview.setText(protein);
            } else {
                ingredient_protein_textview.setText("-");
            }

            if(fat!=null && fat.length() >= 1){
                ingredient_fat_textview.setText(fat);
            } else {
                ingredient_fat_textview.setText("-");
            }

            if(fat_saturated!=null && fat_saturated.length() >= 1){
                ingredient_fat_saturated_textview.setText(fat_saturated);
            } else {
                ingredient_fat_saturated_textview.setText("-");
            }

            if(fat_unsaturated!=null && fat_unsaturated.length() >= 1){
                ingredient_fat_unsaturated_textview.setText(fat_unsaturated);
            } else {
                ingredient_fat_unsaturated_textview.setText("-");
            }

            if(carbs!=null && carbs.length() >= 1){
                ingredient_carbs_textview.setText(carbs);
            } else {
                ingredient_carbs_textview.setText("-");
            }

            if(sugars!=null && sugars.length() >= 1){
                ingredient_sugars_textview.setText(sugars);
            } else {
                ingredient_sugars_textview.setText("-");
            }

            if(fibers!=null && fibers.length() >= 1){
                ingredient_fibers_textview.setText(fibers);
            } else {
                ingredient_fibers_textview.setText("-");
            }

            if(vitamins!=null && vitamins.length() >= 1){
                ingredient_vitamins_textview.setText(vitamins);
            } else {
                ingredient_vitamins_textview.setText("-");
            }

            if(minerals!=null && minerals.length() >= 1){
                ingredient_minerals_textview.setText(minerals);
            } else {
                ingredient_minerals_textview.setText("-");
            }
        }

        // Three wordings: no references, exactly one article (singular), or the count with the
        // plural.
        String link_message = "";
        // Label ingredient references
        if(number_of_links == 0){
            link_message = "This ingredient does not yet have any references. " +
                    "References can be modified in the articles viewer below.";
        } else if(number_of_links == 1) {
            link_message = "This ingredient has links to "+number_of_links+ " article. " +
                    "References can be modified in the articles viewer below.";
        } else {
            link_message = "This ingredient has links to "+number_of_links+ " articles. " +
                    "References can be modified in the articles viewer below.";
        }
        ingredient_references_textview.setText(link_message);
    }
    /**
     * Shows the given terms as a list, and picking one starts an ACTION_WEB_SEARCH intent with
     * that term as the query. A null array shows a Snackbar instead. If the first term has fewer
     * than two characters, nothing is shown.
     */
    public void googleThis(final String[] terms){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add the buttons
        builder.setTitle(getResources().getString(R.string.google_search_));
        if(terms != null){
            if(terms[0].length() > 1){
                // The dialog lists every term, but only the first term's length is checked.
                builder.setItems(terms, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        // which is the index of the tapped row, so it picks the matching entry in
                        // terms.
                        intent.putExtra(SearchManager.QUERY, terms[which]);
                        startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(parentLayout, "Sorry, this section is empty", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            // Correctly format the Snackbar
            View snackbarView = snackbar.getView();
            // getLayoutParams returns the view's own params object, so widening it in place takes
            // effect at the next layout. Every Snackbar in this class uses the same pattern.
            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    }
    /**
     * Each section gets a tap that only shows a hint Snackbar and a long press that performs the
     * action. Long-press listeners that return true consume the press, so no tap follows.
     */
    public void setupOptions(){
        ingredient_name_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // hold to google
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_name_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // A 100 ms vibration confirms the long press before the search options open.
                v.vibrate(100);

                // The name is split on semicolons so each alternative name becomes its own search
                // option; "A;B" offers A and B.
                String[] terms = ingredientName.split(";");
                googleThis(terms);
                return true;
            }

        });
        ingredient_description_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_description_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // Protection of recipe types 0 and 1 is checked inside editIngredientDescription,
                // not here.
                editIngredientDescription();
                return true;
            }

        });
        ingredient_quantity_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_quantity_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // Same long-press pattern; the protection check happens inside
                // editIngredientQuantity.
                editIngredientQuantity();
                return true;
            }

        });
        ingredient_concentration_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_concentration_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // Same long-press pattern; the protection check happens inside
                // editIngredientConcentration.
                editIngredientConcentration();
                return true;
            }

        });
        ingredient_part_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_part_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // The plant-part section is only visible for type 0, so this long press is only
                // reachable for that type.
                editIngredientPart();
                return true;
            }

        });
        ingredient_type_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_type_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // Changing the type can show or hide the plant-part section after the association
                // reloads.
                editIngredientType();
                return true;
            }

        });
        ingredient_preparation_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_preparation_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
                // Same long-press pattern; the protection check happens inside
                // editIngredientPreparation.
                editIngredientPreparation();
                return true;
            }

        });
        ingredient_warnings_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.health_warnings), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_warnings_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so that the tap hint does not also
                // appear.
                return true;
            }

        });
        ingredient_nutrition_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.nutritional_information), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_nutrition_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press with no action, as for warnings.
                return true;
            }

        });
        ingredient_references_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!selection_enabled)
                {
                    // show message
                    Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    // Correctly format the Snackbar
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });
        ingredient_references_wrapper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // References are read-only here and are changed through the articles viewer, so
                // both the tap and the long press show the no-options message.
                Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                // Correctly format the Snackbar
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                return true;
            }

        });
        ingredient_papers_viewer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The progress bar stays visible until launchReferencePapersFragment's
                // onPostExecute hides it.
                simpleProgressBar.setVisibility(View.VISIBLE); // make the progress bar visible
                new launchReferencePapersFragment().execute(); // open the ingredient references papers panel async.
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Confirmation Snackbar shown after each save, anchored to the activity content so it does not
     * depend on a dialog view.
     */
    public void ingredientUpdated(){
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Ingredient updated", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        // Correctly format the Snackbar
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Shown by deleteIngredientAsync just before it pops this screen from the back stack.
     */
    public void ingredientDeleted(){
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Ingredient deleted", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        // Correctly format the Snackbar
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
    /**
     * Opens the data source, then shows either the protection notice (recipe types 0 and 1) or an
     * edit box prefilled with the stored description. Save writes the text with the current
     * dd/MM/yyyy stamp, calls loadAssociatedIngredientByID, relabels and shows a confirmation.
     */
    public void editIngredientDescription(){
        userDataSource.open();
        // The prefill comes from the association row, so it reflects the last value the observer
        // delivered.
        String otherVal = associatedIngredient.getIngredientDescription();
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.edit_ingredient_description));
            // getView is passed as parent only for layout parameters; false keeps the view out of
            // the fragment's hierarchy until setView places it in the dialog.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_description, (ViewGroup) getView(), false);
            final EditText input = (EditText) view.findViewById(R.id.input);
            input.setText(otherVal);
            builder.setView(view);
            builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String m_Text;
                    // The text is saved as typed. An empty box saves an empty description, which
                    // labelTextViews then shows as not yet assigned.
                    m_Text = input.getText().toString();
                    // Save the user entered text to the associated ingredient
                    userDataSource.updateIngredientDescription(associationID, m_Text, getCurrentDateAndTimeString());
                    // After the reload, the association observer relabels the screen when the
                    // LiveData emits the new row.
                    ingredientsViewModel.loadAssociatedIngredientByID();
                    labelTextViews();
                    ingredientUpdated();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
    /**
     * Same protection check, prefill, save and reload flow as editIngredientDescription, applied
     * to the quantity text.
     */
    public void editIngredientQuantity(){
        userDataSource.open();
        String otherVal = associatedIngredient.getIngredientQuantity();
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.edit_ingredient_quantity));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_quantity, (ViewGroup) getView(), false);
            final EditText input = (EditText) view.findViewById(R.id.input);
            input.setText(otherVal);
            builder.setView(view);
            builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String m_Text;
                    m_Text = input.getText().toString();
                    // Save the user entered text to the associated ingredient
                    userDataSource.updateIngredientQuantity(associationID, m_Text, getCurrentDateAndTimeString());
                    ingredientsViewModel.loadAssociatedIngredientByID();
                    labelTextViews();
                    ingredientUpdated();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
    /**
     * Same protection check, prefill, save and reload flow as editIngredientDescription, applied
     * to the concentration text.
     */
    public void editIngredientConcentration(){
        userDataSource.open();
        String otherVal = associatedIngredient.getIngredientConcentration();
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.edit_ingredient_concentration));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_concentration, (ViewGroup) getView(), false);
            final EditText input = (EditText) view.findViewById(R.id.input);
            input.setText(otherVal);
            builder.setView(view);
            builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String m_Text;
                    m_Text = input.getText().toString();
                    // Save the user entered text to the associated ingredient
                    userDataSource.updateIngredientConcentration(associationID, m_Text, getCurrentDateAndTimeString());
                    ingredientsViewModel.loadAssociatedIngredientByID();
                    labelTextViews();
                    ingredientUpdated();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
    /**
     * Builds the checked flags and the current selection from the stored index list, then shows a
     * multi-choice list of PLANT_PARTS unless the recipe is protected. Save joins the selection
     * with semicolons in the order the items were picked, or writes an empty string when nothing
     * is selected.
     */
    public void editIngredientPart(){
        userDataSource.open();
        // array list of selection
        final ArrayList selectedItems = new ArrayList();
        boolean [] checked = new boolean[PLANT_PARTS.length];
        selected_parts = associatedIngredient.getIngredientPlantParts();
        if(selected_parts != null && selected_parts.length() >= 1){
            String[] values = selected_parts.split(";");
            int value;
            for(int z = 0; z < values.length ; z++){
                // Each stored entry must parse as an integer. Out-of-range indexes are ignored and
                // leave their box unchecked.
                value = Integer.parseInt(values[z]);
                if(value < PLANT_PARTS.length && value > -1){
                    checked[value] = true;
                    selectedItems.add(value);
                }
            }
        }
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Cleared before the dialog opens so the save handler appends to an empty string.
            selected_parts = "";
            builder.setTitle(R.string.specify_parts)

                    .setMultiChoiceItems(PLANT_PARTS, checked, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Unchecking removes by value through Integer.valueOf; remove with a
                            // plain int would remove by position instead.
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                selectedItems.add(which);
                            } else if (selectedItems.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                selectedItems.remove(Integer.valueOf(which));
                            }
                        }
                    })
                    .setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!selectedItems.isEmpty()) {
                                // save away list selection
                                for(int i = 0; i < selectedItems.size(); i++){
                                    // Each element was added as a boxed Integer, so the cast
                                    // unboxes it.
                                    int val = (int) selectedItems.get(i);
                                    selected_parts = selected_parts + val + ";";
                                }
                                // Drops the trailing ";". For example, picking 2 and then 0 gives
                                // "2;0;" and then "2;0", which keeps pick order rather than index
                                // order.
                                selected_parts  = selected_parts.substring(0, selected_parts.length()-1);

                                userDataSource.updateIngredientPlantParts(associationID, selected_parts, getCurrentDateAndTimeString());
                                ingredientsViewModel.loadAssociatedIngredientByID();
                                ingredientUpdated();
                            } else {
                                // clear out any old data
                                selected_parts = "";
                                // An empty selection saves an empty string, which labelTextViews
                                // shows as not yet assigned.
                                userDataSource.updateIngredientPlantParts(associationID, selected_parts, getCurrentDateAndTimeString());
                                ingredientsViewModel.loadAssociatedIngredientByID();
                                ingredientUpdated();
                            }
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        // Cancel saves nothing; the dialog button closes the dialog on its own.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    /**
     * Opens a single-choice list of INGREDIENT_TYPES with the stored type preselected. Each tap
     * updates ingredientType, and Save writes that value for the association.
     */
    public void editIngredientType(){
        userDataSource.open();
        // Refreshes ingredientType from the association so the list opens on the stored value.
        ingredientType = associatedIngredient.getType();
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Maps each type label to its index. TreeMap orders entries by label, but the loop
            // below checks every entry, so the order does not matter.
            Map<String, Integer> types_map = new TreeMap<>();
            for (int p = 0; p < INGREDIENT_TYPES.length; p++){
                types_map.put(INGREDIENT_TYPES[p], p);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.select_ingredient_type)
                    .setSingleChoiceItems(INGREDIENT_TYPES, ingredientType, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Looks the tapped label up in types_map. The labels are distinct even
                            // ignoring case, so the result equals which; tapping "Fine powder"
                            // sets 3.
                            String value_selected = INGREDIENT_TYPES[which];
                            // assign old type to value selected
                            for (Map.Entry<String, Integer> entry : types_map.entrySet()) {
                                if (entry.getKey().equalsIgnoreCase(value_selected)) {
                                    ingredientType = entry.getValue();
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel confirms with a Snackbar and closes the dialog without
                            // writing.
                            Snackbar snackbar = Snackbar.make(parentLayout, "Cancelled", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null);
                            // Correctly format the Snackbar
                            View snackbarView = snackbar.getView();
                            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            snackbar.show();
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Saves whatever ingredientType holds, which is the stored type when
                            // no row was tapped.
                            userDataSource.updateIngredientType(associationID, ingredientType, getCurrentDateAndTimeString());
                            ingredientsViewModel.loadAssociatedIngredientByID();
                            ingredientUpdated();
                        }
                    });

            // Not cancelable, so the dialog closes only through Save or Cancel.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    /**
     * Unlike the other text editors, this one prefills from ingredientPreparationNotes, the field
     * filled by the observer, and it does not call labelTextViews right after saving.
     */
    public void editIngredientPreparation(){
        userDataSource.open();
        if(recipeType == 0 || recipeType == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_ingredient_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Add the buttons
            builder.setTitle(getResources().getString(R.string.add_preparation));
            builder.setMessage(getResources().getString(R.string.add_preparation_message));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_ingredient_preparation, (ViewGroup) getView(), false);
            final EditText input = (EditText) view.findViewById(R.id.input);
            input.setText(ingredientPreparationNotes);
            builder.setView(view);

            // Add action buttons
            builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    String m_Text;
                    m_Text = input.getText().toString();
                    // Save the user entered text to the associated ingredient
                    userDataSource.updateIngredientPreparationNote(associationID, m_Text, getCurrentDateAndTimeString());
                    // The preparation section updates when the association observer receives the
                    // reloaded row.
                    ingredientsViewModel.loadAssociatedIngredientByID();
                    ingredientUpdated();

                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
    /**
     * Commits the transaction built by prepareFragment, so prepareFragment must have finished
     * first. It must not run after launchReferencePapersFragment has committed, because a
     * FragmentTransaction can be committed only once.
     */
    public void showArticles(){
        // launch fragment
        fragmentTransaction.replace(R.id.frame_fragment_container, filteredPapersFragment, "FilteredPapersFragment");
        // Adds a back-stack entry named FRAGMENT_TAG, so the back button returns to this screen.
        fragmentTransaction.addToBackStack(FRAGMENT_TAG);
        fragmentTransaction.commit();
    }
    public Date getCurrentDateAndTime() {
        return new Date();
    }
    /**
     * Formats the current date as a two-digit day, two-digit month and four-digit year separated
     * by slashes, with no time of day. The default locale and time zone apply.
     */
    public String getCurrentDateAndTimeString(){
        Date currentDate = getCurrentDateAndTime();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        return dateFormat.format(currentDate);
    }
    // ON RESUME
    @Override
    public void onResume() {
        super.onResume();
    }
    // ----------------------------------------------------------------------------------------------------------------------------------
    // ***** ASYNCHRONOUS ******
    class deleteIngredientAsync extends AsyncTask<String, String, String> {
        /**
         * The progress bar is shown and the data source opened on the main thread before the
         * delete runs.
         */
        @Override
        protected void onPreExecute() { super.onPreExecute(); simpleProgressBar.setVisibility(View.VISIBLE);userDataSource.open();}

        /**
         * Deletes the association row held in associatedIngredient off the main thread.
         */
        @Override protected String doInBackground(String... aurl) {
            userDataSource.deleteIngredient(associatedIngredient);
            return null;
        }

        /**
         * Back on the main thread: confirms, hides the progress bar, closes the data source and
         * pops the back stack to leave this screen.
         */
        @Override protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            ingredientDeleted();
            simpleProgressBar.setVisibility(View.INVISIBLE);
            userDataSource.close();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    /**
     * Does no background work. Its onPostExecute commits the prepared papers transaction on the
     * main thread, at most once.
     */
    class launchReferencePapersFragment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() { super.onPreExecute();}
        @Override protected String doInBackground(String... aurl) {
            return null;
        }

        @Override protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // Null until prepareFragment has run and null again after the first commit, so in both
            // cases a tap only hides the progress bar.
            if (fragmentTransaction != null) {
                // Bundle keys set for PapersFragment: this screen's IDs and recipe type, the
                // request code, editor mode switched on, and a fixed heading string.
                filteredBundle.putLong("ingredient_ID", ingredientID); // pass long
                filteredBundle.putInt("recipe_TYPE", recipeType); // pass integer
                filteredBundle.putLong("recipe_ID", recipeID); // pass long
                filteredBundle.putInt("papers_request_code", INGREDIENT_ARTICLES_REQUEST_CODE);
                filteredBundle.putBoolean("ingredient_links_editor_mode", true);
                filteredBundle.putString("non_specific", "Ingredient References");
                // pass bundle to frag
                filteredPapersFragment.setArguments(filteredBundle);
                fragmentTransaction.replace(R.id.frame_fragment_container, filteredPapersFragment, "FilteredPapersFragment_Ingredient");
                fragmentTransaction.addToBackStack(FRAGMENT_TAG);
                fragmentTransaction.commit();
                // Cleared so the committed transaction is never used again.
                fragmentTransaction = null;
            }
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * In doInBackground, gets the activity's fragment manager, begins a transaction with slide
     * animations for entering and for back navigation, and creates the PapersFragment and its
     * Bundle. launchReferencePapersFragment or showArticles uses these later.
     */
    class prepareFragment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() { super.onPreExecute();}
        @Override protected String doInBackground(String... aurl) {
            // this section runs the new fragment
            fm = getActivity().getSupportFragmentManager();
            // begin transaction
            fragmentTransaction = fm.beginTransaction();

            // open transition
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // Created here so the articles tap only has to fill in the arguments and commit.
            filteredPapersFragment = new PapersFragment();
            filteredBundle = new Bundle();

            return null;
        }

        @Override protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }
    }
    //---------------------------
    // INGREDIENT TYPES
    static final String[] INGREDIENT_TYPES;

    static {
        // Ingredient type labels. The array index is the stored type code, and labelTextViews
        // picks the matching icon by the same index.
        INGREDIENT_TYPES = new String[]{"Raw plant or herb", "Infusion or concoction", "Thick liquid", "Fine powder", "Solid parts", "Grain or seed", "Frozen or ice" };
    }
}
