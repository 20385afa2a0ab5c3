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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import util.BundleBuilder;
import models.CounterBundle;
import models.LocalPlant;
import models.Plant;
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
 * Screen listing plants and biomaterials. Its lists are filled by observers on the view model's
 * live data, and the menu offers a refresh and a search dialog.
 */
public class PlantsFragment extends androidx.fragment.app.e_2 {

    /**
     * Passed by reference to the adapter, together with biomaterials and newlyAddedCounter, so
     * these objects must not be replaced after the adapter is built.
     */
    public List<Plant> plants = new ArrayList<>(), filteredPlants = new ArrayList<>();

    public List<LocalPlant> biomaterials = new ArrayList<>();

    public WeakReference<MainActivity> activityRef;
    public PaperViewModel viewModel;

    public FirebaseAnalytics analytics;
    public SharedPreferences preferences;

    public PlantDetailFragment observerBus;
    public androidx.fragment.app.s_2 fragmentManager;
    public androidx.fragment.app.a_2 childFragmentManager;
    public RecyclerView recyclerView;
    public PlantListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public boolean refreshing = false;
    public boolean analyticsEnabled = false;
    public String query = "";
    /**
     * The same list object goes to the view model factory. It is cleared in place and never
     * reassigned.
     */
    public final ArrayList searchResults = new ArrayList();

    /**
     * Both values are fixed at -1 and are passed to the view model factory beside the search
     * results.
     */
    public final long filterId = -1, filterType = -1;

    public String searchTerm;
    /**
     * Keys compare case-insensitively, so "Rose" and "rose" update one counter.
     */
    public Map <String, Integer> newlyAddedCounter = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public MenuItem refreshItem;
    public Handler backgroundHandler;
    public Bundle arguments;
    public View rootView, contentView;
    public long listIdValue;

    public PlantsFragment() {

    }

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);

        Z();
        Bundle bundle;
        MainActivity activity;

        refreshing = true;

        // A non-null bundle must hold a CounterBundle under this key. A missing key makes
        // getSerializable return null, and reading counters then throws NullPointerException.
        bundle = this.t_2;
        if (bundle != null) {
            this.newlyAddedCounter = ((CounterBundle) bundle.getSerializable(
                    "newly_added_counter_dictionary")).counters;
        }

        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) h();
        activityRef = new WeakReference<>(activity);

        preferences = androidx.preference.e_2.a(l());

        // Handler that runs on its own background thread
        final HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        // The thread must be started before getLooper() is called. Work posted to
        // backgroundHandler then runs off the calling thread.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        observerBus = new PlantDetailFragment();
        arguments = new Bundle();

        TextView adTextMainLarge = new TextView(V());
        // The view model gets the search results list together with the filter values
        SearchViewModelFactory viewModelFactory = new SearchViewModelFactory(h().getApplication(), null,
                -1L, -1L, null,
                searchResults, filterId, filterType, -1);
        viewModel = new androidx.lifecycle.c0_2(i(), viewModelFactory).a(PaperViewModel.class);
    }

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_plants, container, false);
        recyclerView = rootView.findViewById(garvaria.science.plantsresearch.R.id.recycler_view_plants);

        TextView adTextMainLarge = rootView.findViewById(garvaria.science.plantsresearch.R.id.ad_text_main_large);

        l();
        layoutManager = new LinearLayoutManager(1);
        contentView = h().findViewById(android.R.id.content);

        // preferences is assigned in y and must be set before this runs. The default is false, so
        // no screen view is reported until the preference is turned on.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);
        return rootView;
    }

    @Override
    public final void w(Context context) {
        super.w(context);
        final MainActivity activity;

        // Only a MainActivity supplies analytics. For any other context it stays null and the
        // screen-view report in J is skipped.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            this.analytics = activity.analytics;
        }
    }

    @Override
    public final void z(Menu menu, MenuInflater inflater) {

        // The menu is cleared first so its items are not added twice when this runs again on the
        // same menu.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.plants_menu, menu);
        refreshItem = menu.findItem(garvaria.science.plantsresearch.R.id.refresh);
    }

    @Override
    public final boolean G(MenuItem item) {

        d_2.a_2 builder;
        String searchPlants = null;
        EditText searchField = null;

        switch (item.getItemId()) {
            case garvaria.science.plantsresearch.R.id.refresh:
                // Refresh reloads every plant and drops the search results. It hides its own item
                // until a search with matches shows it again.
                refreshing = true;
                viewModel.loadAllPlants();
                searchResults.clear();

                // A no-argument Handler posts to the calling thread's looper, so the toast runs
                // there after 1000 ms.
                Handler handler = new Handler();
                Runnable runnable = new ListRefreshedToast(PlantsFragment.this);
                handler.postDelayed(runnable, 1000);
                refreshItem.setVisible(false);
                break;
            case garvaria.science.plantsresearch.R.id.search:
                builder = new d_2.a_2(h(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                searchPlants = o().getString(garvaria.science.plantsresearch.R.string.search_plants);
                AlertController.b_2 params = builder.a;
                params.d = searchPlants;

                final View searchPlantsLayout = m().inflate(garvaria.science.plantsresearch.R.layout.search_field, null);
                searchField = searchPlantsLayout.findViewById(garvaria.science.plantsresearch.R.id.input);
                params.s = searchPlantsLayout;
                // The positive button's listener receives the input field itself, not its text.
                builder.h(this.o().getString(garvaria.science.plantsresearch.R.string.search), new SearchDialogListener(PlantsFragment.this, searchField));
                builder.e(android.R.string.cancel, new CancelDialogListener7());
                builder.k();

                break;
            default:
                break;
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public final void B() {
        super.B();

        // Each live-data field is created when it is null, so the load and observe calls never see
        // null.
        if (viewModel.plants == null) {
            viewModel.plants = new androidx.lifecycle.q_2<>();
        }
        viewModel.loadAllPlants();
        viewModel.plants.h(this);

        if (viewModel.localPlants == null) {
            viewModel.localPlants = new androidx.lifecycle.q_2<>();
        }
        viewModel.loadLocalPlants();
        viewModel.localPlants.h(this);

        // The first creation loads the plants for the ids. An existing instance is refreshed
        // instead.
        if (viewModel.filteredPlants == null) {
            viewModel.filteredPlants = new androidx.lifecycle.q_2<>();
            viewModel.loadPlantsForIds();
        } else {
            viewModel.refreshFilteredPlants();
        }
        viewModel.filteredPlants.h(this);
    }

    @Override
    public final void N(View view, Bundle savedInstanceState) {

        // Set the action bar title
        g.a_2 actionBar = ((g.b_2) h()).t();
        if (actionBar != null) {
            actionBar.n(o().getString(garvaria.science.plantsresearch.R.string.actionbar_plants_and_biomaterials));
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new PlantListAdapter(V(), plants, biomaterials, newlyAddedCounter);
        recyclerView.setAdapter(adapter);
        adapter.listener = new ListCallback(PlantsFragment.this);

        // These are the same guards as in B, because either method may find the fields still null.
        if (viewModel.plants == null) {
            viewModel.plants = new androidx.lifecycle.q_2<>();
        }
        viewModel.loadAllPlants();
        viewModel.plants.d(r(), new ResultListObserver(PlantsFragment.this));

        if (viewModel.localPlants == null) {
            viewModel.localPlants = new androidx.lifecycle.q_2<>();
        }
        viewModel.loadLocalPlants();
        viewModel.localPlants.d(r(), new SortedListObserver2(PlantsFragment.this));

        if (viewModel.filteredPlants == null) {
            viewModel.filteredPlants = new androidx.lifecycle.q_2<>();
            viewModel.loadPlantsForIds();
        } else {
            viewModel.refreshFilteredPlants();
        }

        viewModel.filteredPlants.d(r(), new SortedListObserver3(PlantsFragment.this));
    }

    public final void showSnackbar(String output, String length) {

        // Show popup message
        int duration = -1; // short duration
        Snackbar snackbar = Snackbar.h(contentView, output, duration);
        snackbar.i();
        View view = snackbar.c;
        // Setting MATCH_PARENT makes the snackbar span the whole width of its parent.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.j();
    }

    @Override
    public final void J() {
        super.J();

        // After a search with results, the filtered plants are reloaded so the list keeps matching
        // them.
        if (!searchResults.isEmpty()) {
            viewModel.loadPlantsForIds();
        }

        // Report the screen view to Firebase Analytics
        if (analytics == null || !analyticsEnabled) {
            return;
        }

        // The event is sent as "screen_view" with screen_name and screen_class. It is reached only
        // when analytics is present and the preference is on.
        Bundle data = BundleBuilder.create("screen_name", "PlantsFragment");
        data.putString("screen_class", this.getClass().getSimpleName());
        analytics.a(data, "screen_view");
    }

    @Override
    public final void H() {
        super.H();
    }
}
