/*
 * Shows a list of research papers and lets the user open, search, share or link them. It picks one
 * or more view-model LiveData sources from its arguments (a plant name, ingredient and recipe IDs,
 * a list ID and papers_request_code) and pushes each emission into a single PapersAdapter. Long
 * press switches to a multi-select mode; which floating buttons appear depends on the editor
 * flags, and they lead to sharing, adding to user lists, deleting links or confirming new links.
 * In link-editor mode it launches another instance of itself with papers_frag_started_for_result
 * set, and the papers ticked there become ingredient or recipe links. Inner AsyncTasks started in
 * onCreateView fill the fragment transaction, the link lists and the plant and list name tables,
 * and the later click handlers and dialogs read those fields.
 */
package garvaria.science.plantsresearch.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PapersAdapter;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;
import garvaria.science.plantsresearch.UserList;

/**
 * Most state lives in package-private fields shared by the lifecycle methods, the dialog callbacks
 * and the inner AsyncTask classes. A value set in one callback, such as list_id or
 * plant_name_filtering, is read by a later one, so the order in which dialogs and tasks run
 * matters.
 */
public class PapersFragment extends Fragment
{
    /**
     * Set in onCreateView; every show and hide method for the floating buttons looks its button up
     * through this view, so none of them may run before the view is inflated.
     */
    private View root; //fragment root
    // local variable to keep track of current position in the background list
    private int listIndex = -1;
    /**
     * Holds the pixel offset of the first visible row's top edge. Together with listIndex (-1
     * until a position has been recorded), it is fed to setSelectionFromTop in onResume to restore
     * the exact scroll position.
     */
    private int listTop = 0;

    /**
     * Created once per view over the initial lists. Observers hand it new lists through
     * updatePapers, updateLocalPapers and updateFavorites instead of building a new adapter.
     */
    PapersAdapter customAdapter;

    MenuItem addToListMenu;
    MenuItem enableCheckboxes;
    /**
     * Assigned in onCreateOptionsMenu. search_async and refreshPapersList toggle its visibility,
     * so the options menu must exist before either runs.
     */
    MenuItem refreshPapers;

    /**
     * Filled by preparePlantsAsync and sorted by plant name before plant_names is built from it.
     */
    List<LocalPlant> list_of_plants;

    /**
     * The paper most recently tapped; in select mode it is the paper whose selection flag was just
     * flipped.
     */
    private Paper currentPaper;

    /**
     * A new instance is made in each onCreateView. It is opened in several places (link loading,
     * the prepare tasks, addToAList, onResume) and closed in onPause.
     */
    private UserDataSource userDataSource;
    List<LocalPaper> local_papers = new ArrayList<>();

    // main Papers
    List<Paper> papers = new ArrayList<>();
    /**
     * Plant, recipe and ingredient sources each keep their own list so hideCheckboxes and
     * removeLinks can walk the one that matches the editor mode.
     */
    List<Paper> plant_papers = new ArrayList<>();
    List<Paper> recipe_papers = new ArrayList<>();
    List<Paper> ingredient_papers = new ArrayList<>();

    /**
     * Receives the search-result emission; it is never copied into papers_copy.
     */
    List<Paper> papers_from_simple_list = new ArrayList<>();
    List<Paper> papers_from_user_list = new ArrayList<>();
    /**
     * Loaded in the background by prepareFragmentTransaction; removeLinks matches their paper IDs
     * against the selected papers to find the rows to delete.
     */
    List<IngredientPaperLink> ingredientPaperLinks = new ArrayList<>();
    List<IngredientPaperLink> recipePaperLinks = new ArrayList<>();
    /**
     * The list that searchPapers scans. Every non-search observer points it at the list it shows,
     * while the search observer leaves it alone, so a second search still scans the last full
     * source list rather than the previous results.
     */
    List<Paper> papers_copy = new ArrayList<>();

    /**
     * Filled by observeFavorites and passed to the adapter each time it changes.
     */
    List<ListAssociation> favorites_list = new ArrayList<>();
    List<UserList> list_of_lists;
    /**
     * List IDs the user ticked in addToAList. addArticlesToLists reads it in the background, and
     * displaySnackbarAndUpdateAdapter uses its size to choose between "list" and "lists".
     */
    List<Long> add_article_to_these_lists = new ArrayList<>();

    /**
     * True when this instance was opened to pick papers for new links; it starts checkbox mode at
     * once and makes hideCheckboxes do nothing.
     */
    boolean papers_frag_started_for_result = false;
    boolean ingredient_links_editor_mode = false;
    boolean recipe_links_editor_mode = false;

    /**
     * Written by addExternalLinkAsync on its background thread and read afterwards in
     * onPostExecute to choose the message.
     */
    boolean link_exists = false;

    /**
     * Shared by the recipe and ingredient observers so that their empty-list dialog appears at
     * most once per instance, however many times LiveData emits.
     */
    boolean shownOnce = false;

    /**
     * Back-stack name used by every fragment transaction this class commits.
     */
    static final String FRAGMENT_TAG = "PapersFragment";
    /**
     * The six request codes select the paper source in onCreateView, refreshPapersList and
     * simplePapersReload; launch tasks pass them to the picker instance.
     */
    static final int ALL_ARTICLES_REQUEST_CODE = 0;
    static final int PLANT_ARTICLES_REQUEST_CODE = 1;
    static final int LIST_ARTICLES_REQUEST_CODE = 2;
    static final int RECIPE_ARTICLES_REQUEST_CODE = 3;
    static final int INGREDIENT_ARTICLES_REQUEST_CODE = 4;
    static final int FAVORITE_ARTICLES_REQUEST_CODE = 5;

    /**
     * Zero by default, so a fragment started without a code behaves as ALL_ARTICLES_REQUEST_CODE.
     */
    int papers_request_code = 0;
    /**
     * The values 0 and 1 make the delete and add-link buttons show the protected_recipe dialog
     * instead of editing.
     */
    int recipeType = -1;

    String external_link;
    /**
     * incoming_ingredient_ID is read from the same key as ingredient_ID; the link-writing code
     * uses it as the ingredient side of each new link.
     */
    long incoming_ingredient_ID;
    long incoming_recipe_ID;
    /**
     * Both IDs stay -1 only when there are no arguments; every mode test in onCreateView,
     * showCheckboxes and hideCheckboxes compares against -1.
     */
    long ingredient_ID = -1;
    long recipe_ID = -1;

    /**
     * Both are overwritten by the prepare tasks (reset to 0) and by the list and plant pickers
     * before a launch task copies them into the picker's bundle.
     */
    long plant_id;
    long list_id;

    /**
     * A non-null value selects plant papers and sets the action bar title; it is also used in the
     * plant refresh message.
     */
    String plant_name_filtering;

    /**
     * Made once per view and reused for every tap; each tap only overwrites the paper_id entry in
     * singlePaperBundle.
     */
    OnePaperFragment singlePaperFragment;
    Bundle singlePaperBundle;
    /**
     * Created by prepareFragmentTransaction on a background thread; the item click handler and the
     * launch tasks use fragmentTransaction directly, so it must exist before the first tap.
     */
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    /**
     * A second PapersFragment whose bundle is filled by one of the launch tasks to open the link
     * picker.
     */
    PapersFragment allPapersFragmentForNewLinks;
    Bundle allPapersBundleForNewLinks;
    /**
     * Sorted map from plant name to static plant ID built by preparePlantsAsync; the plant picker
     * maps the chosen name back to an ID through it.
     */
    Map<String, Long> plants_map;
    private ListView listView;
    private MainViewModel mainViewModel;
    /**
     * Both arrays are sorted by name and back the single-choice pickers; they stay null until the
     * prepare tasks finish.
     */
    String[] plant_names;
    String[] list_names;
    ActionBar actionBar;
    String picked_plant_name;
    String picked_list_name;
    ProgressBar simpleProgressBar;
    /**
     * The activity's content view, used as the anchor for every Snackbar.
     */
    View parentLayout;

    String search_term = "";

    /**
     * The same list object is handed to the view-model factory; it is cleared and refilled in
     * place rather than replaced.
     */
    List<Long> searched_papers_IDs = new ArrayList<>();

    /**
     * Shared result counter: removeLinks, addArticleIngredientLinks and addArticlesToLists each
     * reset it before counting, and the matching onPostExecute reads it to pick a message.
     */
    int paper_counter = 0;
    /**
     * Counts selected papers that already belonged to a target list; see addArticlesToLists for
     * how it is incremented.
     */
    int associations_not_added = 0;

    /**
     * Name-to-ID map for visible user lists, filled by prepareListsAsync and read by the custom
     * list picker.
     */
    Map<String, Long> list_map;
    /**
     * Set when a new association went to list ID 1, which makes displaySnackbarAndUpdateAdapter
     * reload favourite associations.
     */
    boolean favs_updated = false;

    // variables for Multi-Choice
    boolean checkboxesEnabled = false;

    /**
     * setHasOptionsMenu is needed for onCreateOptionsMenu and onOptionsItemSelected to be called
     * for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first removes items already placed by the activity or another fragment before
        // this fragment's menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.papers_menu, menu);

        // The items are stored so later code can show or hide them without the Menu object.
        addToListMenu = menu.findItem(R.id.add_to_lists);
        enableCheckboxes = menu.findItem(R.id.toggle_delete_mode);
        refreshPapers = menu.findItem(R.id.refresh);

        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * Search opens a dialog, refresh clears search results and reloads the source, and the toggle
     * flips checkbox mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.search:
                promptSearchPapers();
                break;
            case R.id.refresh:
                refreshPapersList();
                break;
            case R.id.toggle_delete_mode:
                if(checkboxesEnabled){
                    hideCheckboxes();
                }else {
                    showCheckboxes();
                }
                break;

        }
        // Always returns false, so the framework keeps passing the event on even after it has been
        // handled here.
        return false;
    }

    /**
     * extractBundle must run before the adapter and factory are built, because both read the
     * fields it sets. Then source observers are chosen, the background prepare tasks start, list
     * listeners are set, and the floating buttons are adjusted for picker or editor mode.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {

        Context context = getActivity();
        // Each new view gets its own data source; onResume opens it and onPause closes it.
        userDataSource = new UserDataSource(context);

        // initializing fragments and bundles to pass into them as arguments
        singlePaperFragment = new OnePaperFragment();
        singlePaperBundle = new Bundle();

        // Prepared now so the launch tasks only need to fill its bundle and commit.
        allPapersFragmentForNewLinks = new PapersFragment();
        allPapersBundleForNewLinks = new Bundle();
        root = inflater.inflate(R.layout.fragment_papers,
                container, false);

        listView = root.findViewById(R.id.listview_papers);
        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);
        // Taken from the activity rather than this fragment, so Snackbars span the whole screen.
        parentLayout = getActivity().findViewById(android.R.id.content);

        // Reads arguments into the ID, flag and request-code fields that the factory and the
        // branches below depend on.
        extractBundle();
        // The adapter starts with the empty initial lists; the observers registered below supply
        // real data when LiveData emits.
        customAdapter = new PapersAdapter(getActivity(), R.layout.list_row_paper,
                papers, local_papers, false, favorites_list);
        listView.setAdapter(customAdapter);

        // The factory receives the parsed filters and the shared searched_papers_IDs list, so the
        // view model's queries use the values read from arguments.
        MainViewModelFactory factory = new MainViewModelFactory(getActivity().getApplication(),
                plant_name_filtering, list_id, -1,
                -1, searched_papers_IDs, null, ingredient_ID, recipe_ID, recipeType);

        // The view model is scoped to this fragment, so it survives view recreation while the
        // fragment stays in the back stack.
        mainViewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);

        // note: if ingredient has been linked, recipe ID matters too
        if (recipe_ID == -1 && ingredient_ID == -1  && plant_name_filtering == null) {
            // A plain launch with no recipe, ingredient or plant reaches only this branch among
            // the source choices, plus local papers and favourites below.
            observeAllPapers();
        }

        // ingredient links editor mode - get all articles
        if (papers_request_code == ALL_ARTICLES_REQUEST_CODE && recipe_ID != -1 &&
                ingredient_ID != -1 && ingredient_links_editor_mode) {
            // Several branches can fire together; for example recipe_ID 5, ingredient_ID 7, code 0
            // and editor mode register all-papers here, ingredient papers at the next-but-one
            // branch and all-papers again in the request-code block, and the adapter shows
            // whichever emission arrives last.
            observeAllPapers();
        }

        if (plant_name_filtering != null && ingredient_ID == -1 && recipe_ID == -1) {
            // Plant papers only when no ingredient or recipe is set; with both IDs set, a plant
            // picker reaches plant papers through the request-code block instead.
            observePlantPapers();
        }

        if (plant_name_filtering == null && ingredient_ID == -1 && recipe_ID != -1) {
            // A recipe without an ingredient shows the papers linked to that recipe.
            observeRecipePapers();
        }

        // This also fires when recipe_ID is set, so with an ingredient and no plant filter,
        // ingredient papers are observed in addition to any branch below, except when picking.
        if (plant_name_filtering == null && ingredient_ID != -1 && !papers_frag_started_for_result) {
            observeIngredientPapers();
        }

        // Local papers and favourite associations are always observed, whatever paper source was
        // chosen.
        observeLocalPapers();
        observeFavorites();

        // Non-empty only when the view is recreated after a search, since the list persists in
        // this fragment's fields.
        if (!searched_papers_IDs.isEmpty()) {
            observeSearchedPapers();
        }

        // this code takes care of the situation where fragment was opened via Ingredient/Recipe
        // so the UI needs to be tidied up
        if(ingredient_ID != -1 && recipe_ID != -1){
            // With both an ingredient and a recipe set, the request code passed by a launch task
            // picks the source; for example launchListPapers sends LIST_ARTICLES_REQUEST_CODE (2),
            // so the picker instance observes list papers.
            if (papers_request_code == ALL_ARTICLES_REQUEST_CODE) {
                observeAllPapers();
            } else if (papers_request_code == PLANT_ARTICLES_REQUEST_CODE) {
                observePlantPapers();
            } else if (papers_request_code == LIST_ARTICLES_REQUEST_CODE) {
                observeListPapers();
            } else if (papers_request_code == RECIPE_ARTICLES_REQUEST_CODE) {
                observeRecipePapers();
            } else if (papers_request_code == INGREDIENT_ARTICLES_REQUEST_CODE) {
                observeIngredientPapers();
            }  else if (papers_request_code == FAVORITE_ARTICLES_REQUEST_CODE) {
            observeFavoritePapers();
            }
        }

        // The three tasks prepare the fragment transaction and link lists, the user-list names and
        // the plant names. They run one after another on AsyncTask's default serial executor, and
        // their results are read later by taps and dialogs.
        new prepareFragmentTransaction().execute();
        new prepareListsAsync().execute();
        new preparePlantsAsync().execute();




        // LIST VIEW ---------------------------------------------------------------

        listView.setHapticFeedbackEnabled(true);
        // Long press is enabled so a long tap on any row toggles multi-select mode.
        listView.setLongClickable(true);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
            {

                // A 100 ms vibration signals the mode change.
                Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

                vibrator.vibrate(100);

                // The scroll position is saved here too, because toggling checkboxes redraws the
                // rows.
                try {
                    listIndex = listView.getFirstVisiblePosition();
                    View firstChild = listView.getChildAt(0);
                    listTop = (firstChild == null) ? 0 : firstChild.getTop();
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (checkboxesEnabled) {

                    hideCheckboxes();
                } else {
                    showCheckboxes();
                }

                // Returning true consumes the long press so the normal click listener does not
                // also fire for the same touch.
                return true;
            }
        });

        // Outside select mode a tap opens the paper; inside select mode it toggles that paper's
        // selection.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if (!checkboxesEnabled) {
                    // position is used as an index into papers, which every paper observer sets
                    // to the list it shows.
                    currentPaper = papers.get(position);
                    // The ID, not the position, is passed on, so the detail screen does not depend
                    // on this list's order.
                    long paperID = currentPaper.getId();

                    // pass on the paper ID and display single paper fragment
                    singlePaperBundle.putLong("paper_id", paperID);
                    // The same fragment and bundle are reused for each tap; putLong simply
                    // overwrites the previous paper_id.
                    singlePaperFragment.setArguments(singlePaperBundle);

                    // try to save current position
                    try {
                        listIndex = listView.getFirstVisiblePosition();
                        View firstChild = listView.getChildAt(0);
                        listTop = (firstChild == null) ? 0 : firstChild.getTop();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Replacing rather than adding pauses this fragment, so onPause records the
                    // scroll position and onResume restores it when the user comes back.
                    fragmentTransaction.replace(R.id.frame_fragment_container,
                            singlePaperFragment,
                            "onePaperFragMain");
                    fragmentTransaction.addToBackStack(FRAGMENT_TAG);
                    fragmentTransaction.commit();
                }else{
                    // Selection is stored as 0 or 1 on the Paper object itself, which is why the
                    // share, link and list actions scan their lists for getSelectedByUser() == 1.
                    currentPaper = papers.get(position);
                    if(currentPaper.getSelectedByUser() == 1){
                        currentPaper.setSelectedByUser(0);
                    }else{
                        currentPaper.setSelectedByUser(1);
                    }
                    // Redraws the rows so the checkbox reflects the flag just flipped.
                    customAdapter.notifyDataSetChanged();
                }

            }
        });

        // A picker instance starts with checkboxes visible and only the confirm button showing,
        // ready for the user to tick papers.
        if (papers_frag_started_for_result) {
            customAdapter.enableCheckboxes();
            checkboxesEnabled = true;
            showConfirmAddToLinksFAB();
            hidePromptAddNewLinksFAB();
        }

        // The ingredient editor starts with the add-new-links button and without add-to-list.
        if (ingredient_links_editor_mode) {
            showPromptAddNewLinksFAB();
            hideAddToListFAB();
        }

        return root;
    }

    /**
     * Each call adds another observer with the view's lifecycle as owner, so it is dropped when
     * the view is destroyed; refreshPapersList and simplePapersReload call it again on the same
     * LiveData.
     */
    public void observeAllPapers()
    {
        mainViewModel.getPapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                // Collections.reverse flips a copy of the delivered list. The adapter shows the
                // reverse of the query's order, while the list held by LiveData keeps its order.
                papers = new ArrayList<>(current_updated_papers);
                Collections.reverse(papers);
                // papers_copy and papers refer to the same reversed copy, so search scans exactly
                // what is on screen.
                papers_copy = papers;
                customAdapter.updatePapers(papers);
            }
        });
    }

    /**
     * Unlike observeAllPapers, this reverses the delivered list itself, and plant_papers,
     * papers_copy and papers then all refer to that one object.
     */
    public void observePlantPapers() {

        mainViewModel.getPlantPapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                plant_papers = current_updated_papers;
                Collections.reverse(plant_papers);
                papers_copy = plant_papers;
                papers = plant_papers;
                customAdapter.updatePapers(plant_papers);
            }
        });
    }

    /**
     * List papers are used when a picker was opened from a custom list; the reversed list becomes
     * both the display and the search source.
     */
    public void observeListPapers()
    {
        mainViewModel.getPapersFromThisListOfAssociations().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                papers_from_user_list = current_updated_papers;
                Collections.reverse(papers_from_user_list);
                papers_copy = papers_from_user_list;
                papers = papers_from_user_list;
                customAdapter.updatePapers(papers_from_user_list);
            }
        });

        // This test runs when the method is called, not on each emission, so it reads whatever
        // papers_from_user_list held at that moment. The 400 ms delay plus the getView() check
        // keep the dialog from appearing after the view is gone.
        if(papers_from_user_list.isEmpty() && ingredient_links_editor_mode){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        noIngredientPapers();
                    }
                }
            }, 400);
        }
    }

    /**
     * Shows the papers linked to the current recipe; in the recipe editor an empty result leads to
     * the noPapers dialog.
     */
    public void observeRecipePapers() {

        mainViewModel.getRecipePapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                recipe_papers = current_updated_papers;
                Collections.reverse(recipe_papers);
                papers_copy = recipe_papers;
                papers = recipe_papers;
                customAdapter.updatePapers(recipe_papers);

                // Only an empty list in recipe editor mode triggers the dialog, and shownOnce
                // keeps later emissions from showing it again.
                if (recipe_papers.isEmpty() && recipe_links_editor_mode && !shownOnce){
                    shownOnce = true;

                    final Handler handler = new Handler();
                    // The dialog is posted 400 ms later on this thread's Handler, and getView() is
                    // checked so nothing is shown once the view is torn down.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                noPapers();
                            }
                        }
                    }, 400);


                }

            }
        });
    }

    /**
     * Local paper records are reversed to match the order of the paper lists before the adapter
     * receives them.
     */
    public void observeLocalPapers() {

        mainViewModel.getAllLocalPapers().observe(getViewLifecycleOwner(), new Observer<List<LocalPaper>>()
        {

            @Override
            public void onChanged(@Nullable final List<LocalPaper> updatedLocalPapers)
            {
                local_papers = updatedLocalPapers;
                Collections.reverse(local_papers);
                customAdapter.updateLocalPapers(local_papers);
            }
        });
    }


    /**
     * Shows the papers linked to the current ingredient; the reversed list also becomes
     * papers_copy and papers so search and selection act on it.
     */
    public void observeIngredientPapers() {

        mainViewModel.getIngredientPapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                        ingredient_papers = current_updated_papers;
                        Collections.reverse(ingredient_papers);
                        papers_copy = ingredient_papers;
                        papers = ingredient_papers;
                        customAdapter.updatePapers(ingredient_papers);

                        // Same once-only empty-list dialog as the recipe observer, but gated on
                        // ingredient editor mode and using the ingredient text.
                        if(ingredient_papers.isEmpty() && ingredient_links_editor_mode && !shownOnce){
                            shownOnce = true;

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null) {
                                        noIngredientPapers();
                                    }
                                }
                            }, 400);


                        }

            }
        });
    }

    /**
     * The adapter receives a fresh favourites list each time the associations change.
     */
    public void observeFavorites() {

        mainViewModel.getFavoritesListAssociations().observe(getViewLifecycleOwner(), new Observer<List<ListAssociation>>()
        {

            @Override
            public void onChanged(@Nullable final List<ListAssociation> favoritesList)
            {
                favorites_list = favoritesList;
                Collections.reverse(favorites_list);
                customAdapter.updateFavorites(favorites_list);
            }
        });
    }

    public void observeFavoritePapers() {
    }

    /**
     * Reads the view-model list filled from searched_papers_IDs; it is registered after a
     * successful search and when a view is created with search results still held.
     */
    public void observeSearchedPapers() {

        mainViewModel.getPapersFromSimpleList().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {

            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers)
            {
                if(papers_from_simple_list == null){
                    papers_from_simple_list = current_updated_papers;
                }
                papers_from_simple_list = current_updated_papers;

                        // The result list is reversed and displayed but not copied into
                        // papers_copy, so later searches keep scanning the full source list.
                        Collections.reverse(papers_from_simple_list);
                        papers = papers_from_simple_list;
                        customAdapter.updatePapers(papers_from_simple_list);

            }
        });
    }

    /**
     * Shown when the recipe editor finds no linked papers; OK returns to the previous screen only
     * in recipe editor mode.
     */
    public void noPapers()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.no_references));
        builder.setMessage(getResources().getString(R.string.no_references_text));
        // add a button
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // go back to the previous screen
                        if (recipe_links_editor_mode) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                    }
                });

        // show alert
        builder.setCancelable(false);
        builder.create();
        builder.show();

    }

    /**
     * Shown when an ingredient has no linked papers; unlike noPapers it keeps the builder's
     * default cancelable setting, so a back press just closes it.
     */
    public void noIngredientPapers()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.no_references));
        builder.setMessage(getResources().getString(R.string.no_ingredient_references_text));
        // add a button
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // go back to the previous screen
                        if (recipe_links_editor_mode) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                    }
            });
        builder.create();
        builder.show();

    }

    /**
     * Clears the search IDs, registers the source observer for the current request code again, and
     * tells the user which set is shown. The two outer branches behave the same; the plant branch
     * needs plant_name_filtering to be non-null for toLowerCase, and the favourites code shows no
     * message.
     */
    public void refreshPapersList()
    {
        searched_papers_IDs.clear();



        if(ingredient_ID != -1 && recipe_ID != -1){
            if (papers_request_code == ALL_ARTICLES_REQUEST_CODE) {
                observeAllPapers();
                    // The width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, which stretches the
                    // Snackbar across the screen; every Snackbar in this class uses the same three
                    // lines.
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Showing all articles", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();

            } else if (papers_request_code == PLANT_ARTICLES_REQUEST_CODE) {
                observePlantPapers();
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Showing " + plant_name_filtering.toLowerCase() + " articles", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
            } else if (papers_request_code == LIST_ARTICLES_REQUEST_CODE) {
                observeListPapers();
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Showing list-linked articles", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
            } else if (papers_request_code == RECIPE_ARTICLES_REQUEST_CODE) {
                observeRecipePapers();
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Showing recipe-linked articles", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
            } else if (papers_request_code == INGREDIENT_ARTICLES_REQUEST_CODE) {
                observeIngredientPapers();
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Showing ingredient-linked articles", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
            }else if (papers_request_code == FAVORITE_ARTICLES_REQUEST_CODE) {
                observeFavoritePapers();
            }
        }else {
            if (papers_request_code == ALL_ARTICLES_REQUEST_CODE) {
                observeAllPapers();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "Showing all articles", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();

            } else if (papers_request_code == PLANT_ARTICLES_REQUEST_CODE) {
                observePlantPapers();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "Showing " + plant_name_filtering.toLowerCase() + " articles", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();
            } else if (papers_request_code == LIST_ARTICLES_REQUEST_CODE) {
                observeListPapers();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "Showing list-linked articles", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();
            } else if (papers_request_code == RECIPE_ARTICLES_REQUEST_CODE) {
                observeRecipePapers();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "Showing recipe-linked articles", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();
            } else if (papers_request_code == INGREDIENT_ARTICLES_REQUEST_CODE) {
                observeIngredientPapers();
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "Showing ingredient-linked articles", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();
            } else if (papers_request_code == FAVORITE_ARTICLES_REQUEST_CODE) {
                observeFavoritePapers();
            }
        }

        // hide the "refresh and load all" button
        refreshPapers.setVisible(false);

    }

    /**
     * The same request-code dispatch as refreshPapersList but with no message and without clearing
     * search IDs; removeLinksAsync calls it after deleting links.
     */
    public void simplePapersReload() {

        if (papers_request_code == ALL_ARTICLES_REQUEST_CODE) {
            observeAllPapers();

        } else if (papers_request_code == PLANT_ARTICLES_REQUEST_CODE) {
            observePlantPapers();

        } else if (papers_request_code == LIST_ARTICLES_REQUEST_CODE) {
            observeListPapers();

        } else if (papers_request_code == RECIPE_ARTICLES_REQUEST_CODE) {
            observeRecipePapers();

        } else if (papers_request_code == INGREDIENT_ARTICLES_REQUEST_CODE) {
            observeIngredientPapers();
        }else if (papers_request_code == FAVORITE_ARTICLES_REQUEST_CODE) {
            observeFavoritePapers();
        }

    }

    /**
     * Copies arguments into fields. When getArguments() is null every field keeps its default (IDs
     * -1, code 0). When arguments exist, Bundle getters return 0 or false for missing keys, so an
     * absent recipe_ID or ingredient_ID becomes 0, which the -1 tests treat as set, and an absent
     * recipe_TYPE becomes 0.
     */
    public void extractBundle()
    {
        // check if bundle exists; if so extract it
        Bundle bundle = getArguments();

        if (getArguments() != null) {


            String non_specific = bundle.getString("non_specific");

            // Picker and editor flags come straight from the bundle; a missing key reads as false.
            papers_frag_started_for_result = bundle.getBoolean("papers_frag_started_for_result");
            recipe_ID = bundle.getLong("recipe_ID");
            list_id = bundle.getLong("list_ID");
            plant_id = bundle.getLong("plant_ID");
            // A missing recipe_TYPE reads as 0, which is one of the two values that make the add
            // and delete buttons show the protected_recipe dialog.
            recipeType = bundle.getInt("recipe_TYPE");

            incoming_ingredient_ID = bundle.getLong("ingredient_ID");
            ingredient_ID = bundle.getLong("ingredient_ID");


            papers_request_code = bundle.getInt("papers_request_code");


            ingredient_links_editor_mode = bundle.getBoolean("ingredient_links_editor_mode");
            recipe_links_editor_mode = bundle.getBoolean("recipe_links_editor_mode");

            // A non_specific title takes precedence; plant_name is read only when it is absent, so
            // a bundle carrying both never enables plant filtering.
            if (non_specific != null) {
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle(non_specific);

            }

            else {
                plant_name_filtering = bundle.getString("plant_name");
                if (plant_name_filtering != null) {
                    // get the action bar on the screen now
                    actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    // A plant name such as "Basil" produces the title "Basil Research".
                    actionBar.setTitle(plant_name_filtering + " " + "Research");
                }
            }
        }
    }

    /**
     * Runs on a background thread from prepareFragmentTransaction; removeLinks depends on these
     * links already being loaded.
     */
    public void loadIngredientPaperLinks()
    {
        // need to load the lists from database to keep list view in sync - all links for this ingredient
        userDataSource.open();
        ingredientPaperLinks = userDataSource.getIngredientLinks(ingredient_ID);
    }

    /**
     * Recipe links use the same IngredientPaperLink type and are later deleted with the same
     * data-source call.
     */
    public void loadRecipePaperLinks()
    {
        userDataSource.open();
        recipePaperLinks = userDataSource.getRecipeLinks(recipe_ID);
    }

    /**
     * Builds the search dialog; a non-empty term starts search_async and an empty one only shows a
     * message.
     */
    public void promptSearchPapers()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getResources().getString(R.string.search_papers));

        // get custom alert layout
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container when setView
        // is called.
        @SuppressLint({"InflateParams", "LocalSuppress"}) View view = layoutInflater.inflate(R.layout.search_field, null);
        final EditText input = (EditText) view.findViewById(R.id.input);

        alert.setView(view);
        alert.setPositiveButton(getResources().getString(R.string.search), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();

                search_term = "";
                search_term = input.getText().toString();

                // Input of length 0 never reaches the background search.
                if (search_term.length() < 1) {

                    Snackbar snackbar = Snackbar
                            .make(parentLayout, getResources().getString(R.string.no_search_text), Snackbar.LENGTH_SHORT)

                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();

                } else {
                    new search_async().execute();
                }

            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * searchPapers runs on a background thread; onPostExecute runs on the UI thread to report the
     * count, show results and toggle the refresh item.
     */
    class search_async extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // start the progress bar
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            // clear the previous search results before searching
            searched_papers_IDs.clear();
            // Fills searched_papers_IDs in place; the view model holds the same list object.
            searchPapers();
            return null;
        }



        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            if (!searched_papers_IDs.isEmpty()) {
                // Exactly one result takes the singular message; two or more take the plural.
                if (searched_papers_IDs.size() < 2) {

                    Snackbar snackbar = Snackbar
                            .make(parentLayout, searched_papers_IDs.size() + " article found", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();

                } else {
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, searched_papers_IDs.size() + " articles found", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
                }
                // show search results
                observeSearchedPapers();

                // show the "refresh and load all" button
                refreshPapers.setVisible(true);

            } else {
                // hide the "refresh and load all" button
                refreshPapers.setVisible(false);

                // With no matches the current list stays on screen and only the message changes.
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "No matches found", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();
            }

            // stop the progress bar
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits search_term on single spaces and compares each word, ignoring case, with whole title
     * words, whole reviewer-comment words and whole ';'-separated primary tags. Only exact word
     * matches count: "leaf extract" matches the title "Leaf Extract Study", but "extracts" does
     * not match "extract". Matching IDs are appended in papers_copy order with no duplicates.
     */
    public void searchPapers()
    {
        // places this application will search through for keyword match:
        // paper title, reviewer comments, primary tags
        String[] separated = search_term.split(" ");

        long paper_ID;

        // Scans papers_copy, the last full source list shown; if no source has emitted yet it is
        // empty and nothing matches.
        for (Paper paper : papers_copy) {

            // check for matches of keywords within the paper title, including uppercase/lowercase match
            String[] title_separated = paper.getPaperTitle().split(" ");
            // Both lengths are computed once per paper and reused by all three match loops.
            int sep_len = separated.length;
            int title_len = title_separated.length;
            for (int i = 0; i < sep_len; i++) {
                for (int j = 0; j < title_len; j++) {

                    // Words are trimmed before comparing, so extra spaces around a word do not
                    // block a match.
                    if (separated[i].trim().equalsIgnoreCase(title_separated[j].trim())) {

                        // if found in paper title, add paper to the list of search matches
                        paper_ID = paper.getId();
                        // prevent any duplicates in the search IDs
                        if (!searched_papers_IDs.contains(paper_ID)) {
                            searched_papers_IDs.add(paper_ID);
                        }

                    }


                }
            }

            // check for matches of keywords within the rev. comments, including uppercase/lowercase match
            String[] rev_comm_separated = paper.getReviewerComments().split(" ");
            // The loop order is swapped relative to the title loop, but the test is the same: any
            // search word equal to any comment word.
            int rev_comm_len = rev_comm_separated.length;
            for (int i = 0; i < rev_comm_len; i++) {
                for (int j = 0; j < sep_len; j++) {

                    if (separated[j].trim().equalsIgnoreCase(rev_comm_separated[i].trim())) {

                        // if found, add paper to the list of search matches
                        paper_ID = paper.getId();
                        // prevent any duplicates in the search IDs
                        if (!searched_papers_IDs.contains(paper_ID)) {
                            searched_papers_IDs.add(paper_ID);
                        }


                    }


                }
            }

            // check for matches of keywords within the primary tags, including uppercase/lowercase match
            if (paper.getPrimaryTags() != null) {
                // Tags are split on ';' and trimmed, so "antioxidant; tea" yields "antioxidant"
                // and "tea", each compared as a whole with every search word.
                String[] primary_tags_separated = paper.getPrimaryTags().split(";");
                int pr_tags_len = primary_tags_separated.length;
                for (int i = 0; i < pr_tags_len; i++) {
                    for (int j = 0; j < sep_len; j++) {

                        if (separated[j].trim().equalsIgnoreCase(primary_tags_separated[i].trim())) {

                            // if found, add paper to the list of search matches
                            paper_ID = paper.getId();
                            // prevent any duplicates in the search IDs
                            if (!searched_papers_IDs.contains(paper_ID)) {
                                searched_papers_IDs.add(paper_ID);
                            }

                        }


                    }
                }

            }


        }

    }


    /**
     * Turns on checkboxes and picks the floating buttons for one of four modes: ingredient editor
     * (delete and share), picking for an ingredient (confirm only), recipe editor (delete and
     * share), or plain browsing (share and add to list).
     */
    public void showCheckboxes()
    {
        customAdapter.enableCheckboxes();
        checkboxesEnabled = true;

        // The ingredient editor is tested first, so an ingredient editor that also has a recipe ID
        // gets the ingredient button set.
        if(ingredient_ID != -1 && ingredient_links_editor_mode){
            hidePromptAddNewLinksFAB();
            hideAddToListFAB();
            hideConfirmAddToLinksFAB();
            showDeleteLinksFAB();
            showShareFAB();

        }else{
            // An ingredient ID without editor mode means this instance is a picker, so only the
            // confirm-links button is left.
            if(ingredient_ID != -1 && !ingredient_links_editor_mode){
                showConfirmAddToLinksFAB();
                hideShareFAB();
                hidePromptAddNewLinksFAB();
                hideAddToListFAB();
                hideDeleteLinksFAB();
            }else{
                if(recipe_links_editor_mode){
                    hidePromptAddNewLinksFAB();
                    hideAddToListFAB();
                    hideConfirmAddToLinksFAB();
                    showDeleteLinksFAB();
                    showShareFAB();
                }else{
                    hideDeleteLinksFAB();
                    hidePromptAddNewLinksFAB();
                    hideConfirmAddToLinksFAB();
                    showShareFAB();
                    showAddToListFAB();
                }
            }
        }

        // tell the user that they can select multiple articles for different operations
        Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // A 100 ms vibration marks entry into select mode.
        vibrator.vibrate(100);
    }

    /**
     * Does nothing at all in a picker instance, so its checkboxes and selections survive the
     * hideCheckboxes calls made after share, add-to-list or removal. Otherwise it resets the
     * buttons for the mode, clears the selection flags of the list tied to that mode, and turns
     * checkboxes off.
     */
    public void hideCheckboxes()
    {
        // conditional so that adapter is not clearing selections when the fragment
        // was started to pick articles for new links
        if(!papers_frag_started_for_result) {
            if (ingredient_ID != -1 && ingredient_links_editor_mode) {
                hideShareFAB();
                showPromptAddNewLinksFAB();
                hideAddToListFAB();
                hideConfirmAddToLinksFAB();
                hideDeleteLinksFAB();

                // clear selections
                for (Paper paper : ingredient_papers) {
                    paper.setSelectedByUser(0);
                }

            } else {
                // Picking for an ingredient without the picker flag clears no selections, but
                // still leaves checkbox mode below.
                if (ingredient_ID != -1 && !ingredient_links_editor_mode) {
                    // do nothing; buttons are already hidden
                } else {
                    if (recipe_links_editor_mode) {
                        hideShareFAB();
                        hidePromptAddNewLinksFAB();
                        hideAddToListFAB();
                        hideConfirmAddToLinksFAB();
                        hideDeleteLinksFAB();

                        // clear selections
                        for (Paper paper : recipe_papers) {
                            paper.setSelectedByUser(0);
                        }
                    } else {
                        hideDeleteLinksFAB();
                        hidePromptAddNewLinksFAB();
                        hideConfirmAddToLinksFAB();
                        hideShareFAB();
                        hideAddToListFAB();

                        // clear selections
                        for (Paper paper : papers) {
                            paper.setSelectedByUser(0);
                        }

                    }
                }
            }

            // The adapter stops drawing checkboxes and the field is updated so the next long press
            // shows them again.
            customAdapter.disableCheckboxes();
            checkboxesEnabled = false;

            // haptic feedback for leaving multi-select mode
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(100);

        }
    }

    /**
     * Makes the share button visible and sets a fresh listener each time. The listener builds the
     * text from the current selections before calling hideCheckboxes, which resets those
     * selections, so that order must be kept.
     */
    public void showShareFAB() {

        FloatingActionButton shareListFAB = root.findViewById(R.id.fab_share);

        shareListFAB.setVisibility(View.VISIBLE);

        shareListFAB.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String sharePackage = getSharePackage();
                sendIntent.setType("text/plain");

                // The subject line depends on the editor mode: ingredient editor, recipe editor,
                // or the general subject.
                if(ingredient_links_editor_mode){
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject_ingredients_editor));
                }else{
                    if(recipe_links_editor_mode){
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject_recipes_editor));
                    }else{
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                    }
                }

                sendIntent.putExtra(Intent.EXTRA_TEXT, sharePackage);
                // createChooser lets the user pick the app that receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
                hideCheckboxes();

            }

        }));


    }

    public void hideShareFAB() {
        FloatingActionButton shareListFAB = root.findViewById(R.id.fab_share);
        shareListFAB.setVisibility(View.INVISIBLE);
    }

    public void showAddToListFAB() {

        FloatingActionButton addToListFAB = root.findViewById(R.id.fab_add_to_list);

        addToListFAB.setVisibility(View.VISIBLE);

        addToListFAB.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                addToAList();
            }
        }));
    }

    /**
     * Makes the delete button visible. A recipeType of 0 or 1 only shows the protected_recipe
     * dialog; any other value asks for confirmation and then removes links in the background.
     */
    public void showDeleteLinksFAB() {

        FloatingActionButton deleteLinksFAB = root.findViewById(R.id.fab_delete_checked_links);

        deleteLinksFAB.setVisibility(View.VISIBLE);

        deleteLinksFAB.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (recipeType == 0 || recipeType == 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                    builder.setTitle(getResources().getString(R.string.protected_recipe));
                    builder.setMessage(getResources().getString(R.string.protected_recipe_message));
                    builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(R.string.remove_links);

                    alert.setMessage(R.string.remove_links_message)


                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                            {
                                // The progress bar is shown here because removeLinksAsync's
                                // onPreExecute does not show it.
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // start the progress bar
                                    simpleProgressBar.setVisibility(View.VISIBLE);

                                    // remove the selected links in the background
                                    new removeLinksAsync().execute();

                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                            {
                                // Cancel needs no code; the dialog closes on its own when a button
                                // is pressed.
                                public void onClick(DialogInterface dialog, int id)
                                {

                                }
                            });

                    AlertDialog alertDialog = alert.create();

                    alertDialog.show();
                }

            }
        }));
    }

    public void hideDeleteLinksFAB() {
        FloatingActionButton deleteLinksFAB = root.findViewById(R.id.fab_delete_checked_links);
        deleteLinksFAB.setVisibility(View.INVISIBLE);
    }

    public void hideAddToListFAB() {
        FloatingActionButton addToListFAB = root.findViewById(R.id.fab_add_to_list);
        addToListFAB.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by picker instances; the confirm button writes links for every ticked paper through
     * addLinksAsync.
     */
    public void showConfirmAddToLinksFAB() {

        FloatingActionButton addLinksFAB = root.findViewById(R.id.fab_confirm_add_to_links);

        addLinksFAB.setVisibility(View.VISIBLE);

        addLinksFAB.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // send selected items for recipe or ingredient association in the background
                new addLinksAsync().execute();

            }
        }));
    }

    public void hideConfirmAddToLinksFAB() {
        FloatingActionButton addLinksFAB = root.findViewById(R.id.fab_confirm_add_to_links);
        addLinksFAB.setVisibility(View.INVISIBLE);
    }

    /**
     * Used in the ingredient editor; the button opens the link-source options dialog.
     */
    public void showPromptAddNewLinksFAB() {

        FloatingActionButton addLinksFAB = root.findViewById(R.id.fab_prompt_add_new_links);

        addLinksFAB.setVisibility(View.VISIBLE);

        addLinksFAB.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                promptAddNewLinks();

            }
        }));
    }

    public void hidePromptAddNewLinksFAB() {
        FloatingActionButton addLinksFAB = root.findViewById(R.id.fab_prompt_add_new_links);
        addLinksFAB.setVisibility(View.INVISIBLE);
    }

    // will run in background
    class removeLinksAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * removeLinks runs off the UI thread; its paper_counter result is read in onPostExecute.
         */
        @Override
        protected String doInBackground(String... aurl)
        {
            removeLinks();
            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);

            // The Snackbar anchor is fetched again from the activity instead of reusing the field.
            View parentLayout = getActivity().findViewById(android.R.id.content);

            // paper_counter counts selected papers, not deleted link rows; one paper takes the
            // singular message and zero gives "No selections".
            if (paper_counter > 0) {
                if(paper_counter < 2) {

                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Unlinked " + paper_counter + " article", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();

                }else {
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Unlinked " + paper_counter + " articles", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar
                        .make(parentLayout, "No selections", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;

                snackbar.show();
            }

            // refresh the screen
            simplePapersReload();
            // Checkbox mode is left after the reload so the button state matches the refreshed
            // list.
            hideCheckboxes();

            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }


    // will run in background
    class addLinksAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
           simpleProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Writes a link for each ticked paper and then pops the back stack, returning to the
         * screen that opened this picker.
         */
        @Override
        protected String doInBackground(String... aurl)
        {
            // link all the papers that are selected
            addArticleIngredientLinks();
            getActivity().getSupportFragmentManager().popBackStack();

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);

            // Zero means every ticked paper was already linked or nothing was ticked; one and more
            // get their own wording.
            if (paper_counter == 0) {

                Snackbar snackbar = Snackbar
                        .make(parentLayout, "No links made", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();

            } else if (paper_counter == 1) {

                Snackbar snackbar = Snackbar
                        .make(parentLayout, "1 article linked", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();

            } else {

                Snackbar snackbar = Snackbar
                        .make(parentLayout, String.valueOf(paper_counter) + " articles linked", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                layoutParams.width = -1;
                snackbar.show();

            }

            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);



        }
    }

    /**
     * Opens a picker instance for one user list: the bundle carries the picker flag, both IDs, the
     * list_id chosen in the list dialog and the list request code, and editor mode is turned off.
     */
    class launchListPapers extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            // open the papers of the picked list for selection
            allPapersBundleForNewLinks.putBoolean("papers_frag_started_for_result",true);
            allPapersBundleForNewLinks.putLong("ingredient_ID", ingredient_ID);
            allPapersBundleForNewLinks.putLong("recipe_ID", recipe_ID);
            allPapersBundleForNewLinks.putLong("list_ID", list_id);
            allPapersBundleForNewLinks.putInt("papers_request_code", LIST_ARTICLES_REQUEST_CODE);
            allPapersBundleForNewLinks.putBoolean("ingredient_links_editor_mode", false);

            // The same prepared fragment and bundle are reused, so whichever launch task runs last
            // decides the picker's arguments.
            allPapersFragmentForNewLinks.setArguments(allPapersBundleForNewLinks);

            fragmentTransaction.replace(R.id.frame_fragment_container,
                    allPapersFragmentForNewLinks, "FilteredPapersFragment3");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);
            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Adds a link from the ingredient to a typed external address: if the pair already exists
     * nothing is written, otherwise a link is created with paper ID -1 and the address as its last
     * argument.
     */
    class addExternalLinkAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl)
        {

            // The existence check and insert both run on the background thread; link_exists
            // carries the outcome to onPostExecute.
            if(userDataSource.externalLinkExists(incoming_ingredient_ID, external_link)){
                link_exists = true;

            }else{
                link_exists = false;
                userDataSource
                        .createIngredientPaperLink(incoming_ingredient_ID,-1,recipe_ID,external_link);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);

            if (link_exists) {

                linkAlreadyExists();
            } else {
                 linkAdded();

            }

            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a picker over all papers. No progress bar is shown in onPreExecute because
     * addLinksFromAllArticles shows it before execute.
     */
    class launchPapersFragment extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            // open all papers for selection
            allPapersBundleForNewLinks.putBoolean("papers_frag_started_for_result",true);
            allPapersBundleForNewLinks.putLong("ingredient_ID", ingredient_ID);
            allPapersBundleForNewLinks.putLong("recipe_ID", recipe_ID);
            allPapersBundleForNewLinks.putInt("papers_request_code", ALL_ARTICLES_REQUEST_CODE);
            allPapersBundleForNewLinks.putBoolean("ingredient_links_editor_mode", false);

            // send in a bundle
            allPapersFragmentForNewLinks.setArguments(allPapersBundleForNewLinks);

            // replace the fragment
            fragmentTransaction.replace(R.id.frame_fragment_container,
                    allPapersFragmentForNewLinks,
                    "FilteredPapersFragment2");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);
            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Opens a picker for the plant chosen in addLinksFromOnePlant. In the new instance both IDs
     * are set and the code is PLANT_ARTICLES_REQUEST_CODE, so onCreateView reaches
     * observePlantPapers through the request-code block, and extractBundle titles the screen with
     * the plant name.
     */
    class launchPlantPapers extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            // open the papers of the picked plant for selection
            allPapersBundleForNewLinks.putBoolean("papers_frag_started_for_result",true);
            allPapersBundleForNewLinks.putLong("ingredient_ID", ingredient_ID);
            allPapersBundleForNewLinks.putLong("recipe_ID", recipe_ID);
            allPapersBundleForNewLinks.putLong("plant_ID", plant_id);
            allPapersBundleForNewLinks.putString("plant_name", plant_name_filtering);
            allPapersBundleForNewLinks.putInt("papers_request_code", PLANT_ARTICLES_REQUEST_CODE);
            allPapersBundleForNewLinks.putBoolean("ingredient_links_editor_mode", false);

            allPapersFragmentForNewLinks.setArguments(allPapersBundleForNewLinks);

            fragmentTransaction.replace(R.id.frame_fragment_container,
                    allPapersFragmentForNewLinks, "FilteredPapersFragment4");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);
            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * For each selected paper in the editor's list, deletes every loaded link with that paper's ID
     * and counts the paper once, then clears all selection flags. The ingredient and recipe passes
     * are independent, so both run if both flags are set.
     */
    public void removeLinks()
    {
        userDataSource.open();
        paper_counter = 0;

        if (ingredient_links_editor_mode) {
            for (Paper paper : ingredient_papers) {
                if (paper.getSelectedByUser() == 1) {
                    paper_counter++;

                    // Only links loaded when the view was created are searched.
                    for (IngredientPaperLink ingredientPaperLink : ingredientPaperLinks) {
                        if (ingredientPaperLink.getPaperID() == paper.getId()) {

                            userDataSource.deleteIngredientPaperLink(ingredientPaperLink);

                        }

                    }
                }
            }

            for (Paper paper : ingredient_papers) {
                paper.setSelectedByUser(0);
            }

        }
        if (recipe_links_editor_mode) {
            for (Paper paper : recipe_papers) {
                if (paper.getSelectedByUser() == 1) {
                    paper_counter++;

                    // Recipe links are IngredientPaperLink objects too, so they are removed with
                    // the same delete call.
                    for (IngredientPaperLink ingredientPaperLink : recipePaperLinks) {
                        if (ingredientPaperLink.getPaperID() == paper.getId()) {

                            userDataSource.deleteIngredientPaperLink(ingredientPaperLink);

                        }

                    }
                }
            }

            for (Paper paper : recipe_papers) {
                paper.setSelectedByUser(0);
            }

        }

    }

    /**
     * Checks recipeType first (0 or 1 shows the protected_recipe dialog); otherwise offers three
     * link sources whose positions 0, 1 and 2 match the switch cases below.
     */
    public void promptAddNewLinks()
    {
        if (recipeType == 0 || recipeType == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.protected_recipe));
            builder.setMessage(getResources().getString(R.string.protected_recipe_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.create();
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.add_references));
            String[] linkOptions = {"Pick from all articles", "Pick from a custom list", "Pick from one plant"};

            builder.setItems(linkOptions, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    switch (which) {
                        case 0:
                            // open a new fragment with link addition flags
                            addLinksFromAllArticles();
                            break;
                        case 1:
                            addLinksFromCustomList();
                            break;
                        case 2:
                            // open a new fragment with plant pick options
                            addLinksFromOnePlant();
                            break;

                    }


                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            AlertDialog alertOptions = builder.create();
            alertOptions.show();

        }
    }

    public void addLinksFromAllArticles() {
        // start the progress bar
        simpleProgressBar.setVisibility(View.VISIBLE);
        new PapersFragment.launchPapersFragment().execute();
    }

    /**
     * Needs prepareListsAsync to have filled list_names and list_map. The first list is picked up
     * front so that Open without touching the list uses the preselected row's ID.
     */
    public void addLinksFromCustomList(){

        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getActivity());

        // the first list starts out picked, matching the preselected row
        if (list_names.length > 0) {
            picked_list_name = list_names[0];
            list_id = list_map.get(picked_list_name);
        }

        dialog.setTitle(R.string.choose_a_list)
                .setSingleChoiceItems(list_names, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is found again by a case-insensitive scan of list_map's names.
                        picked_list_name = list_names[which];

                        // after a list is picked, retrieve its ID for future queries
                        for (Map.Entry<String, Long> entry : list_map.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(picked_list_name)) {
                                list_id = entry.getValue();
                            }
                        }

                    }
                }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener()
        {
            // Back reopens the options dialog instead of leaving the flow.
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                promptAddNewLinks();

            }
        }).setPositiveButton(R.string.open, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                new PapersFragment.launchListPapers().execute();

            }
        });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.show();

    }

    /**
     * Needs preparePlantsAsync to have filled plant_names and plants_map. Picking a plant also
     * sets plant_name_filtering, which launchPlantPapers passes to the picker and which this
     * fragment's plant refresh message uses.
     */
    public void addLinksFromOnePlant(){
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getActivity());

        // the first plant starts out picked, matching the preselected row
        if (plant_names.length > 0) {
            picked_plant_name = plant_names[0];
            plant_id = plants_map.get(picked_plant_name);
            plant_name_filtering = picked_plant_name;
        }

        dialog.setTitle(R.string.choose_a_plant)
                .setSingleChoiceItems(plant_names, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        picked_plant_name = plant_names[which];

                        // retrieve ID for this plant
                        for (Map.Entry<String, Long> entry : plants_map.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(picked_plant_name)) {
                                plant_id = entry.getValue();
                                plant_name_filtering = entry.getKey();
                            }
                        }



                    }
                }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                promptAddNewLinks();

            }
        }).setPositiveButton(R.string.open, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                new PapersFragment.launchPlantPapers().execute();

            }
        });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }

        /**
         * Asks for an external source address; Save passes the raw text to addExternalLinkAsync
         * and Back returns to the options dialog.
         */
        public void addLinksFromExternalSource(){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getResources().getString(R.string.external_source));
        alert.setMessage(getResources().getString(R.string.external_source_message));
        // The current view is given as parent only for layout parameters; attachToRoot is false,
        // so the dialog holds the inflated view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.add_external_link, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);

        alert.setView(view);

        alert.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                external_link = input.getText().toString();
                new addExternalLinkAsync().execute();
            }
        });

        alert.setNegativeButton(R.string.back, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                promptAddNewLinks();
            }
        });

        alert.show();

    }
    // this procedure will insert the selected list items into the database

    public void addArticleIngredientLinks()
    {

        // Runs on addLinksAsync's background thread and counts only links that are actually
        // created.
        paper_counter = 0;

        // Scans papers, the list currently shown in this picker instance.
        for (Paper paper : papers) {
            if (paper.getSelectedByUser() == 1) {


                // check if the same ingredient - paper link has already been added before
               boolean link_exists = userDataSource
                        .ingredientLinkExists(incoming_ingredient_ID, paper.getId());

                // A paper already linked to the ingredient is skipped and not counted; a new link
                // stores the paper ID and recipe_ID with an empty external address.
                if (!link_exists)
                {

                    userDataSource
                            .createIngredientPaperLink(incoming_ingredient_ID,
                                    paper.getId(), recipe_ID, "");
                    paper_counter++;
                }

            }

        }

    }

    /**
     * Builds a multi-choice dialog over visible user lists, collects the ticked list IDs into
     * add_article_to_these_lists, and starts the background insert. The local list_map and
     * list_names here hide the fields of the same names and keep the data source's order rather
     * than sorted order.
     */
    public void addToAList()
    {
        userDataSource.open();

        add_article_to_these_lists.clear();

        Map<String, Long> list_map = new TreeMap<String, Long>();
        String list_name;
        long list_id;

        // create an array of original list items and current selections
        List<UserList> user_list = userDataSource.getVisibleUserListsOnly();

        String[] list_names = new String[user_list.size()];
        int i = 0;

        for (UserList name : user_list) {
            list_name = name.getUserListName();
            list_id = name.getId();

            list_names[i] = list_name;
            list_map.put(list_name, list_id);

            i++;
        }

        // Holds the indexes of ticked rows, in the order they were ticked.
        final ArrayList selectedItems = new ArrayList();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_to_lists_)
                .setMultiChoiceItems(list_names, null, new DialogInterface.OnMultiChoiceClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked)
                    {
                        // Integer.valueOf makes remove drop the index value itself rather than the
                        // element at that position.
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items
                            selectedItems.add(which);
                        } else if (selectedItems.contains(which)) {
                            // Else, if the item is already in the array, remove it
                            selectedItems.remove(Integer.valueOf(which));
                        }
                    }
                })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Prepare arraylist of added list items
                        for (int i = 0; i < selectedItems.size(); i++) {

                            // get the name of the item picked
                            String selected_list_name = list_names[(int) selectedItems.get(i)];
                            long selected_list_id;

                            // Each ticked name is mapped back to its ID with a case-insensitive
                            // scan of the local map.
                            for (Map.Entry<String, Long> entry : list_map.entrySet()) {
                                if (entry.getKey().equalsIgnoreCase(selected_list_name)) {
                                    selected_list_id = entry.getValue();
                                    add_article_to_these_lists.add(selected_list_id);

                                }
                            }
                        }

                        // The insert runs in the background so the dialog closes without waiting
                        // on the database.
                        addArticlesToListsAsyncCall();

                    }
                })

                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

        builder.create().show();


    }

    public void addArticlesToListsAsyncCall()
    {
        new addManyArticlesToLists().execute();
    }


    /**
     * addArticlesToLists runs off the UI thread; the summary appears after the progress bar is
     * hidden.
     */
    class addManyArticlesToLists extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            addArticlesToLists();
            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);
            // Task finished. Hiding ProgressBar
            simpleProgressBar.setVisibility(View.INVISIBLE);

            displaySnackbarAndUpdateAdapter();
        }
    }

    /**
     * For each selected paper and each chosen list, creates the association if missing and updates
     * that list's paper count and date. first_time stays true until a new association is made, so
     * the counts depend on list order: with lists A and B, a paper new to both adds 1 to
     * paper_counter; a paper already in A but new to B adds 1 to associations_not_added and 1 to
     * paper_counter; a paper already in both adds 2 to associations_not_added.
     */
    public void addArticlesToLists()
    {
        paper_counter = 0;
        associations_not_added = 0;
        favs_updated = false;

        // papers to turn into links
        for (Paper paper : papers) {
            if (paper.getSelectedByUser() == 1) {
                boolean first_time = true;

                // to lists
                for (Long list : add_article_to_these_lists) {

                    // check if the list-paper association already exists, if so, skip it
                    boolean association_exists = userDataSource.associationExists(paper.getId(), list);

                    if (!association_exists) {
                        if(first_time){
                            paper_counter++;
                        }
                        userDataSource.createListAssociation(paper.getId(), list);

                        // update paper number tracker
                        int paper_number = userDataSource.getPaperNumbersForThisList(list);
                        paper_number++;

                        userDataSource.updateUserListPaperNumber(list, paper_number, getCurrentDateAndTimeString());

                        // A new association with list ID 1 sets favs_updated so favourites are
                        // reloaded afterwards.
                        if(list == 1){
                            favs_updated = true;
                        }

                        first_time = false;

                    } else {
                        if (first_time) {
                            associations_not_added++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the message from the number of chosen lists (fewer than 2 uses "list"), the added
     * count and the skipped count. For 3 selected papers added to 2 lists with counts 2 and 3, the
     * text is "2 added to 2 lists | 3 duplicates skipped". It then leaves checkbox mode and
     * refreshes favourites if needed.
     */
    public void displaySnackbarAndUpdateAdapter()
    {

        View parentLayout = getActivity().findViewById(android.R.id.content);

        int lists_number = add_article_to_these_lists.size();

        if (lists_number < 2) {

            if (paper_counter > 0) {

                // A single skipped paper takes "duplicate", more take "duplicates".
                if (associations_not_added > 0) {
                    if (associations_not_added > 1) {

                        Snackbar snackbar = Snackbar
                                .make(parentLayout, paper_counter + " added to " + lists_number + " list | " + associations_not_added + " duplicates skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();

                    } else {

                        Snackbar snackbar = Snackbar
                                .make(parentLayout, paper_counter + " added to " + lists_number + " list | " + associations_not_added + " duplicate skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    }

                } else {
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, paper_counter + " added to " + lists_number + " list", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;

                    snackbar.show();
                }

            } else {
                if (associations_not_added > 0) {
                    if (associations_not_added > 1) {
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "None added | " + associations_not_added + " duplicates skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    } else {

                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "None added | " + associations_not_added + " duplicate skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    }
                } else {
                    // nothing to do here
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Nothing selected", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
                }
            }

        }else{ // for multiple lists
            if (paper_counter > 0) {

                if (associations_not_added > 0) {
                    if (associations_not_added > 1) {


                        Snackbar snackbar = Snackbar
                                .make(parentLayout, paper_counter + " added to " + lists_number + " lists | " + associations_not_added + " duplicates skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    } else {

                        Snackbar snackbar = Snackbar
                                .make(parentLayout, paper_counter + " added to " + lists_number + " lists | " + associations_not_added + " duplicate skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    }


                } else {
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, paper_counter + " added to " + lists_number + " lists", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
                }

            } else {
                if (associations_not_added > 0) {
                    if (associations_not_added > 1) {
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "None added | " + associations_not_added + " duplicates skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "None added | " + associations_not_added + " duplicate skipped", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View snackbarView = snackbar.getView();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        layoutParams.width = -1;
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "Nothing selected", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                    layoutParams.width = -1;
                    snackbar.show();
                    // nothing to do here
                }
            }
        }

        // Leaving checkbox mode also resets the selection flags that addArticlesToLists just read.
        hideCheckboxes();

        if(favs_updated){
            // Asks the view model to reload favourite associations; the adapter first gets the
            // current list and then the new one when observeFavorites sees the emission.
            mainViewModel.loadAllFavoriteAssociations();
            customAdapter.updateFavorites(favorites_list);



        }

    }


    /**
     * Builds the sorted plant name array and the name-to-ID map for the plant picker. It also
     * resets plant_id to 0, replacing any value extractBundle read.
     */
    class preparePlantsAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The data source is opened on the UI thread before the background query runs.
            userDataSource.open();

        }

        @Override
        protected String doInBackground(String... aurl)
        {

            String plant_name;
            long static_plant_id;

            // list of plants for display in dropdown menu
            plants_map = new TreeMap<String, Long>();
            list_of_plants = userDataSource.getAllLocalPlants();

            // Sorting uses String natural order, which is case-sensitive, so "Zinnia" comes before
            // "aloe".
            list_of_plants.sort(Comparator.comparing(LocalPlant::getNameOfPlant));


            plant_names = new String[list_of_plants.size()];
            int i = 0;

            plant_id = 0;
            for (LocalPlant plant_obj : list_of_plants) {
                plant_name = plant_obj.getNameOfPlant();
                static_plant_id = plant_obj.getStaticPlantID();

                plant_names[i] = plant_name;
                // plant_names keeps every entry, while the map keeps only the last ID for a
                // repeated name.
                plants_map.put(plant_name, static_plant_id);

                i += 1;
            }

            return null;
        }



        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);


        }
    }

    // this will be the background async list loading routine
    class prepareListsAsync extends AsyncTask<String, String, String>
    {
        /**
         * Builds the sorted list-name array and name-to-ID map used by the custom list picker, and
         * resets list_id to 0.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            userDataSource.open();

        }

        @Override
        protected String doInBackground(String... aurl)
        {

            String list_name;
            long user_list_id;

            // lists for display in dropdown menu
            list_map = new TreeMap<String, Long>();
            list_of_lists = userDataSource.getVisibleUserListsOnly();

            // Same case-sensitive name order as the plant list, so the picker rows are sorted.
            list_of_lists.sort(Comparator.comparing(UserList::getUserListName));

            list_names = new String[list_of_lists.size()];
            int i = 0;
             list_id = 0;

             for (UserList list_obj : list_of_lists) {
                list_name = list_obj.getUserListName();
                user_list_id = list_obj.getId();

                list_names[i] = list_name;
                list_map.put(list_name, user_list_id);

                i += 1;
            }

            return null;
        }

        // this is the thread where UI changes can be done
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

        }
    }

    /**
     * Prepares the fragment transaction with slide animations and loads the ingredient and recipe
     * links on a background thread, so taps and removals find them ready.
     */
    class prepareFragmentTransaction extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl)
        {

            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit, so returning
            // from the next screen slides the other way.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                  R.anim.enter_from_left, R.anim.exit_to_right);

            loadIngredientPaperLinks();
            loadRecipePaperLinks();

            return null;

        }

        // this is the thread where UI changes can be done
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);


        }
    }

    public String getSharePackage()
    {
        String something;

        // get all the papers that are selected, and get articles title and DOI
        int counter = 0;
        something = getResources().getString(R.string.sending_from) + "\n";
        for (Paper paper : papers) {
            if (paper.getSelectedByUser() == 1) {
                counter++;

                something += "\n" + "Article: " + "\n" + paper.getPaperTitle() + "\n";
                something += "DOI: " + "\n" + "https://doi.org/" + paper.getPaper_DOI() + "\n";

            }

        }

        if (counter == 0) {
            something += "\n" + "No specific articles have been selected." + "\n";
        }

        return something;
    }

    /**
     * Shown after addExternalLinkAsync finds the same ingredient and address already linked.
     */
    public void linkAlreadyExists() {
        Snackbar snackbar = Snackbar
                .make(parentLayout, "Link already exists", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
        layoutParams.width = -1;
        snackbar.show();
    }

    public void linkAdded() {
        Snackbar snackbar = Snackbar
                .make(parentLayout, "Link added", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
        layoutParams.width = -1;
        snackbar.show();
    }

    /**
     * Formats today's date as day/month/year with two-digit day and month; there is no time part
     * despite the method name.
     */
    public String getCurrentDateAndTime()
    {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date dateobj = new Date();
        String datenow = df.format(dateobj);
        return datenow;
    }

    /**
     * Same day/month/year format; addArticlesToLists stores this string with each list's updated
     * paper count.
     */
    public String getCurrentDateAndTimeString()
    {
        String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        return currentDateandTime;
    }

    /**
     * Reopens the data source closed in onPause, refreshes search results if a search is active,
     * and restores the scroll position saved when another fragment replaced this one.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        userDataSource.open();

        // Search results are reloaded from the shared ID list so changes made on the detail screen
        // show up.
        if (!searched_papers_IDs.isEmpty()) {
            mainViewModel.loadAllRequestedPapersFromSimpleList();
            customAdapter.notifyDataSetChanged();
        }

        // restore the top visible article after another fragment has been shown
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    /**
     * Saves the scroll position before the view can be replaced and closes the data source;
     * onResume reopens it.
     */
    @Override
    public void onPause(){
        super.onPause();

        // record the current list position before the fragment pauses
        try {
            listIndex = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            listTop = (firstChild == null) ? 0 : firstChild.getTop();
        }catch (Exception e){
            e.printStackTrace();
        }

        userDataSource.close();
    }


}
