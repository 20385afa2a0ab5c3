/*
 * Shows one stored recipe and lets the user edit its fields, delete it, share it as text or as an
 * image, and copy it into a new branch recipe. onCreateView reads the arguments, keys four view
 * models to recipe_ID and recipe_TYPE, and registers their observers on staggered delays. Each
 * emission starts a small AsyncTask that rebuilds one shared String field and then calls
 * labelTextViews, which writes the fields into the TextViews. Edits write through UserDataSource
 * and then call loadRecipeByID on the recipes view model. Every screen this fragment opens goes
 * through a fresh transaction from newFragmentTransaction, pushed under the same back stack name.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.UserDataSource;

/**
 * State lives in plain fields that the observers, the background tasks, the dialogs and the share
 * code all share. Only labelTextViews writes the TextViews, so a changed field shows on screen
 * only after the next labelTextViews call.
 */
public class OneRecipeFragment extends Fragment
{
    /**
     * Back stack name given to all five transactions this fragment commits, so popping that entry
     * returns the user to this recipe screen.
     */
    static final String FRAGMENT_TAG = "oneRecipeFragment";
    /**
     * Passed to PapersFragment under "papers_request_code" when the recipe references editor is
     * opened from launchReferencePapersFragment.
     */
    static final int RECIPE_ARTICLES_REQUEST_CODE = 3;
    /**
     * loadStaticIngredientWarningsAsync appends this after the merged ingredient warnings, or uses
     * it alone when fewer than two characters of warnings remain.
     */
    static final String DEFAULT_RECIPE_WARNING = "Always consult with a medical expert before trying a new bioactive recipe.";
    /**
     * Lookup table for the stored plant part numbers, so the order of entries must stay as it is.
     * For example, a stored "0;2" reads as "Flower and Root", and "1;5;6" reads as "Leaf, Bark and
     * Wood".
     */
    static final String[] PLANT_PARTS = {"Flower","Leaf","Root","Fruit","Bud","Bark","Wood",
            "Node","Seed","Shell","Peel","Bulb","Stalk","Other"};
    /**
     * Labels for the multi-choice list in prepareImageShare. Position i here matches position i of
     * picked_items, whose checked states go to ShareRecipeFragment as "selected_sections".
     */
    static final String[] RECIPE_SECTIONS = {"Recipe name", "Author", "Description", "Ingredients", "Preparation", "Application"};
    /**
     * The list index is the stored category number. labelTextViews and getSelectedItems map 0 to 7
     * to these same names in order, and map 8 or any other value to Other.
     */
    static final String[] RECIPE_CATEGORIES = {"Medicinal", "Fitness","Psychoactive","Culinary","Horticultural","Drink","Cocktail", "Science","Other"};
    /**
     * Its scroll position is saved in onPause and before each launch, then restored in onResume.
     */
    ScrollView one_recipe_main_scrollview;
    /**
     * Row containers. setupOptions gives each one a tap hint and a long-press action, and the two
     * editor rows plus the papers row open other screens.
     */
    RelativeLayout title_wrapper,category_wrapper,author_wrapper,description_wrapper,application_wrapper,preparation_wrapper,references_wrapper,
            ingredients_wrapper,results_wrapper,warnings_wrapper,
            ingredients_editor_wrapper,results_editor_wrapper,recipe_papers_wrapper;

    /**
     * Filled only from the cached String fields by labelTextViews, and looked up once by
     * findAllTextViews.
     */
    TextView recipe_title_textview,recipe_creator_textview,recipe_category_textview,recipe_description_textview
            ,recipe_preparation_textview,recipe_applications_textview,
            recipe_results_textview,recipe_warnings_textview,recipe_ingredients_textview,recipe_references_textview;
    /**
     * Set together with the category text in labelTextViews, using the same 0 to 7 mapping.
     */
    ImageView recipeCategoryIcon;
    /**
     * Kept INVISIBLE until the user picks text sharing. getSelectedItems reads their checked state
     * to choose which sections go into the shared text.
     */
    CheckBox title_checkbox,author_checkbox,category_checkbox,description_checkbox,
            application_checkbox,preparation_checkbox,references_checkbox,
            ingredients_checkbox,reports_checkbox,warnings_checkbox;
    /**
     * currentRecipe holds the latest recipe emitted by the recipes view model. The edit dialogs,
     * delete, and the ingredient and image-share launches read it, so they need at least one
     * emission to have arrived.
     */
    private Recipe duplicatedRecipe,currentRecipe;
    View root, parentLayout;
    /**
     * Cached, display-ready copies of the recipe texts, written on background threads and read by
     * labelTextViews, getSelectedItems, calculateRecipeLength and the branch copy.
     * recipeIngredients and recipeWarnings hold text built by the update tasks, not the raw stored
     * values.
     */
    String recipeName,recipeAuthorName,recipeDescription,recipePreparation,recipeApplication="",recipeReports,recipeWarnings="",
            recipeIngredients="",recipeReferences,branchRecipeName,branchAuthorName,recipeModifiedDate,recipeCreatedDate;
    /**
     * -1 until extractBundle reads the arguments or createRecipeBranchAsync stores the new branch
     * id. When there are no arguments, the view model factories receive -1.
     */
    long recipe_ID=-1,ingredient_ID=-1,newBranchID=-1;
    /**
     * recipe_TYPE starts from the arguments and is overwritten by recipeUpdateAsync and the
     * launchers. recipeType comes only from recipe emissions and stays 0 until the first one
     * arrives. pickedCategory is the working value of the category dialog.
     */
    int recipeCategory,pickedCategory, recipeType, recipe_TYPE=-1;
    /**
     * Set by calculateRecipeLength; imageSharePreliminary asks for confirmation when it is true.
     */
    boolean recipeSelected,isRecipeLong=false;
    private UserDataSource userDataSource;
    private RecipesViewModel recipesViewModel;
    private MainViewModel mainViewModel;
    private IngredientsViewModel ingredientsViewModel;
    private ResultsViewModel resultsViewModel;
    /**
     * recipe_ingredients is the emitted ingredient list, replaced by a reversed copy in
     * ingredientsUpdateAsync. staticIngredients is the list whose warnings are merged into
     * recipeWarnings.
     */
    List<Ingredient> recipe_ingredients = new ArrayList<>(), staticIngredients;
    Ingredient staticIngredient;
    List<RecipeResult> recipe_results = new ArrayList<>();
    /**
     * Filled only after observeLinksByRecipeID has been registered, which happens in
     * createRecipeBranchAsync.onPreExecute. The branch copy reads these links to recreate them on
     * the new recipe.
     */
    List<IngredientPaperLink> allLinks=new ArrayList<>();
    List<Paper> linked_papers= new ArrayList<>();
    /**
     * Passed as the list argument of MainViewModelFactory in onCreateView.
     */
    List<Long> empty_list = new ArrayList<>();
    ProgressBar simpleProgressBar;
    /**
     * Count of papers from the last papers emission. It picks the wording of the references text
     * and is passed to ShareRecipeFragment.
     */
    int number_of_links = 0;
    /**
     * The target fragments below are built once by prepareFragment, or by createRecipeBranchAsync
     * for the branch screen, and then given arguments just before each launch.
     */
    OneRecipeFragment singleRecipeFragment;
    IngredientsFragment ingredientsFragment;
    ResultsFragment resultsFragment;
    Bundle ingredientsBundle, resultsBundle,shareBundle, filteredBundle,singleRecipeBundle ;
    ShareRecipeFragment shareRecipeFragment;
    PapersFragment filteredPapersFragment;
    FragmentManager fm;
    /**
     * prepareFragment puts this value into filteredBundle under "list_ID" when it builds the
     * papers fragment.
     */
    long list_ID;
    /**
     * While true, taps on the rows show no hint snackbar. onResume sets it back to false.
     */
    boolean selection_enabled=false;
    /**
     * A value of -1 on both means no position has been saved yet, so onResume does not scroll.
     */
    int scroll_x = -1, scroll_y = -1;
    /**
     * Built by prepareFragment and rebuilt by newFragmentTransaction() before each launch, because
     * a FragmentTransaction can be committed only once.
     */
    FragmentTransaction fragmentTransaction;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, and the
     * recipe to show is passed through the arguments Bundle instead.
     */
    public OneRecipeFragment() { }
    @Override public void onAttach(Context context) { super.onAttach(context); }
    /**
     * Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected would not be
     * called for this fragment.
     */
    @Override public void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); setHasOptionsMenu(true); }
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){ super.onViewCreated(view, savedInstanceState); }

    /**
     * The menu is cleared first so items added by the activity or by earlier fragments do not
     * appear next to the recipe actions.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.one_recipe_menu, menu);}

    /**
     * Returns false even after handling delete, share or branch, so the item is reported as not
     * consumed and the framework may keep dispatching it.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: promptDeleteRecipe();
                break;
            case R.id.share:
               promptShareOptions();
               break;
            case R.id.branch_off:
                promptBranchOff();
                break; }
        return false; }

    /**
     * Builds the view and starts loading. Observers are registered 450 to 799 ms later, each one
     * guarded by getView() so it is skipped if the view is already gone. The progress bar stays
     * visible until recipePapersUpdateAsync hides it.
     */
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Has to run before the factories below, since they are built from recipe_ID and
        // recipe_TYPE.
        extractBundle();
        userDataSource = new UserDataSource(getActivity());
        root = inflater.inflate(R.layout.fragment_one_recipe, container, false);
        // The activity content view serves as the snackbar anchor for the share button.
        parentLayout = getActivity().findViewById(android.R.id.content);
        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);

        // ViewModelProvider(this, factory) scopes each view model to this fragment, so a new
        // OneRecipeFragment for a branch gets its own instances keyed to its own recipe_ID.
        RecipesViewModelFactory recipesViewModelFactory = new RecipesViewModelFactory(getActivity().getApplication(),recipe_TYPE,recipe_ID);
        recipesViewModel =new ViewModelProvider(this,recipesViewModelFactory).get(RecipesViewModel.class);
        IngredientsViewModelFactory ingredientsViewModelFactory = new IngredientsViewModelFactory(getActivity().getApplication(),-1, -1, recipe_ID, -1, recipe_TYPE);
        ingredientsViewModel =new ViewModelProvider(this,ingredientsViewModelFactory).get(IngredientsViewModel.class);
        ResultsViewModelFactory resultsViewModelFactory = new ResultsViewModelFactory(getActivity().getApplication(),-1, recipe_ID);
        resultsViewModel =new ViewModelProvider(this,resultsViewModelFactory).get(ResultsViewModel.class);
        // Supplies both the recipe's papers, watched from the start, and its ingredient–paper
        // links, watched only when a branch is made.
        MainViewModelFactory mainViewModelFactory =new MainViewModelFactory(getActivity().getApplication(),"",-1,-1,
                -1,empty_list,null,-1,recipe_ID,recipe_TYPE);
        mainViewModel =new ViewModelProvider(this,mainViewModelFactory).get(MainViewModel.class);

        // Hidden again in recipePapersUpdateAsync.onPostExecute, so the bar disappears once the
        // first papers emission has been handled.
        simpleProgressBar.setVisibility(View.VISIBLE);

    // Each registration is posted on its own delay, from 450 to 799 ms. All of them run on the
    // main thread after this method returns, so findAllTextViews has already run before any
    // labelTextViews call they trigger.
    new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
        observeRecipeByID(); }}}, 450);
        new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
            observeIngredientsByRecipeID(); }}}, 500);
        new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
            observeResultsByRecipeID(); }}}, 550);
        new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
            observeStaticIngredientsByRecipeID(); }}}, 600);
        new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
            // This registration comes last, and its task is the one that hides the progress bar.
            observePapersByRecipeID(); }}}, 799);

        // The cast assumes the host is an AppCompatActivity with a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.recipe));
        // findAllViews must come before setupOptions and hideAllCheckboxes, which use the wrappers
        // and checkboxes it finds.
        findAllViews();
        setupOptions();
        findAllTextViews();
        hideAllCheckboxes();
        // Creates the target fragments, fm and the first transaction. newFragmentTransaction needs
        // fm, so no launch can work until this task has run.
        new prepareFragment().execute();

        // Runs once, about a second in, on whatever texts have been cached by then. Later edits do
        // not recompute isRecipeLong.
        new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {
            new calculateRecipeLength().execute();  }}}, 999);

        return root; }

    /**
     * Each emission replaces currentRecipe and starts a new recipeUpdateAsync, which copies the
     * fields and relabels the screen.
     */
    public void observeRecipeByID() {
        recipesViewModel.getRecipeByThisID().observe(getViewLifecycleOwner(), new Observer<Recipe>() { @Override
            public void onChanged(final Recipe updatedRecipe) { if(currentRecipe == null) { currentRecipe = updatedRecipe; }
            currentRecipe =updatedRecipe; new recipeUpdateAsync().execute(); }}); }

    /**
     * Copies the recipe's fields into the shared Strings off the main thread, then relabels the
     * screen on the main thread. It also overwrites recipe_TYPE with the stored type.
     */
    class recipeUpdateAsync extends AsyncTask<String, String, String> {  @Override
            protected void onPreExecute() {  super.onPreExecute(); }  @Override
            protected String doInBackground(String... aurl)
            { recipeName = currentRecipe.getRecipeName();
              recipeAuthorName = currentRecipe.getRecipeAuthorName();
              recipeDescription = currentRecipe.getRecipeDescription();
              recipePreparation = currentRecipe.getRecipePreparation();
              recipeCategory = currentRecipe.getRecipeCategory();
              recipeApplication = currentRecipe.getRecipeApplication();
              recipeType = currentRecipe.getRecipeType();
              recipe_TYPE = currentRecipe.getRecipeType();
              // recipeWarnings comes from the recipe only until static ingredients have arrived.
              // After that, loadStaticIngredientWarningsAsync owns the field, so a later recipe
              // emission does not overwrite the merged warnings.
              if(staticIngredients == null) { recipeWarnings = currentRecipe.getRecipeWarnings(); }
              return null; }  @Override
            protected void onPostExecute(String unused) {   super.onPostExecute(unused);
              // onPostExecute runs on the main thread, which is where labelTextViews posts its
              // Handlers.
              labelTextViews(); }}

    /**
     * Each emitted ingredient list replaces recipe_ingredients and starts ingredientsUpdateAsync
     * to rebuild recipeIngredients.
     */
    public void observeIngredientsByRecipeID() {
        ingredientsViewModel.getIngredientsByRecipeID().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() { @Override
            public void onChanged(final List<Ingredient> recipeINGs)
            { if(currentRecipe == null) { recipe_ingredients = recipeINGs; }
              recipe_ingredients =recipeINGs; new ingredientsUpdateAsync().execute(); }}); }

        /**
         * Builds recipeIngredients with one entry per ingredient, separated by a blank line. For
         * example, a type 0 ingredient gives "5 g of Mint from Leaf" and a type 1 ingredient gives
         * "1 cup of Water". Other types are handled like type 1.
         */
        class ingredientsUpdateAsync extends AsyncTask<String, String, String> {  @Override
        protected void onPreExecute() {  super.onPreExecute(); }  @Override
        protected String doInBackground(String... aurl)
        { recipe_ingredients = new ArrayList<>(recipe_ingredients); Collections.reverse(recipe_ingredients); recipeIngredients ="";
            for (Ingredient ingre : recipe_ingredients)
            { String this_ing_quantity = ingre.getIngredientQuantity();
              String this_ing_parts = ingre.getIngredientPlantParts();
              String converted_plant_parts; int this_ing_type =  ingre.getType();
              // A null or empty quantity is shown as "Unspecified quantity".
              if(null==this_ing_quantity||this_ing_quantity.length()<1){this_ing_quantity = "Unspecified quantity";}
              if(null==this_ing_parts || this_ing_parts.length()==0) { converted_plant_parts = "unspecified parts"; }
              else {
                 // Plant parts are stored as ";"-separated indices into PLANT_PARTS
                 String[] plant_parts_array = this_ing_parts.split(";"); converted_plant_parts = "";
                 for (int x = 0; x < plant_parts_array.length; x++)
                 { int pp_number = Integer.parseInt(plant_parts_array[x]);
                   if(pp_number<PLANT_PARTS.length&&pp_number>-1){ int number_of_parts = plant_parts_array.length;
                   // The second-to-last piece gets " and " and every other piece gets ", ". For
                   // "1;5;6" (3 parts): x=0 adds "Leaf, ", x=1 (3-1=2) adds "Bark and ", and x=2
                   // adds "Wood, ".
                   if(number_of_parts > 1 && number_of_parts - x == 2 ){converted_plant_parts=converted_plant_parts+PLANT_PARTS[pp_number]+" and ";}
                   else{converted_plant_parts=converted_plant_parts+PLANT_PARTS[pp_number]+", ";} }}
                 // Removes the last two characters, which are the ", " after the final part:
                 // "Leaf, Bark and Wood, " becomes "Leaf, Bark and Wood".
                 if(converted_plant_parts.length() > 1) {converted_plant_parts = converted_plant_parts.substring(0,converted_plant_parts.length() - 2);}}

             // Only type 0 ingredients carry the " from <parts>" clause.
             if(this_ing_type==0){ recipeIngredients = recipeIngredients+this_ing_quantity+" of "+ingre.getIngredientName()+" from "+converted_plant_parts+"\n\n"; }
             else{ recipeIngredients = recipeIngredients+this_ing_quantity+" of "+ingre.getIngredientName()+"\n\n"; }}

            // Removes the final "\n\n" after the last entry. An empty list leaves
            // recipeIngredients as "", which labelTextViews shows as not_yet_assigned.
            if(recipeIngredients.length() > 2) {recipeIngredients = recipeIngredients.substring(0,recipeIngredients.length() - 2);} return null; }
        @Override
        protected void onPostExecute(String unused) { super.onPostExecute(unused); labelTextViews(); }}

    /**
     * Each emitted results list replaces recipe_results and starts resultsUpdateAsync to rebuild
     * recipeReports.
     */
    public void observeResultsByRecipeID() {
        resultsViewModel.getResultsForThisRecipeID().observe(getViewLifecycleOwner(), new Observer<List<RecipeResult>>() { @Override
            public void onChanged(final List<RecipeResult> updatedResults)
            {if(recipe_results == null) { recipe_results = updatedResults; }
            recipe_results =updatedResults; new resultsUpdateAsync().execute(); }}); }

        /**
         * Builds recipeReports with one line per result, such as "Report for <date added> with a
         * rating of 7.".
         */
        class resultsUpdateAsync extends AsyncTask<String
                , String, String>
        { @Override
            protected void onPreExecute()
        {  super.onPreExecute(); }  @Override
        protected String doInBackground(String... aurl)
        {  if(recipe_results.isEmpty()){ }
            recipeReports = "";

           // Lines keep the order of the emitted list.
           for (RecipeResult res : recipe_results)
        {   int this_rating = res.getSubjectResultRating();
            String rating_clause;
            // 93 marks a result without a rating
            if(this_rating==93) { rating_clause = " with no rating specified.";}
            else{ rating_clause = " with a rating of "+this_rating+".";}
            recipeReports = recipeReports+ "Report for "+res.getDateResultAdded()+rating_clause +"\n"; }

                // Only the final "\n" is removed. An empty list leaves "", and labelTextViews then
                // shows no_results_reported.
                if(recipeReports.length() > 2) {recipeReports = recipeReports.substring(0,recipeReports.length() - 1);} return null; }
        @Override
        protected void onPostExecute(String unused) { super.onPostExecute(unused);  labelTextViews(); }}

    /**
     * Each papers emission replaces linked_papers and starts recipePapersUpdateAsync.
     */
    public void  observePapersByRecipeID() {
        mainViewModel.getRecipePapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        { @Override
            public void onChanged(final List<Paper> current_updated_papers)
        { if(linked_papers== null) { linked_papers=current_updated_papers; }
            linked_papers =current_updated_papers; new recipePapersUpdateAsync().execute(); }}); }

        /**
         * Stores the papers count, relabels the screen, and hides the progress bar that was shown
         * in onCreateView and prepareFragment.
         */
        class recipePapersUpdateAsync extends AsyncTask<String
                 , String, String> {    @Override
            protected void onPreExecute() {  super.onPreExecute(); }  @Override
        protected String doInBackground(String... aurl) {
            // Only the count is used here; the paper objects themselves are not shown on this
            // screen.
            number_of_links= linked_papers.size(); return null; }
        @Override
        protected void onPostExecute(String unused) { super.onPostExecute(unused);

            labelTextViews(); simpleProgressBar.setVisibility(View.INVISIBLE); }}

    /**
     * Registered only from createRecipeBranchAsync.onPreExecute, so each branch made adds one more
     * observer. Each emission replaces allLinks, which the branch copy then recreates on the new
     * recipe.
     */
    public void  observeLinksByRecipeID() {
        mainViewModel.getRecipeLinks().observe(getViewLifecycleOwner(), new Observer<List<IngredientPaperLink>>() {
            @Override public void onChanged(final List<IngredientPaperLink> updatedLinks) {
                if(allLinks== null) { allLinks=updatedLinks; }
                allLinks =updatedLinks; }}); }

    /**
     * Each emission replaces staticIngredients and starts loadStaticIngredientWarningsAsync to
     * rebuild recipeWarnings.
     */
    public void observeStaticIngredientsByRecipeID() {
        ingredientsViewModel.getStaticIngredientsForThisRecipe().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() { @Override
            public void onChanged(final List<Ingredient> extractedStaticIng)
            { if(staticIngredients== null) { staticIngredients= extractedStaticIng; }
               staticIngredients =extractedStaticIng; new loadStaticIngredientWarningsAsync().execute(); }}); }

        /**
         * Merges the ingredients' warning texts into recipeWarnings, keeps each distinct piece
         * once, and adds the default warning at the end. For example, pieces "Sedative;" and
         * "Sedative;Avoid heat;" give the pieces Sedative and Avoid heat, joined by a blank line
         * and then followed by DEFAULT_RECIPE_WARNING.
         */
        class loadStaticIngredientWarningsAsync extends AsyncTask<String, String, String> {
            @Override protected void onPreExecute() { super.onPreExecute(); } @Override protected String doInBackground(String... aurl) {
                recipeWarnings = "";
                // Ingredients with null warnings add nothing. Each text gets its own ";" so it is
                // split apart from the next one.
                for (Ingredient static_ingredient : staticIngredients) { if(static_ingredient.getWarnings() != null){
                        recipeWarnings = recipeWarnings+static_ingredient.getWarnings()+";";} }
            // Drop duplicate warnings shared by several ingredients
            String[] TotalWarnings_array = recipeWarnings.split(";"); Set<String> set = new HashSet<>(Arrays.asList(TotalWarnings_array));
            // A HashSet does not keep the original order, so the order of the merged warnings can
            // differ from the ingredient order. Pieces count as duplicates only when they match
            // exactly before trimming, so " Sedative" and "Sedative" both stay.
            String[] UniqueWarnings_array = set.toArray(new String[0]); recipeWarnings = "";
            // The unique pieces are joined with ";" again so the pass below can trim them and drop
            // the short ones.
            for (int x =0;x<UniqueWarnings_array.length;x++){ recipeWarnings = recipeWarnings+ UniqueWarnings_array[x]+";"; }
            if(recipeWarnings==null) { recipeWarnings =""; }  else
            { String this_array[] = recipeWarnings.split(";"); recipeWarnings = "";
              int x = 0;
                for (; x < this_array.length;x++ ) {
               // Pieces of one character or less, such as a lone space, are dropped. The last
               // piece gets no blank line after it, and each other kept piece is followed by one.
               if(null!=this_array[x]&&this_array[x].length() > 1) {
                 if(this_array.length==x+1){recipeWarnings=recipeWarnings+this_array[x].trim(); }
                 else{recipeWarnings=recipeWarnings+this_array[x].trim()+"\n\n"; }}}}



                // Fewer than 2 characters here means no usable warnings, so the default text
                // stands alone. Otherwise it comes after a blank line. Either way, recipeWarnings
                // is never empty when labelTextViews reads it after this task.
                if(recipeWarnings.length()<2){recipeWarnings = DEFAULT_RECIPE_WARNING;}
                else{ recipeWarnings = recipeWarnings+"\n\n"+DEFAULT_RECIPE_WARNING; } return null; }
            @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); labelTextViews(); }}

        /**
         * Counts space-separated tokens across description, ingredients, preparation and
         * application, and sets isRecipeLong when the total is above 399.
         */
        class calculateRecipeLength extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() { super.onPreExecute(); }
            @Override
            protected String doInBackground(String... aurl) { int recipe_words = 0;
                if(recipeDescription!=null){recipe_words = recipe_words + recipeDescription.split(" ").length;}
                if(recipeIngredients!=null) { recipe_words = recipe_words + recipeIngredients.split(" ").length; }
                if(recipePreparation!=null) { recipe_words = recipe_words + recipePreparation.split(" ").length; }
                if(recipeApplication!=null) { recipe_words = recipe_words + recipeApplication.split(" ").length; }
                // The built ingredients text is counted as it is shown, so quantities, "of" and
                // "from" add to the total.
                Log.i("recipe_words ",String.valueOf(recipe_words));  if(recipe_words >399) {isRecipeLong =true;}
            else{isRecipeLong =false; }
            return null; }
            @Override
            protected void onPostExecute(String unused) {
            super.onPostExecute(unused); } }

        /**
         * Builds the share, ingredients, results and papers fragments, their Bundles, fm and a
         * first transaction once, so each launch only has to set arguments and commit.
         */
        class prepareFragment extends AsyncTask<String, String, String> {
            @Override protected void onPreExecute() { super.onPreExecute(); simpleProgressBar.setVisibility(View.VISIBLE); }
            @Override protected String doInBackground(String... aurl)
            { long timer = System.nanoTime();
                shareRecipeFragment = new ShareRecipeFragment();
                ingredientsFragment = new IngredientsFragment();
                ingredientsBundle = new Bundle();
                resultsFragment = new ResultsFragment();
                resultsBundle = new Bundle();
                // filteredBundle stays the same instance. launchReferencePapersFragment later adds
                // its keys to it next to list_ID.
                filteredPapersFragment = new PapersFragment(); filteredBundle = new Bundle(); filteredBundle.putLong("list_ID",list_ID); filteredPapersFragment.setArguments(filteredBundle);
                // Each transaction is begun on the activity's fragment manager, so the screens it
                // opens replace this fragment in the activity's frame_fragment_container.
                fm = getActivity().getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                // Converts nanoseconds to milliseconds for the log. For example, 2,500,000 ns is
                // logged as 2.5.
                double elapsedTimeMillis = (double)(System.nanoTime()-timer) / 1000000.0;
                Log.i("timer prepareFragment DURATION ",String.valueOf(elapsedTimeMillis));
                return null; }
            @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); }}

        /**
         * Starts a new transaction with the standard animations, for one launch.
         */
        private FragmentTransaction newFragmentTransaction() {
            // Uses fm from prepareFragment, so it must not be called before that task has run.
            fragmentTransaction = fm.beginTransaction();
            // The four animations are enter, exit, popEnter and popExit: new screens slide in from
            // the right, and going back slides them out to the right.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            return fragmentTransaction; }

        /**
         * Looks up the row wrappers, the checkboxes and the category icon in root, so it must run
         * after root is inflated.
         */
        public void findAllViews()
        {
            one_recipe_main_scrollview = root.findViewById(R.id.one_recipe_main_scrollview);    title_wrapper = root.findViewById(R.id.recipe_title_wrapper);    category_wrapper = root.findViewById(R.id.recipe_category_wrapper);    author_wrapper = root.findViewById(R.id.recipe_author_wrapper);    description_wrapper = root.findViewById(R.id.recipe_description_wrapper);    preparation_wrapper = root.findViewById(R.id.recipe_preparation_wrapper);    application_wrapper = root.findViewById(R.id.recipe_applications_wrapper);    ingredients_wrapper = root.findViewById(R.id.recipe_ingredients_wrapper);    ingredients_editor_wrapper = root.findViewById(R.id.recipe_ingredients_editor);    results_wrapper = root.findViewById(R.id.recipe_reports_wrapper);    results_editor_wrapper = root.findViewById(R.id.recipe_reports_editor);    warnings_wrapper = root.findViewById(R.id.recipe_warnings_wrapper);    references_wrapper = root.findViewById(R.id.recipe_references_wrapper);    recipe_papers_wrapper = root.findViewById(R.id.recipe_papers_viewer);    title_checkbox = root.findViewById(R.id.checkbox_recipe_title);   category_checkbox = root.findViewById(R.id.checkbox_recipe_category);   recipeCategoryIcon=root.findViewById(R.id.recipe_category_icon); author_checkbox=root.findViewById(R.id.checkbox_recipe_author);    description_checkbox = root.findViewById(R.id.checkbox_recipe_description);    preparation_checkbox = root.findViewById(R.id.checkbox_recipe_preparation);    application_checkbox = root.findViewById(R.id.checkbox_recipe_application);    ingredients_checkbox = root.findViewById(R.id.checkbox_recipe_ingredients);    warnings_checkbox = root.findViewById(R.id.checkbox_recipe_warnings);    reports_checkbox = root.findViewById(R.id.checkbox_recipe_reports);    references_checkbox = root.findViewById(R.id.checkbox_recipe_references); }

        /**
         * Looks up the TextViews that labelTextViews writes. Any labelTextViews call made before
         * this runs would hit null views.
         */
        public void findAllTextViews() {   recipe_title_textview = root.findViewById(R.id.recipe_title_content);   recipe_creator_textview = root.findViewById(R.id.recipe_author_content);   recipe_category_textview=root.findViewById(R.id.recipe_category_content);   recipe_description_textview = root.findViewById(R.id.recipe_description_content);   recipe_preparation_textview = root.findViewById(R.id.recipe_preparation_content);   recipe_applications_textview=root.findViewById(R.id.recipe_applications_content);   recipe_ingredients_textview=root.findViewById(R.id.recipe_ingredients_content); recipe_warnings_textview=root.findViewById(R.id.recipe_warnings_content);   recipe_results_textview=root.findViewById(R.id.recipe_reports_content);   recipe_references_textview=root.findViewById(R.id.recipe_references_content); }

        /**
         * Posts ten label updates 50 to 210 ms apart. Each one reads the shared field when it
         * runs, not when it is posted, and is skipped once the view is gone. Five update tasks and
         * four edit dialogs call it, so the same labels are often rewritten several times in a
         * row.
         */
        public void labelTextViews()
        {
            // The title is shown as it is, with no placeholder for an empty value.
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null) {recipe_title_textview.setText(recipeName); }}}, 50);
            // Author names shorter than 2 characters are shown as not_yet_assigned.
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(null==recipeAuthorName||recipeAuthorName.length() < 2) { recipe_creator_textview.setText(R.string.not_yet_assigned); }
              else { recipe_creator_textview.setText(recipeAuthorName); }}}}, 60);
            // Category numbers 0 to 7 each have their own icon and string. Any other value,
            // including 8 for Other, gets the pending icon and the other string.
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(recipeCategory==0) { recipeCategoryIcon.setImageResource(R.drawable.baseline_local_hospital_36dp); recipe_category_textview.setText(getResources().getString(R.string.medicinal)); }
             else if(recipeCategory==1) { recipeCategoryIcon.setImageResource(R.drawable.baseline_directions_run_36dp); recipe_category_textview.setText(getResources().getString(R.string.fitness)); }
             else if(recipeCategory==2) { recipeCategoryIcon.setImageResource(R.drawable.baseline_psychology_36dp); recipe_category_textview.setText(getResources().getString(R.string.psychoactive)); }
             else if(recipeCategory==3) { recipeCategoryIcon.setImageResource(R.drawable.baseline_restaurant_menu_36dp); recipe_category_textview.setText(getResources().getString(R.string.cuisine)); }
             else if(recipeCategory==4) { recipeCategoryIcon.setImageResource(R.drawable.baseline_compost_36dp); recipe_category_textview.setText(getResources().getString(R.string.horticulture)); }
             else if(recipeCategory==5) { recipeCategoryIcon.setImageResource(R.drawable.baseline_local_cafe_36dp); recipe_category_textview.setText(getResources().getString(R.string.drink)); }
             else if(recipeCategory==6) { recipeCategoryIcon.setImageResource(R.drawable.baseline_local_bar_36dp);  recipe_category_textview.setText(getResources().getString(R.string.cocktail)); }
             else if(recipeCategory==7) { recipeCategoryIcon.setImageResource(R.drawable.baseline_science_36dp); recipe_category_textview.setText(getResources().getString(R.string.science)); }
             else { recipeCategoryIcon.setImageResource(R.drawable.baseline_pending_36dp); recipe_category_textview.setText(getResources().getString(R.string.other)); }}}}, 70);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(null==recipeDescription||recipeDescription.length() < 2) {  recipe_description_textview.setText(R.string.not_yet_assigned); }
             else { recipe_description_textview.setText(recipeDescription); }
           }}}, 80);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(null ==recipePreparation||recipePreparation.length() < 2) {  recipe_preparation_textview.setText(R.string.not_yet_assigned); }
               else { recipe_preparation_textview.setText(recipePreparation); }}}}, 90);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(null==recipeApplication||recipeApplication.length() < 2) {  recipe_applications_textview.setText(R.string.not_yet_assigned); }
               else { recipe_applications_textview.setText(recipeApplication); }}}}, 100);
            // Warnings shorter than 2 characters show not_known. Once static ingredients have been
            // merged, the default warning text is always present.
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            { if(null==recipeWarnings||recipeWarnings.length() < 2) {  recipe_warnings_textview.setText(R.string.not_known); }
               else { recipe_warnings_textview.setText(recipeWarnings); }}}}, 120);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null) {
            if(null==recipeIngredients||recipeIngredients =="") { recipe_ingredients_textview.setText(R.string.not_yet_assigned); }
            else { recipe_ingredients_textview.setText(recipeIngredients); }}}}, 150);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null) {
            // Report text shorter than 2 characters, including an empty results list, shows
            // no_results_reported.
            if(recipeReports == null || recipeReports.length() < 2) {recipe_results_textview.setText(R.string.no_results_reported);} else {recipe_results_textview.setText(recipeReports); }}}}, 180);
            new Handler().postDelayed(new Runnable() {public void run() {if(getView() != null)
            {     String out_string;
                 // The wording depends on the count. For example, 0 says there are no references
                 // yet, 1 says "1 article." and 3 says "3 articles."
                 if(number_of_links ==0) {out_string = "This recipe does not yet have any references. References can be added by accessing each ingredient individually.";}
             else if(number_of_links ==1){out_string = "This recipe has links to " + number_of_links + " article." + " References can be modified in the ingredient's references editor.";}
             else { out_string = "This recipe has links to " + number_of_links + " articles." + " References can be modified in the ingredient's references editor."; }
                 recipe_references_textview.setText(out_string); }}}, 210); }

    /**
     * Wires the rows. A tap shows a hint unless selection_enabled is true. A long press on an
     * editable row vibrates for 100 ms and opens that field's edit dialog. The two editor rows and
     * the papers row open other screens.
     */
    public void setupOptions()
    {
        // The title, author, category, description, preparation and application rows follow the
        // same tap-hint and long-press-edit pattern.
        title_wrapper.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { if
            (!selection_enabled) { Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);
            View sbView = snackbar.getView();   ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();  layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show(); }}});
        // Vibrator.vibrate needs the VIBRATE permission, and getActivity() must not be null when
        // the long press fires.
        title_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) {  ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipeTitle(); return true; }});

        author_wrapper.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { if
            (!selection_enabled) { Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);
            View sbView = snackbar.getView(); ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        author_wrapper.setOnLongClickListener(new View.OnLongClickListener() {  @Override public boolean onLongClick(View v) {   ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipeAuthor(); return true; }});

        category_wrapper.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {if (!selection_enabled) { Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);
            View sbView = snackbar.getView(); ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        category_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) { ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipeCategory(); return true; }});

        description_wrapper.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { if 
            (!selection_enabled) { Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);    
            View sbView = snackbar.getView();   ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();   layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        description_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override  public boolean onLongClick(View v) {   ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipeDescription(); return true; }});

        preparation_wrapper.setOnClickListener(new View.OnClickListener() {  @Override public void onClick(View v) {  if    
            (!selection_enabled) { Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);   
            View sbView = snackbar.getView();  ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        preparation_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) {  ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipePreparation(); return true; }});

        application_wrapper.setOnClickListener(new View.OnClickListener() {  @Override public void onClick(View v) { if 
            (!selection_enabled) {  Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT) .setAction("Action", null);
            View sbView = snackbar.getView();  ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        application_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) {  ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            editRecipeApplications(); return true; }});

        ingredients_wrapper.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { if
            (!selection_enabled) {  Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.open_editor_to_modify), Snackbar.LENGTH_SHORT) .setAction("Action", null);
             View sbView = snackbar.getView();ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        // Returning true consumes the long press, so no tap hint follows it. The ingredients,
        // warnings and results rows do nothing else on a long press.
        ingredients_wrapper.setOnLongClickListener(new View.OnLongClickListener() {  @Override public boolean onLongClick(View v) { return true; }});

        warnings_wrapper.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {if
            (!selection_enabled) {    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.health_warnings), Snackbar.LENGTH_SHORT) .setAction("Action", null);
            View sbView = snackbar.getView(); ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        warnings_wrapper.setOnLongClickListener(new View.OnLongClickListener() {@Override public boolean onLongClick(View v) { return true; }});

        results_wrapper.setOnClickListener(new View.OnClickListener() { @Override  public void onClick(View v) {  if
        (!selection_enabled) {  Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.open_editor_to_modify), Snackbar.LENGTH_SHORT) .setAction("Action", null);
         View sbView = snackbar.getView(); ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }}});
        results_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) { return true; }});

        // The references row does nothing on a tap; only its long press shows the
        // no_options_available hint.
        references_wrapper.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) {   if
            (!selection_enabled) {  } }});
        references_wrapper.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v)
        {      Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT).setAction("Action", null);
            View sbView = snackbar.getView(); ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();  layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); return true; }});

        // Each click starts a new AsyncTask, which saves the scroll position on the main thread
        // and then sets up and commits the transaction.
        ingredients_editor_wrapper.setOnClickListener(new View.OnClickListener() { @Override  public void onClick(View v) {  new launchOneIngredientFragment().execute(); }});

        results_editor_wrapper.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {  new launchOneResultFragment().execute(); }});

        recipe_papers_wrapper.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {     new launchReferencePapersFragment().execute(); }}); }

        /**
         * Opens the ingredient editor for this recipe. onPreExecute saves the scroll position on
         * the main thread so onResume can restore it when the user comes back.
         */
        class launchOneIngredientFragment extends AsyncTask<String, String, String>
        { @Override protected void onPreExecute() { super.onPreExecute(); scroll_x = one_recipe_main_scrollview.getScrollX(); scroll_y = one_recipe_main_scrollview.getScrollY(); }
            @Override protected String doInBackground(String... aurl)
            { recipe_TYPE=currentRecipe.getRecipeType(); recipe_ID =currentRecipe.getId();   ingredientsBundle.putLong("recipe_ID",recipe_ID);
                ingredientsBundle.putInt("recipe_TYPE", recipe_TYPE);   ingredientsFragment.setArguments(ingredientsBundle); newFragmentTransaction().replace(R.id.frame_fragment_container, ingredientsFragment, "IngredientsFragment");
                fragmentTransaction.addToBackStack(FRAGMENT_TAG); fragmentTransaction.commit(); return null; }
            @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); }}

        class launchOneResultFragment extends AsyncTask<String, String, String>
        {   @Override protected void onPreExecute() { super.onPreExecute(); scroll_x = one_recipe_main_scrollview.getScrollX(); scroll_y = one_recipe_main_scrollview.getScrollY(); }
            @Override protected String doInBackground(String... aurl)
            { resultsBundle.putLong("recipe_ID", recipe_ID);
             resultsFragment.setArguments(resultsBundle); newFragmentTransaction().replace(R.id.frame_fragment_container, resultsFragment, "ResultsFragment");
             fragmentTransaction.addToBackStack(FRAGMENT_TAG); fragmentTransaction.commit(); return null; }
            @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); }}

        class launchReferencePapersFragment extends AsyncTask<String, String, String>
        {   @Override protected void onPreExecute() { super.onPreExecute(); scroll_x = one_recipe_main_scrollview.getScrollX(); scroll_y = one_recipe_main_scrollview.getScrollY(); }
            @Override protected String doInBackground(String... aurl)
            {            filteredBundle.putLong("recipe_ID",recipe_ID);
                         // The type comes from recipeType, the value of the last recipe emission,
                         // not from the recipe_TYPE argument.
                         filteredBundle.putInt("recipe_TYPE", recipeType);
                         filteredBundle.putLong("ingredient_ID",-1);
                         filteredBundle.putString("non_specific","Recipe References");
                         filteredBundle.putBoolean("recipe_links_editor_mode",true);
                         // RECIPE_ARTICLES_REQUEST_CODE, which is 3, goes under
                         // "papers_request_code".
                         filteredBundle.putInt("papers_request_code",RECIPE_ARTICLES_REQUEST_CODE);
                         filteredPapersFragment.setArguments(filteredBundle); newFragmentTransaction().replace(R.id.frame_fragment_container, filteredPapersFragment, "FilteredPapersFragment_Recipe");
                         fragmentTransaction.addToBackStack(FRAGMENT_TAG); fragmentTransaction.commit(); return null; }
            @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); }}

        /**
         * Bundle.getLong and getInt return 0 for keys that are missing. Without any arguments, the
         * fields keep their -1 defaults.
         */
        public void extractBundle()   {Bundle bundle = getArguments();
        if (getArguments() != null) {recipe_ID = bundle.getLong("recipe_ID"); recipe_TYPE = bundle.getInt("recipe_TYPE"); ingredient_ID = bundle.getLong("ingredient_ID"); }}

        /**
         * Types 0 and 1 are protected and only get an informational dialog. Since recipeType stays
         * 0 until the first recipe emission, a delete requested before then is refused as well.
         */
        public void promptDeleteRecipe()   { if(recipeType ==0 || recipeType ==1)
        { AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
          builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_delete_message));
          builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
          {  dialog.dismiss(); }});
          builder.setCancelable(true); builder.create(); builder.show(); }
      else {AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_recipe);
            builder.setMessage(R.string.delete_current_recipe_message)   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {    @Override public void onClick(DialogInterface dialog, int id)
            {  new deleteRecipeAsync().execute(); } })  .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
            {    @Override public void onClick(DialogInterface dialog, int id)
            {    dialog.dismiss();} });
            builder.create().show();}}


        /**
         * Opens the data source on the main thread, deletes currentRecipe in the background, then
         * shows the snackbar, closes the data source and pops this screen.
         */
        class deleteRecipeAsync extends AsyncTask<String, String, String> {

          @Override protected void onPreExecute() { super.onPreExecute(); simpleProgressBar.setVisibility(View.VISIBLE); userDataSource.open(); }

          /**
           * Deletes the recipe object from the last emission.
           */
          @Override protected String doInBackground(String... aurl)
          { userDataSource.deleteRecipe(currentRecipe); return null; }

          @Override
          protected void onPostExecute(String unused) {
            // recipeDeleted anchors to the activity content view, so the snackbar is still visible
            // after this fragment has been popped.
            super.onPostExecute(unused); recipeDeleted(); simpleProgressBar.setVisibility(View.INVISIBLE); userDataSource.close();
            // popBackStack pops the top back stack entry, which returns the user to the screen
            // shown before this one.
            getActivity().getSupportFragmentManager().popBackStack(); }
        }
      public Date getCurrentDateAndTime() { return new Date();}
      /**
       * Formats today's date as day/month/year, with two-digit day and month and a four-digit
       * year, in the default locale. Every edit and branch call passes this string as its modified
       * date.
       */
      public String getCurrentDateAndTimeString() { return new SimpleDateFormat("dd/MM/yyyy").format(new Date()); }

      /**
       * Creates a recipe with duplicatedRecipe's name and type, stamped with today's date string,
       * and shows the progress bar while it runs.
       */
      class createRecipeAsync extends AsyncTask<String, String, String> {

        @Override protected void onPreExecute() { super.onPreExecute(); simpleProgressBar.setVisibility(View.VISIBLE); }

        @Override protected String doInBackground(String... aurl)
        { userDataSource.createRecipe(duplicatedRecipe.getRecipeName(), duplicatedRecipe.getRecipeType(), getCurrentDateAndTimeString()); return null; }
        @Override protected void onPostExecute(String unused) {   super.onPostExecute(unused); simpleProgressBar.setVisibility(View.INVISIBLE); }}

      /**
       * Full-width, long-duration snackbar on the activity content view.
       */
      public void recipeDeleted() { Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Recipe deleted", Snackbar.LENGTH_LONG) .setAction("Action", null); View sbView = snackbar.getView();  ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }

        public void recipeUpdated() {  Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Recipe updated", Snackbar.LENGTH_LONG) .setAction("Action", null);
            View sbView = snackbar.getView();  ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams(); layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show(); }

          /**
           * Local recipeName and recipeType hide the fields, so the protection check and the
           * prefilled text come from currentRecipe itself. An empty new title is saved as the
           * new_recipe string.
           */
          public void editRecipeTitle() {userDataSource.open(); String recipeName = currentRecipe.getRecipeName(); int recipeType = currentRecipe.getRecipeType();
           if(recipeType ==0 || recipeType ==1){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which)
            {  dialog.dismiss(); } }); builder.setCancelable(true); builder.create(); builder.show(); }
            else { AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); builder.setTitle(getResources().getString(R.string.edit_recipe_title));
            // getView() is given as the parent only to build layout params; with attachToRoot set
            // to false the inflated view is not added to it.
            final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.create_recipe,(ViewGroup)getView(), false); final EditText input_ET = input_view.findViewById(R.id.input); if(null!=recipeName){input_ET.setText(recipeName);}
            builder.setView(input_view); builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
            {  dialog.dismiss(); String newRecipeTitle = input_ET.getText().toString(); if(newRecipeTitle.length() < 1) { newRecipeTitle = getResources().getString(R.string.new_recipe);  }
               // Writes by recipe_ID, then calls loadRecipeByID. The labelTextViews call right
               // after it still reads the old cached fields, and the new title appears once
               // recipeUpdateAsync runs after the next recipe emission.
               userDataSource.updateRecipeName(recipe_ID, newRecipeTitle, getCurrentDateAndTimeString()); recipesViewModel.loadRecipeByID(); labelTextViews(); recipeUpdated(); }});
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which)
            {   dialog.cancel();   }}); builder.show(); }}

            /**
             * Same protection check and save flow as the title, plus a reserved-name check on the
             * typed author. A reserved name reopens this dialog through authorNameReserved.
             */
            public void editRecipeAuthor() {userDataSource.open(); String recipeAuthorName = currentRecipe.getRecipeAuthorName(); final int recipeType = currentRecipe.getRecipeType();
            if(recipeType ==0 || recipeType ==1){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
              builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message)); builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
              { dialog.dismiss(); } });
              builder.setCancelable(true); builder.create(); builder.show(); }
            else { AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); builder.setTitle(getResources().getString(R.string.edit_recipe_author));
            final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_author,(ViewGroup)getView(), false); final EditText input_ET = input_view.findViewById(R.id.input); if(null!=recipeAuthorName){input_ET.setText(recipeAuthorName);}
            builder.setView(input_view); builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
            {  String newAuthorName = input_ET.getText().toString();
              // Author names built from these words are reserved
              String[] name_array = newAuthorName.split(" "); boolean wordsMatch_P =false; boolean wordsMatch_R =false;boolean wordsMatch_A =false;  boolean wordsMatch_T =false;  for (int x =0;x<name_array.length;x++)
               {if(name_array[x].equalsIgnoreCase("Plants")){wordsMatch_P = true; }
                if(name_array[x].equalsIgnoreCase("Research")){wordsMatch_R = true;}
                if(name_array[x].equalsIgnoreCase("App")){wordsMatch_A = true;} if(name_array[x].equalsIgnoreCase("Team")){wordsMatch_T = true;} }
              // Reserved when the name contains Plants, Research and App; or Plants, Research and
              // Team; or App and Team together. For example, "App Team" and "research plants team"
              // are rejected, while "Research Team" is saved.
              if(wordsMatch_P == true&&wordsMatch_R == true&wordsMatch_A == true){ authorNameReserved(); }
              else  if(wordsMatch_P == true&&wordsMatch_R == true&wordsMatch_T == true){ authorNameReserved(); }
              else  if(wordsMatch_P == true&&wordsMatch_R == true&wordsMatch_T == true&&wordsMatch_A == true){ authorNameReserved(); }
              else  if( wordsMatch_A == true&&wordsMatch_T == true){ authorNameReserved(); }
              else { dialog.dismiss();  if(newAuthorName.length() < 1)
                { if(recipeType ==2){newAuthorName=getResources().getString(R.string.app_user);} else if(recipeType ==3){newAuthorName=getResources().getString(R.string.other);}}
                // An empty author is saved as app_user for type 2 and as other for type 3. For any
                // other type it is saved empty, which labelTextViews shows as not_yet_assigned.
                userDataSource.updateRecipeAuthorName(recipe_ID, newAuthorName, getCurrentDateAndTimeString()); recipesViewModel.loadRecipeByID();  labelTextViews();  recipeUpdated();}}});
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
            {dialog.cancel();  }}); builder.show(); }}

          /**
           * After OK, the author dialog opens again, prefilled from currentRecipe, so the rejected
           * text is not carried over.
           */
          public void authorNameReserved()
          {AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
           builder.setTitle(R.string.name_reserved); builder.setMessage(R.string.name_reserved_message)
            .setPositiveButton(R.string. dialog_ok, new DialogInterface.OnClickListener() { @Override  public void onClick(DialogInterface dialog, int id)
             {dialog.dismiss(); editRecipeAuthor(); } }); builder.setCancelable(true); builder.create().show(); }

          /**
           * pickedCategory starts from the stored category, so the list opens with it checked.
           * Each tap updates pickedCategory, and only Save writes it.
           */
          public void editRecipeCategory() { userDataSource.open(); pickedCategory=currentRecipe.getRecipeCategory(); int recipeType = currentRecipe.getRecipeType();
           if(recipeType ==0 || recipeType ==1)
           {     AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme); builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message));
             builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() { @Override  public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
            builder.setCancelable(true); builder.create(); builder.show();
           }else{
            // The list shows all nine RECIPE_CATEGORIES, so the value saved is always between 0
            // and 8.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  builder.setTitle(R.string.choose_category)
            .setSingleChoiceItems(RECIPE_CATEGORIES, pickedCategory, new DialogInterface.OnClickListener() { @Override  public void onClick(DialogInterface dialog, int which)
            { pickedCategory =which; }})   .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() { @Override  public void onClick(DialogInterface dialog, int id)
            {dialog.cancel();}})  .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) { userDataSource.updateRecipeCategory(recipe_ID, pickedCategory, getCurrentDateAndTimeString());  recipesViewModel.loadRecipeByID(); recipeUpdated(); } });
            builder.create().show(); }}

          /**
           * The dialog is prefilled from currentRecipe. Text is saved exactly as typed, even when
           * empty, and labelTextViews shows fewer than 2 characters as not_yet_assigned.
           */
          public void editRecipeDescription() { userDataSource.open(); String recipeDescription = currentRecipe.getRecipeDescription(); int recipeType = currentRecipe.getRecipeType();
            if(recipeType ==0 || recipeType ==1){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                  builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message)); builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                  { @Override  public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}});   builder.setCancelable(true); builder.create(); builder.show(); }
            else{ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  builder.setTitle(getResources().getString(R.string.edit_recipe_description));
            final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_description,(ViewGroup)getView(), false); final EditText input_ET = input_view.findViewById(R.id.input); if(null!=recipeDescription){input_ET.setText(recipeDescription);}
            // The save path is the same as for the title: dismiss, write by recipe_ID, reload,
            // relabel, snackbar.
            builder.setView(input_view); builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
             { dialog.dismiss(); String newRecipeDescription = input_ET.getText().toString(); userDataSource.updateRecipeDescription(recipe_ID, newRecipeDescription, getCurrentDateAndTimeString());  recipesViewModel.loadRecipeByID(); labelTextViews();  recipeUpdated();  } }); builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
             { @Override public void onClick(DialogInterface dialog, int which)  {  dialog.cancel();   }}); builder.show(); }}

          /**
           * Same flow as the description, writing through updateRecipePreparationInstructions with
           * no default for empty text.
           */
          public void editRecipePreparation() { userDataSource.open();  String recipePreparation = currentRecipe.getRecipePreparation(); int recipeType = currentRecipe.getRecipeType();
            if(recipeType ==0 || recipeType ==1){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                  builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message)); builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                  {   @Override   public void onClick(DialogInterface dialog, int which) { dialog.dismiss();  } }); builder.setCancelable(true); builder.create(); builder.show(); }

            else{AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  builder.setTitle(getResources().getString(R.string.edit_recipe_instructions));
            final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_instructions,(ViewGroup)getView(), false); final EditText input_ET = input_view.findViewById(R.id.input); if(null!=recipePreparation){input_ET.setText(recipePreparation);}
            // The prepared text is saved exactly as typed; there is no length check.
            builder.setView(input_view); builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {  @Override  public void onClick(DialogInterface dialog, int which)
            { dialog.dismiss(); String   newRecipePrep = input_ET.getText().toString(); userDataSource.updateRecipePreparationInstructions(recipe_ID, newRecipePrep, getCurrentDateAndTimeString());  recipesViewModel.loadRecipeByID(); labelTextViews(); recipeUpdated(); } });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.cancel(); } }); builder.show(); }}

          /**
           * Same flow as the description, writing through updateRecipeApplications.
           */
          public void editRecipeApplications() { userDataSource.open(); String recipeApplication = currentRecipe.getRecipeApplication(); int recipeType = currentRecipe.getRecipeType();
                   if(recipeType ==0 || recipeType ==1){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                              builder.setTitle(getResources().getString(R.string.protected_recipe)); builder.setMessage(getResources().getString(R.string.protected_recipe_message)); builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                              { @Override public void onClick(DialogInterface dialog, int which)  { dialog.dismiss(); } });  builder.setCancelable(true); builder.create(); builder.show();}

                  else{AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); builder.setTitle(getResources().getString(R.string.edit_recipe_application));
                  final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.edit_recipe_applications,(ViewGroup)getView(), false); final EditText input_ET = input_view.findViewById(R.id.input); if(null!=recipeApplication){input_ET.setText(recipeApplication);}
                  // The typed application text is saved as it is, with today's date string.
                  builder.setView(input_view);  builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener()
            { @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); String  newRecipeAppType = input_ET.getText().toString(); userDataSource.updateRecipeApplications(recipe_ID, newRecipeAppType, getCurrentDateAndTimeString());  recipesViewModel.loadRecipeByID(); labelTextViews();  recipeUpdated(); } });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which)
            { dialog.cancel(); } }); builder.show(); }}

        /**
         * Shows the ten section checkboxes for text sharing. getSelectedItems reads them when the
         * share button is tapped.
         */
        public void showAllCheckboxes()
        {  title_checkbox.setVisibility(View.VISIBLE);   author_checkbox.setVisibility(View.VISIBLE);    category_checkbox.setVisibility(View.VISIBLE);    description_checkbox.setVisibility(View.VISIBLE);
            preparation_checkbox.setVisibility(View.VISIBLE);   application_checkbox.setVisibility(View.VISIBLE);    ingredients_checkbox.setVisibility(View.VISIBLE);   warnings_checkbox.setVisibility(View.VISIBLE);
            reports_checkbox.setVisibility(View.VISIBLE);    references_checkbox.setVisibility(View.VISIBLE); }

        /**
         * INVISIBLE, not GONE, keeps each checkbox's space in the layout, so the rows do not shift
         * when the checkboxes appear.
         */
        public void hideAllCheckboxes()
        {    title_checkbox.setVisibility(View.INVISIBLE);  author_checkbox.setVisibility(View.INVISIBLE);  category_checkbox.setVisibility(View.INVISIBLE);   description_checkbox.setVisibility(View.INVISIBLE);
            preparation_checkbox.setVisibility(View.INVISIBLE);  application_checkbox.setVisibility(View.INVISIBLE); ingredients_checkbox.setVisibility(View.INVISIBLE);warnings_checkbox.setVisibility(View.INVISIBLE);
            reports_checkbox.setVisibility(View.INVISIBLE); references_checkbox.setVisibility(View.INVISIBLE); }

        /**
         * Clears all ten selections so the next text share starts with nothing checked.
         */
        public void resetCheckboxes()
        {    title_checkbox.setChecked(false);    author_checkbox.setChecked(false);  category_checkbox.setChecked(false); description_checkbox.setChecked(false);
            preparation_checkbox.setChecked(false);   application_checkbox.setChecked(false);   ingredients_checkbox.setChecked(false);   warnings_checkbox.setChecked(false);
            reports_checkbox.setChecked(false);   references_checkbox.setChecked(false); }

        /**
         * Each call sets a new click listener, replacing the last one. A click shares the checked
         * sections through ACTION_SEND as plain text, then hides the button and clears the
         * selection.
         */
        public void setupShareFAB(){FloatingActionButton shareFAB = root.findViewById(R.id.fab_share_result); shareFAB.setVisibility(View.VISIBLE);
        shareFAB.setOnClickListener(new View.OnClickListener() {public void onClick(View view)
        {  Snackbar snackbar = Snackbar.make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT) .setAction("Action", null);   View sbView = snackbar.getView();
           ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();  layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;   snackbar.show();
           // getSelectedItems is read before resetCheckboxes below, since it depends on the
           // current checked states.
           Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); String shareBody = getSelectedItems(); sharingIntent.setType("text/plain");
           sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject)); sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
           // createChooser lets the user pick the app to share with, titled by share_using.
           startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));
           // Hiding and resetting right after the chooser starts means each text share needs a new
           // choice from the menu.
           hideShareFAB();  hideAllCheckboxes(); resetCheckboxes(); }});}

          /**
           * GONE removes the button from the layout until setupShareFAB shows it again.
           */
          public void hideShareFAB(){ FloatingActionButton shareFAB = root.findViewById(R.id.fab_share_result);  shareFAB.setVisibility(View.GONE); }

          /**
           * Item 0 (Text) leads to checkbox selection, and item 1 (Image) leads to the section
           * picker, through the length check in imageSharePreliminary.
           */
          public void promptShareOptions(){ AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());   builder.setTitle(getResources().getString(R.string.share_prompt_title));
                String[] types ={"Text","Image"};
                         builder.setItems(types, new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {
                              switch(which){ case 0: dialog.dismiss(); adviseUserHowToShare(); break;
                                    case 1: dialog.dismiss(); imageSharePreliminary(); break; }}}); builder.create().show(); }

          /**
           * Yes starts the two-step branch dialogs; No does nothing else.
           */
          public void promptBranchOff(){AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                              builder.setTitle(R.string.branch_off_title);
                           builder.setMessage(R.string.branch_off_message)            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                                                   {                                                    @Override                                                  public void onClick(DialogInterface dialog, int id)
                                                   {                                                        duplicateRecipe();
                                                                                                        }                                                                           })            .setNegativeButton(R.string.no,
                                                                new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int id) {// User cancelled the dialog
                                                                }                                                                    });;builder.create().show();}

          /**
           * OK shows the checkboxes and the share button and vibrates for 100 ms. Cancel hides
           * both and clears any selection.
           */
          public void adviseUserHowToShare()
                                   {                           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                              builder.setTitle(R.string.share_recipe);
                               builder.setMessage(R.string.share_recipe_via_text_message)
                                   .setPositiveButton(R.string.dialog_ok,
                                          new DialogInterface.OnClickListener()
                                          {                                                 @Override
                                           public void onClick(DialogInterface dialog, int id)
                                           {                                                        dialog.dismiss();
                                               // The checkboxes must be visible before the share
                                               // button is used, since getSelectedItems reads their
                                               // states.
                                               showAllCheckboxes();
                                                setupShareFAB();
                                                ((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                                            }                                     })            .setNegativeButton(R.string.dialog_cancel,
                                new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int id)
                                {                                        hideAllCheckboxes();                                        hideShareFAB();
                                    resetCheckboxes(); dialog.dismiss();                                                                   }                                                     });
                                builder.create().show();                                               }

          /**
           * First branch step: asks for the branch name. The field is prefilled with "<name> -
           * Branch NB1" only when the current name is longer than 1 character, and an empty entry
           * becomes unnamed_recipe_branch. The dialog is not cancelable, so only its buttons close
           * it.
           */
          public void duplicateRecipe()
                        {                               userDataSource.open();      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());   builder.setTitle(getResources().getString(R.string.new_branch_name));
                         builder.setMessage(getResources().getString(R.string.new_branch_name_message));                                              final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.create_recipe,(ViewGroup)getView(), false);
                // The name goes into branchRecipeName, which createRecipeBranchAsync reads later.
                final EditText input_ET = input_view.findViewById(R.id.input);  if(null!=recipeName&&recipeName.length() > 1){input_ET.setText(recipeName+" - Branch NB1");}                   builder.setView(input_view);                   builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
                        {  branchRecipeName = input_ET.getText().toString();  if(branchRecipeName.length() < 1) { branchRecipeName = getResources().getString(R.string.unnamed_recipe_branch);  }
                        promptBranchAuthorName();  dialog.dismiss();  } });builder.setNeutralButton(R.string.dialog_cancel ,
                new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which)
                {                       dialog.cancel();  }});            builder.setCancelable(false);            builder.show(); }

          /**
           * Second branch step: asks for the branch author, starting from an empty field. An empty
           * entry becomes unnamed_branch_author, and Save starts the copy.
           */
          public void promptBranchAuthorName()
                   {                       AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
              builder.setTitle(getResources().getString(R.string.new_branch_author_name));                                             builder.setMessage(getResources().getString(R.string.new_branch_author_name_message));                                 final View input_view = LayoutInflater.from(getContext()).inflate(R.layout.create_recipe,(ViewGroup)getView(), false);                                                           final EditText input_ET = input_view.findViewById(R.id.input);
              input_ET.setText("");                                           builder.setView(input_view);             builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which)
              {                                                  branchAuthorName = input_ET.getText().toString();  if(branchAuthorName.length() < 1) {  branchAuthorName = getResources().getString(R.string.unnamed_branch_author); }
                                                         dialog.dismiss();
                                               // The copy only runs after both names are set;
                                               // Cancel in either dialog stops the branch before
                                               // anything is written.
                                               new createRecipeBranchAsync().execute();
                               }                                                                                      });                                   builder.setNeutralButton(R.string.dialog_cancel  ,
                          new DialogInterface.OnClickListener() {@Override  public void onClick(DialogInterface dialog, int which)
                {                                dialog.cancel();                  }                                                               });  builder.setCancelable(false);                                          builder.show(); }

                 /**
                  * Creates the branch as a type 2 recipe with the cached description, preparation,
                  * application, warnings and category, records this recipe's author as the
                  * original author, and recreates each ingredient and then each link in allLinks
                  * on the new id. The warnings copied are the merged text, so the branch stores
                  * the default warning as well.
                  */
                 class createRecipeBranchAsync extends AsyncTask<String, String, String> {
                 /**
                  * observeLinksByRecipeID is registered here on the main thread, and allLinks is
                  * read later in doInBackground.
                  */
                 @Override protected void onPreExecute() {super.onPreExecute();  simpleProgressBar.setVisibility(View.VISIBLE);  observeLinksByRecipeID(); } @Override protected String doInBackground(String... aurl) {
                      // A new OneRecipeFragment and Bundle are made for each branch, so
                      // launchRecipeBranchAsync can set its arguments once.
                      singleRecipeFragment = new OneRecipeFragment(); singleRecipeBundle = new Bundle();
                 Recipe newBranch = userDataSource.createFullRecipe(branchRecipeName
                 , branchAuthorName , recipeDescription, recipePreparation, recipeApplication, recipeWarnings, 2, recipeCategory, recipeCreatedDate, recipeModifiedDate);
                         // The branch records the author of the recipe it was copied from, while
                         // branchAuthorName becomes its own author.
                         newBranchID = newBranch.getId(); userDataSource.updateRecipeOriginalAuthor(newBranchID,recipeAuthorName,getCurrentDateAndTimeString());
                         // Undoes, on a copy, the in-place reverse made by ingredientsUpdateAsync,
                         // so ingredients are recreated in the emitted order on every branch.
                         List<Ingredient> emittedIngredients = new ArrayList<>(recipe_ingredients);
                         Collections.reverse(emittedIngredients);
                          // Each ingredient gets a new association that keeps its ingredient ID,
                          // and then five calls copy description, quantity, plant parts,
                          // concentration and preparation note onto the new association id.
                          for (Ingredient ingredient : emittedIngredients)   { long new_ing_id = userDataSource.createIngredientAssociation(ingredient.getIngredientID(),newBranchID, ingredient.getIngredientName(), ingredient.getType(),getCurrentDateAndTimeString()).getId();
                            // Every copied field is stamped with today's date string.
                            userDataSource.updateIngredientDescription(new_ing_id, ingredient.getIngredientDescription(), getCurrentDateAndTimeString());
                            userDataSource.updateIngredientQuantity(new_ing_id, ingredient.getIngredientQuantity(), getCurrentDateAndTimeString());
                            userDataSource.updateIngredientPlantParts(new_ing_id, ingredient.getIngredientPlantParts(), getCurrentDateAndTimeString());
                            userDataSource.updateIngredientConcentration(new_ing_id, ingredient.getIngredientConcentration(), getCurrentDateAndTimeString());
                            userDataSource.updateIngredientPreparationNote(new_ing_id, ingredient.getIngredientPreparationNote(), getCurrentDateAndTimeString());
                         } for(IngredientPaperLink link:allLinks) { userDataSource.createIngredientPaperLink(link.getIngredientID(),link.getPaperID(),newBranchID,link.getExternalSource()); } return null; }
                  /**
                   * onPostExecute runs on the main thread, so the finishing dialog can be shown
                   * from here.
                   */
                  @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); promptFinishBranch(); simpleProgressBar.setVisibility(View.INVISIBLE); }}

           /**
            * Final branch dialog. Open shows the new branch; Finish only closes the dialog and
            * leaves the user on the original recipe.
            */
           public void promptFinishBranch()
         {                  AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
              builder.setTitle(getResources().getString(R.string.new_branch_finalize));          builder.setMessage(getResources().getString(R.string.new_branch_finalize_message));
              builder.setPositiveButton(getResources().getString(R.string.open), new DialogInterface.OnClickListener(){
                // Uses newBranchID and singleRecipeFragment, both set by createRecipeBranchAsync.
                @Override  public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); new launchRecipeBranchAsync().execute(); }});
            // Cancelling leaves the branch already saved; only the view of it is skipped.
            builder.setNeutralButton(R.string.finish  ,  new DialogInterface.OnClickListener() {@Override  public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }});
            builder.setCancelable(false);  builder.show(); }

             /**
              * Opens the new branch in a fresh OneRecipeFragment on top of this one, so Back
              * returns to the original recipe.
              */
             class launchRecipeBranchAsync extends AsyncTask<String, String, String> {
               @Override protected void onPreExecute() { super.onPreExecute(); }
               @Override protected String doInBackground(String... aurl)
               { singleRecipeBundle.putLong("recipe_ID", newBranchID);
                    singleRecipeBundle.putInt("recipe_TYPE", 2);
                    singleRecipeBundle.putLong("ingredient_ID", -1);
                    // Tagged "oneRecipeFrag" and pushed under FRAGMENT_TAG, like the other
                    // launches.
                    singleRecipeFragment.setArguments(singleRecipeBundle); newFragmentTransaction().replace(R.id.frame_fragment_container, singleRecipeFragment, "oneRecipeFrag");
                    fragmentTransaction.addToBackStack(FRAGMENT_TAG); fragmentTransaction.commit(); return null;
               } @Override protected void onPostExecute(String unused) { super.onPostExecute(unused); }
             }

             /**
              * Starts with the sending_from line and adds each checked section under its own
              * heading when it has content. For example, title "Mint tea" checked alone gives the
              * sending_from text, a blank line, "Recipe title: ", then "Mint tea".
              */
             public String getSelectedItems() {String final_string = getResources().getString(R.string.sending_from)+"\n";
                                            // Title and author are added only when they are longer
                                            // than 1 character.
                                            if(title_checkbox.isChecked()){if(recipeName != null&&recipeName.length() > 1){final_string = final_string +"\nRecipe title: \n"+ recipeName+"\n"; }}   if(author_checkbox.isChecked()){if(recipeAuthorName != null&&recipeAuthorName.length() > 1){final_string = final_string +"\nRecipe author: \n"+ recipeAuthorName+"\n"; }}
                                            // Uses the same 0 to 7 category mapping as
                                            // labelTextViews, with any other value shared as
                                            // other.
                                            if(category_checkbox.isChecked()){ int this_cat = recipeCategory;
                                              if(this_cat==0) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.medicinal) + "\n"; }
                                              else if(this_cat==1) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.fitness) + "\n"; }
                                              else if(this_cat==2) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.psychoactive) + "\n"; }
                                              else if(this_cat==3) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.cuisine) + "\n"; }
                                              else if(this_cat==4) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.horticulture) + "\n"; }
                                              else if(this_cat==5) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.drink) + "\n"; }
                                              else if(this_cat==6) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.cocktail) + "\n"; }
                                              else if(this_cat==7) { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.science) + "\n"; }
                                              else { final_string = final_string + "\nRecipe category: \n" + getResources().getString(R.string.other) + "\n"; }}
                                            // A description equal to the not_yet_assigned text is
                                            // left out as well as an empty one.
                                            if(description_checkbox.isChecked()){if(recipeDescription!= null&&!recipeDescription.equals("")&&!recipeDescription.equals(getResources().getString(R.string.not_yet_assigned))){ final_string = final_string +"\nRecipe description: \n"+ recipeDescription+"\n"; }}
                                            if(ingredients_checkbox.isChecked()){if(recipeIngredients!= null&&recipeIngredients.length() > 1){final_string = final_string +"\nRecipe ingredients: \n"+ recipeIngredients +"\n"; }}
                                            if(preparation_checkbox.isChecked()){if(recipePreparation!= null&&recipePreparation.length() > 1){final_string = final_string +"\nRecipe preparation: \n"+ recipePreparation+"\n"; }}
                                            if(application_checkbox.isChecked()){if(recipeApplication!= null&&recipeApplication.length() > 1){final_string = final_string +"\nRecipe application: \n"+ recipeApplication+"\n"; }}
                                            if(reports_checkbox.isChecked()){if(recipeReports!= null&&recipeReports.length() > 1){final_string = final_string +"\nRecipe reports: \n"+ recipeReports+"\n"; }}
                                            // The warnings shared are the merged text shown on
                                            // screen, including the default warning once static
                                            // ingredients have loaded.
                                            if(warnings_checkbox.isChecked()){if(recipeWarnings!= null&&recipeWarnings.length() > 1){final_string = final_string +"\nRecipe warnings: \n"+ recipeWarnings+"\n"; }}
                                            if(references_checkbox.isChecked()){if(recipeReferences!= null&&recipeReferences !=""){final_string = final_string +"\nReferences: \n"+ recipeReferences+"\n"; }}
                                          return final_string; }

             /**
              * Short recipes go straight to the section picker. Long ones (over 399 words) first
              * ask for confirmation, and No cancels the image share.
              */
             public void imageSharePreliminary(){ if(isRecipeLong==false) {prepareImageShare();}
                                              else   { AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                              builder.setTitle(R.string.long_recipe_title);
                                                builder.setMessage(R.string.long_recipe_message)
                                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                                                {      @Override      public void onClick(DialogInterface dialog, int id)
                                                { prepareImageShare();                  } })              .setNegativeButton(R.string.no,
                                                  new DialogInterface.OnClickListener() {  @Override  public void onClick(DialogInterface dialog, int id)
                                                  {dialog.cancel();}});builder.create().show();                                         }                                       }

             /**
              * Lets the user choose sections for the image, then opens ShareRecipeFragment with
              * the recipe id, type, links count and the chosen flags.
              */
             public void prepareImageShare(){AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                 // Defaults match RECIPE_SECTIONS, so the first five start checked and Application
                 // starts unchecked. The dialog writes each tap into this array, and that array
                 // object is what gets put in the bundle.
                 final boolean[] picked_items = {true,true,true,true,true,false};
                 builder.setTitle(R.string.select_recipe_sections)
                         .setMultiChoiceItems(RECIPE_SECTIONS, picked_items,  new DialogInterface.OnMultiChoiceClickListener() {
                           @Override public void onClick(DialogInterface dialog, int which,  boolean isChecked) {
                                       if (isChecked) { picked_items[which] = true; }
                                       else { picked_items[which] = false;  }}})
                 .setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id)
                           { recipe_TYPE=currentRecipe.getRecipeType(); recipe_ID =currentRecipe.getId();
                             // Id and type are refreshed from currentRecipe, so this needs a
                             // recipe emission to have arrived first.
                             shareBundle = new Bundle(); shareBundle.putLong("recipe_ID", recipe_ID); shareBundle.putInt("recipe_TYPE", recipe_TYPE);  shareBundle.putInt("recipe_number_of_links", number_of_links); shareBundle.putBooleanArray("selected_sections", picked_items);
                             shareRecipeFragment.setArguments(shareBundle);
                             // shareRecipeFragment is the single instance from prepareFragment,
                             // given a new Bundle each time this runs.
                             newFragmentTransaction().replace(R.id.frame_fragment_container, shareRecipeFragment, "shareRecipeFrag");
                             fragmentTransaction.addToBackStack(FRAGMENT_TAG); fragmentTransaction.commit();

                           }       }) .setNegativeButton(R.string.dialog_cancel , new DialogInterface.OnClickListener()
                         {                             @Override  public void onClick(DialogInterface dialog, int id)
                              {dialog.cancel();}});    builder.create().show();                                         }

                 /**
                  * Scrolls back to the saved position one second after resuming, once the labels
                  * have had time to fill the content. It also turns selection_enabled off.
                  */
                 @Override
            public void onResume() {
                // The restore is skipped when both coordinates are still -1, meaning nothing has
                // been saved yet.
                super.onResume(); if(scroll_x != -1 || scroll_y != -1){new Handler().postDelayed(new Runnable() { public void run() { if(getView() != null) {one_recipe_main_scrollview.smoothScrollTo(scroll_x,scroll_y);  }}}, 1000); } selection_enabled = false; }

          /**
           * Saves the scroll position on every pause, so onResume can restore it even when no
           * launcher saved it.
           */
          @Override
          public void onPause() {super.onPause();scroll_x = one_recipe_main_scrollview.getScrollX();scroll_y = one_recipe_main_scrollview.getScrollY(); }
        }
