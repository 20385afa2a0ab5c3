/*
 * Shows plants and biomaterials in a list, fed by a PaperViewModel whose LiveData fields the
 * fragment creates when they are null, then loads and observes them. onCreate reads the
 * newly-added counter map from the arguments, starts a background handler thread, and builds the
 * view model around the shared searchResults list. onCreateView and onViewCreated then wire up the
 * RecyclerView, adapter and observers. The options menu either reloads everything and clears
 * searchResults, or opens a search dialog. onResume reloads filtered plants while results exist
 * and may log a screen view, and onDestroy stops the thread and detaches observers.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.BundleBuilder;
import garvaria.science.plantsresearch.SerialDataWrapper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Plant;
import app.adapters.PlantListAdapter;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Its public fields are read and written directly by helper classes such as BackgroundTask.
 */
public class PlantsFragment extends androidx.fragment.app.Fragment {

    /**
     * plants and biomaterials are the lists passed to the adapter in onViewCreated.
     */
    public List<Plant> plants = new ArrayList<>(), filteredPlants = new ArrayList<>();

    public List<LocalPlant> biomaterials = new ArrayList<>();

    public WeakReference<MainActivity> activityRef;
    public PaperViewModel viewModel;

    public FirebaseAnalytics analytics;
    public SharedPreferences preferences;

    public OnePlantFragment observerBus;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public RecyclerView recyclerView;
    public PlantListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public boolean refreshing = false;
    public boolean analyticsEnabled = false;
    public String query = "";
    /**
     * Final, so the one instance given to the view model factory stays the one that refresh
     * clears, BackgroundTask reads and onResume checks.
     */
    public final ArrayList searchResults = new ArrayList();

    /**
     * Both are -1 and are passed to the view model factory as its filter values.
     */
    public final long filterId = -1, filterType = -1;

    public String searchTerm;
    /**
     * Keys ignore case, so entries for "Basil" and "basil" share one slot. onCreate replaces this
     * map with the one from the arguments when arguments exist.
     */
    public Map <String, Integer> newlyAddedCounter = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public MenuItem refreshItem;
    /**
     * Posts to the HandlerThread started in onCreate; after onDestroy quits that looper, posted
     * work is no longer run.
     */
    public Handler backgroundHandler;
    public Bundle arguments;
    public View rootView, contentView;
    public long listIdValue;

    public PlantsFragment() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is not called, and refreshItem would never be set.
        setHasOptionsMenu(true);
        Bundle bundle;
        MainActivity activity;

        refreshing = true;

        // A non-null bundle must hold a SerialDataWrapper under this key. A missing key makes
        // getSerializable return null, and reading counters then throws NullPointerException.
        bundle = this.getArguments();
        if (bundle != null) {
            this.newlyAddedCounter = ((SerialDataWrapper) bundle.getSerializable(
                    "newly_added_counter_dictionary")).getData();
        }

        // Only a weak reference is kept, so objects holding this fragment do not keep the activity
        // from being collected.
        activity = (MainActivity) getActivity();
        activityRef = new WeakReference<>(activity);

        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

        // Handler that runs on its own background thread
        final HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        backgroundThread.start();
        // The thread is started first, because getLooper returns null for a thread that has not
        // started.
        backgroundHandler = new Handler(backgroundThread.getLooper());

        observerBus = new OnePlantFragment();
        arguments = new Bundle();

        TextView adTextMainLarge = new TextView(requireContext());
        // The view model gets the search results list together with the filter values
        SearchViewModelFactory viewModelFactory = new SearchViewModelFactory(getActivity().getApplication(), null,
                -1L, -1L, null,
                searchResults, filterId, filterType, -1);
        // The view model lives in this fragment's own store, so it lasts as long as the fragment.
        // It shares the searchResults instance passed to the factory.
        viewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), viewModelFactory).get(PaperViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_plants, container, false);
        recyclerView = rootView.findViewById(garvaria.science.plantsresearch.R.id.recycler_view_plants);

        TextView adTextMainLarge = rootView.findViewById(garvaria.science.plantsresearch.R.id.ad_text_main_large);

        layoutManager = new LinearLayoutManager(getContext());
        // The activity's root content view serves as the anchor for every snackbar from
        // showSnackbar.
        contentView = getActivity().findViewById(android.R.id.content);

        // preferences is assigned in onCreate and must be set before this runs. The default is false, so
        // no screen view is reported until the preference is turned on.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        final MainActivity activity;

        // Only a MainActivity supplies analytics. For any other context it stays null and the
        // screen-view report in onResume is skipped.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            this.analytics = activity.firebaseAnalytics;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Drops any items already in the menu, so only the items from plants_menu remain.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.plants_menu, menu);
        // Other code shows and hides this item; it stays null until this method has run.
        refreshItem = menu.findItem(garvaria.science.plantsresearch.R.id.refresh);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        AlertDialog.Builder builder;
        String searchPlants = null;
        EditText searchField = null;

        switch (item.getItemId()) {
            case garvaria.science.plantsresearch.R.id.refresh:
                // Reloads every plant and forgets the last search, so onResume no longer reloads
                // filtered plants.
                refreshing = true;
                viewModel.loadAllPlants();
                searchResults.clear();

                // The Handler is bound to the current thread's looper, and the refreshed-list
                // runnable runs there 1000 ms later.
                Handler handler = new Handler();
                Runnable runnable = new ListRefreshedToast(PlantsFragment.this);
                handler.postDelayed(runnable, 1000);
                // Stays hidden until a search with results makes it visible again.
                refreshItem.setVisible(false);
                break;
            case garvaria.science.plantsresearch.R.id.search:
                builder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                searchPlants = getResources().getString(garvaria.science.plantsresearch.R.string.search_plants);
                builder.setTitle(searchPlants);

                final View searchPlantsLayout = getLayoutInflater().inflate(garvaria.science.plantsresearch.R.layout.search_field, null);
                searchField = searchPlantsLayout.findViewById(garvaria.science.plantsresearch.R.id.input);
                builder.setView(searchPlantsLayout);
                // The listener gets the field itself rather than its current text, so it can see
                // whatever has been typed by the time the button is pressed.
                builder.setPositiveButton(this.getResources().getString(garvaria.science.plantsresearch.R.string.search), new SearchDialogListener(PlantsFragment.this, searchField));
                builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener7());
                builder.show();

                break;
            default:
                break;
        }

        // Returned in every case, so the selection is reported as not consumed.
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stop the background thread started in onCreate
        backgroundHandler.getLooper().quitSafely();

        // Each LiveData field is made non-null and reloaded, and then any observers owned by this
        // fragment are removed.
        if (viewModel.plants == null) {
            viewModel.plants = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadAllPlants();
        viewModel.plants.removeObservers(this);

        if (viewModel.localPlants == null) {
            viewModel.localPlants = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadLocalPlants();
        viewModel.localPlants.removeObservers(this);

        // Both branches call loadPlantsForIds; only the null case creates the holder first.
        if (viewModel.filteredPlants == null) {
            viewModel.filteredPlants = new androidx.lifecycle.MutableLiveData<>();
            viewModel.loadPlantsForIds();
        } else {
            viewModel.loadPlantsForIds();
        }
        viewModel.filteredPlants.removeObservers(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Set the action bar title
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, and the title is
        // skipped then. The cast assumes an AppCompatActivity host.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.actionbar_plants_and_biomaterials));
        }

        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        adapter = new PlantListAdapter(requireContext(), plants, biomaterials, newlyAddedCounter);
        recyclerView.setAdapter(adapter);
        adapter.listener = new ListCallback(PlantsFragment.this);

        // These are the same guards as in onDestroy, because either method may find the fields still null.
        if (viewModel.plants == null) {
            viewModel.plants = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadAllPlants();
        // These observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even if the fragment lives on.
        viewModel.plants.observe(getViewLifecycleOwner(), new ResultListObserver(PlantsFragment.this));

        if (viewModel.localPlants == null) {
            viewModel.localPlants = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadLocalPlants();
        viewModel.localPlants.observe(getViewLifecycleOwner(), new SortedListObserver2(PlantsFragment.this));

        if (viewModel.filteredPlants == null) {
            viewModel.filteredPlants = new androidx.lifecycle.MutableLiveData<>();
            viewModel.loadPlantsForIds();
        } else {
            viewModel.loadPlantsForIds();
        }

        // The filtered list has its own observer, alongside the ones for all plants and for local
        // plants.
        viewModel.filteredPlants.observe(getViewLifecycleOwner(), new SortedListObserver3(PlantsFragment.this));
    }

    public final void showSnackbar(String output, String length) {

        // Show popup message
        Snackbar snackbar = Snackbar.make(contentView, output, Snackbar.LENGTH_SHORT);
        // With a null listener the Snackbar hides the action view, so no "Action" button appears.
        snackbar.setAction("Action", null);
        View view = snackbar.getView();
        // The snackbar is stretched to the full width of its parent.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A non-empty searchResults means a search is active, so the filtered list is reloaded
        // each time the fragment resumes.
        if (!searchResults.isEmpty()) {
            viewModel.loadPlantsForIds();
        }

        // Report the screen view to Firebase Analytics
        if (analytics == null || !analyticsEnabled) {
            return;
        }

        // screen_class is the runtime simple name, which is PlantsFragment unless a subclass is
        // shown.
        Bundle data = BundleBuilder.create("screen_name", "PlantsFragment");
        data.putString("screen_class", this.getClass().getSimpleName());
        analytics.logEvent("screen_view", data);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
