/*
 * Shows the plant catalogue in a RecyclerView and lets the user narrow it with a word search or
 * open one plant in detail. Three LiveData streams from MainViewModel feed the adapter: all static
 * plants, local plants, and the plants matching the IDs collected by a search. The search dialog
 * starts search_async, which refills searched_plant_IDs from plants_copy and asks the view model
 * to load those plants, while the refresh item brings back the full list. Tapping a row saves the
 * scroll position and replaces this fragment with a OnePlantFragment on the back stack; onResume
 * restores that position on return.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Plant;
import garvaria.science.plantsresearch.PlantsRecyclerAdapter;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.SerialDataWrapper;

public class PlantsFragment extends Fragment {

    /**
     * The plant last tapped; its ID and English name are copied into plant_id and plant_name
     * before the detail fragment is built.
     */
    private Plant currentPlant;

    //ID of the selected plant in the static plant table
    long plant_id;
    long ingredient_id = -1, recipe_id = -1;

    String plant_name;

    List<Plant> plants = new ArrayList<>();
    /**
     * Full sorted list that searchPlants scans; unlike plants it is assigned only from the
     * static-plants stream, so search results never shrink what a later search sees.
     */
    List<Plant> plants_copy = new ArrayList<>();
    List<Paper> papers = new ArrayList<>();
    List<LocalPlant> local_plants = new ArrayList<>();
    /**
     * IDs matched by the last search, empty when no search is active; this list object is handed
     * to the view model factory, so the code clears and fills it in place instead of assigning a
     * new list.
     */
    List<Long> searched_plant_IDs = new ArrayList<>();

    /**
     * Menu item that restores the full list, shown while search results are displayed; it is set
     * in onCreateOptionsMenu and stays null until the menu exists.
     */
    MenuItem refreshPlants;

    private MainViewModel mainViewModel;
    private PlantsRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RecyclerView.SmoothScroller smoothScroller;

    private View root;

    String search_term = ""; //UI search entry

    /**
     * Counts of newly added papers keyed by plant English name, case-insensitive by default;
     * extractBundle may replace this map with the one passed in the arguments.
     */
    Map<String, Integer> local_papers_newly_added_counter_dictionary = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

    ProgressDialog progDialog;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    OnePlantFragment singlePlantFragment;
    Bundle singlePlantBundle;

    View parentLayout;

    /**
     * Back stack name used when the detail fragment replaces this list.
     */
    static final String FRAGMENT_TAG = "PlantsFragment";

    /**
     * Holds the adapter position of the first visible row. -1 means nothing has been saved, and
     * onResume then leaves the view alone.
     */
    private int listIndex = -1; //saved first visible position of the list
    private int listTop = 0; //top offset of the first visible row

// ---------------- LIFECYCLE METHODS ----------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the search and refresh items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only the plants_menu entries remain.
        menu.clear();
        //inflate menu
        inflater.inflate(R.menu.plants_menu, menu);
        refreshPlants = menu.findItem(R.id.refresh);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                promptSearchPlants();
                break;
            case R.id.refresh:
                refreshPlantList();
                break;
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //has to be here before do anything else
        extractBundle();

        //instantiate class for later use
        singlePlantFragment = new OnePlantFragment();
        singlePlantBundle = new Bundle();

        root = inflater.inflate(R.layout.fragment_plants, container, false);

        recyclerView = root.findViewById(R.id.recycler_view_plants);

        // Setting the layout Manager
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //instantiate adapter
        adapter = new PlantsRecyclerAdapter(plants, local_plants, local_papers_newly_added_counter_dictionary);
        // The adapter receives the counter map object held at this moment, which is why
        // extractBundle must run before it: extractBundle may swap in the map from the arguments.
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        Application application = getActivity().getApplication();
        // searched_plant_IDs goes in as the list object itself; search_async and refreshPlantList
        // later fill and clear that same object before asking for reloads.
        MainViewModelFactory factory = new MainViewModelFactory(application, null, -1, -1, -1, null, searched_plant_IDs, ingredient_id, recipe_id, -1);
        mainViewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);

        // ----------------------------------------- LIVE DATA -----------------------------------------
        mainViewModel.getAllStaticPlants().observe(getViewLifecycleOwner(), new Observer<List<Plant>>() {
            @Override
            public void onChanged(final List<Plant> incomingplants) {
                // plants and plants_copy both take the incoming full list, sorted by English name
                // in natural String order, where uppercase sorts first: "Sage" comes before "aloe
                // vera".
                plants = incomingplants;
                plants.sort(Comparator.comparing(Plant::getEnglishName));

                plants_copy = incomingplants;
                plants_copy.sort(Comparator.comparing(Plant::getEnglishName));

                adapter.updatePlants(plants);
            }
        });

        mainViewModel.getAllLocalPlants().observe(getViewLifecycleOwner(), new Observer<List<LocalPlant>>() {
            @Override
            public void onChanged(final List<LocalPlant> incomingplants) {
                // Local plants are sorted by name and handed to the adapter separately from the
                // static list.
                local_plants = incomingplants;
                local_plants.sort(Comparator.comparing(LocalPlant::getNameOfPlant));
                adapter.updateLocalPlants(local_plants);
            }
        });

        //is called when requested search result in simple list table updated
        mainViewModel.getPlantsFromSimpleList().observe(getViewLifecycleOwner(), new Observer<List<Plant>>() {
            @Override
            public void onChanged(final List<Plant> incomingplants) {
                // Results are applied only while a search is active; once refreshPlantList has
                // cleared the IDs, a late update from this stream cannot replace the full list.
                if (!searched_plant_IDs.isEmpty()) {
                    plants = incomingplants;
                    plants.sort(Comparator.comparing(Plant::getEnglishName));
                    adapter.updatePlants(plants);
                }
            }
        });

        // prepare fragment for later
        new prepareFragment().execute();

        // The activity's content view anchors every snackbar shown here.
        parentLayout = getActivity().findViewById(android.R.id.content);

        return root;
    }

    /**
     * Reloads the full static list, drops the search IDs and hides the refresh item; clearing the
     * IDs also makes the simple-list observer ignore further results.
     */
    public void refreshPlantList() {
        mainViewModel.loadAllStaticPlants();
        searched_plant_IDs.clear();

        //show snack bar
        Snackbar mSnackBar;
        mSnackBar = Snackbar.make(parentLayout, "List refreshed", Snackbar.LENGTH_SHORT).setAction("Action", null);
        View mView = mSnackBar.getView();
        // Forcing full width makes the snackbar span the screen; each snackbar in this class
        // repeats these steps.
        mView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSnackBar.show();

        refreshPlants.setVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.setOnItemClickListener(new PlantsRecyclerAdapter.ClickListener<Plant>() {

            @Override
            public void onItemClick(View v, int position) {
                // position indexes plants, which holds the list last sent to the adapter, so
                // during a search the tap picks from the results, not the full catalogue.
                currentPlant = plants.get(position);
                //this is the plant ID on the static table (not the one on the local table)
                plant_id = currentPlant.getId();
                plant_name = currentPlant.getEnglishName();
                // launchOnePlantAsync reads plant_id and plant_name, so both must be set before it
                // starts.
                new launchOnePlantAsync().execute();
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
    }

    /**
     * Reads the counter map from the argument key newly_added_counter_dictionary, cast to
     * SerialDataWrapper, when arguments exist; otherwise the empty case-insensitive map stays.
     * Either way the action bar title is set.
     */
    public void extractBundle() {
        Bundle bundle = getArguments();

        if (getArguments() != null) {
            SerialDataWrapper wrapper = (SerialDataWrapper) bundle.getSerializable("newly_added_counter_dictionary");
            local_papers_newly_added_counter_dictionary = wrapper.getData();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Plants");
    }

    /**
     * Builds a dialog from the search_field layout; pressing Search with empty text shows a
     * snackbar, any other text is stored in search_term and handed to search_async.
     */
    public void promptSearchPlants() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getResources().getString(R.string.search_plants));

        View view = getLayoutInflater().inflate(R.layout.search_field, null);

        // Set up the input
        final EditText input = (EditText) view.findViewById(R.id.input);

        alert.setView(view);

        alert.setPositiveButton(getResources().getString(R.string.search), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                search_term = "";
                search_term = input.getText().toString();
                // A term of only spaces passes this check; splitting it on spaces yields no words,
                // so the search then reports no matches.
                if (search_term.length() < 1) {
                    //show snack bar
                    Snackbar mSnackBar;

                    mSnackBar = Snackbar.make(parentLayout, getResources().getString(R.string.no_search_text), Snackbar.LENGTH_SHORT).setAction("Action", null);
                    View mView = mSnackBar.getView();
                    mView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mSnackBar.show();
                } else {
                    new search_async().execute();
                }
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.cancel();
            }
        });
        alert.show();

    }

    /**
     * Adds the ID of each plant in plants_copy where any space-separated search word equals,
     * ignoring case and surrounding whitespace, a word of the English name, a word of the
     * description or an EXTRA_TAGS1 entry. Matching is by whole words: "tea" matches "Green Tea"
     * but not "Teasel". The contains checks keep each ID once when several words match, and the
     * caller must clear the list first, as search_async does.
     */
    public void searchPlants() {
        String[] search_arr = search_term.split(" ");

        for (Plant plant : plants_copy) {
            String[] title_array = plant.getEnglishName().split(" ");
            for (int i = 0; i < search_arr.length; i++) {
                for (int j = 0; j < title_array.length; j++) {
                    if (search_arr[i].trim().equalsIgnoreCase(title_array[j].trim())) {
                        long retrieved_id = plant.getId();
                        if (!searched_plant_IDs.contains(retrieved_id)) {
                            searched_plant_IDs.add(retrieved_id);
                        }
                    }
                }
            }
            String[] description_array = plant.getPlantDescription().split(" ");
            for (int j = 0; j < description_array.length; j++) {
                for (int k = 0; k < search_arr.length; k++) {
                    if (search_arr[k].trim().equalsIgnoreCase(description_array[j].trim())) {
                        long retrieved_id = plant.getId();
                        if (!searched_plant_IDs.contains(retrieved_id)) {
                            searched_plant_IDs.add(retrieved_id);
                        }
                    }
                }
            }

            // --------------------- match user tags in input with tags defined in Plant table ---------------------
            if (plant.getExtraTags1() != null) {
                // Tags are split on semicolons and may hold spaces, yet each search word is
                // compared alone, so a tag "sleep aid" matches neither "sleep" nor "aid".
                String[] plant_tags = plant.getExtraTags1().split(";");
                for (int k = 0; k < plant_tags.length; k++) {
                    for (int j = 0; j < search_arr.length; j++) {
                        if (search_arr[j].trim().equalsIgnoreCase(plant_tags[k].trim())) {
                            long retrieved_id = plant.getId();
                            if (!searched_plant_IDs.contains(retrieved_id)) {
                                searched_plant_IDs.add(retrieved_id);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //reload the search results so the list reflects the current data
        if (!searched_plant_IDs.isEmpty()) {
            mainViewModel.loadAllRequestedPlantsFromSimpleList();
        }

        if (listIndex != -1) {
            // Example: with row 12 first visible and its top 30 px above the list edge, listIndex
            // 12 and listTop -30 bring back the same partial row. Resetting to -1 keeps a later
            // resume from jumping back.
            layoutManager.scrollToPositionWithOffset(listIndex, listTop);
            listIndex = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // ---------------- ASYNC ----------------

    class launchOnePlantAsync extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before the fragment swap, so the scroll state is read while this
         * list is still laid out; getChildAt(0) is the first attached row, whose top pairs with
         * listIndex. An exception here is only printed and does not stop the navigation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                listIndex = layoutManager.findFirstVisibleItemPosition();
                View v = recyclerView.getChildAt(0);
                listTop = (v == null) ? 0 : (v.getTop());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            // No background work is done; the navigation happens in onPostExecute on the UI
            // thread.
            return null;
        }

        protected void onPostExecute(String r) {
            super.onPostExecute(r);

            // The counter is looked up by the plant's English name and passed to the detail
            // fragment with the IDs.
            int newly_added_counter = local_papers_newly_added_counter_dictionary.get(plant_name);

            // A fresh fragment and bundle are built for every tap, replacing the ones created in
            // onCreateView.
            singlePlantFragment = new OnePlantFragment();
            singlePlantBundle = new Bundle();
            singlePlantBundle.putLong("plant_id", plant_id);
            singlePlantBundle.putString("plant_name", plant_name);
            singlePlantBundle.putInt("newly_added_counter", newly_added_counter);

            singlePlantFragment.setArguments(singlePlantBundle);

            // fm is the manager stored by prepareFragment; a new transaction is begun here,
            // replacing the one that task opened.
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction.replace(R.id.frame_fragment_container, singlePlantFragment, "onePlantFrag");
            // Adding to the back stack under FRAGMENT_TAG lets Back return to this list, where
            // onResume restores the scroll position.
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Stores the activity's support FragmentManager in fm, which launchOnePlantAsync needs; it is
     * started from onCreateView so that fm is ready for a later tap. Its doInBackground also opens
     * a transaction with the same animations, which launchOnePlantAsync later replaces.
     */
    class prepareFragment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
            return null;
        }

        protected void onPostExecute(String r) {
            super.onPostExecute(r);
        }
    }

    /**
     * The progress dialog and the result messages run on the UI thread. The ID list is rebuilt in
     * onPostExecute, also on the UI thread.
     */
    class search_async extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDialog = new ProgressDialog(getActivity());
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setMessage(getResources().getString(R.string.searching));
            progDialog.setCancelable(true);
            progDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            return null;
        }

        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            // Clearing before searchPlants keeps IDs from an earlier search out of the new result;
            // the list is changed in place.
            searched_plant_IDs.clear();
            searchPlants();
            progDialog.dismiss();

            //matching plants were found
            if (!searched_plant_IDs.isEmpty()) {
                //show snack bar
                Snackbar mSnackBar;
                // Exactly one ID gets the singular text: 1 gives "1 plant found", 3 gives "3
                // plants found".
                if (searched_plant_IDs.size() < 2) {
                    mSnackBar = Snackbar.make(parentLayout, searched_plant_IDs.size() + " plant found", Snackbar.LENGTH_SHORT).setAction("Action", null);
                } else {
                    mSnackBar = Snackbar.make(parentLayout, searched_plant_IDs.size() + " plants found", Snackbar.LENGTH_SHORT).setAction("Action", null);
                }
                View mView = mSnackBar.getView();
                mView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSnackBar.show();
                // The filtered list is requested only after the IDs are filled, and the refresh
                // item appears so the user can return to the full list.
                mainViewModel.loadAllRequestedPlantsFromSimpleList();
                refreshPlants.setVisible(true);
            } else {
                // With no matches the displayed list is not changed here, and the refresh item is
                // hidden.
                refreshPlants.setVisible(false);
                //No results found
                //show snack bar
                Snackbar mSnackBar;
                // Snackbar with long length
                mSnackBar = Snackbar.make(parentLayout, "No matches found", Snackbar.LENGTH_LONG).setAction("Action", null);
                View mView = mSnackBar.getView();
                mView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSnackBar.show();
            }
        }
    }
}
