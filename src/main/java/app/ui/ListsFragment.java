/*
 * Shows the user's saved lists in a ListView and offers menu actions to create a list, rebuild
 * lists, or open list settings. onCreate must run first: it opens the local database, starts a
 * background HandlerThread, loads the shared preferences file and gets both view models, all of
 * which later callbacks use without null checks. onViewCreated then picks allLists or visibleLists
 * for the adapter from showHiddenLists and registers three observers that are each handed this
 * fragment. onDestroy closes the database, quits the background looper and removes those
 * observers.
 */
package app.ui;

import android.app.Application;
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
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.adapters.FolderAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.Paper;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;
import app.papers.UserListViewModel;
import app.util.BundleBuilder;
import garvaria.science.plantsresearch.ui.MainActivity;

public class ListsFragment extends Fragment
{
	/**
	 * Passed in onCreate to SearchViewModelFactory as the list id; initialParentId below goes in
	 * as the parent list id.
	 */
	public final long initialListId = -1L;
	public final long initialParentId = -1L;
	public ListView listView;
	/**
	 * Runs on the looper of the HandlerThread started in onCreate, so posted work stays off the
	 * main thread; onDestroy quits that looper.
	 */
	public Handler backgroundHandler;
	public androidx.fragment.app.FragmentTransaction fragmentTransaction;
	public FragmentManager fragmentManager;
	public Bundle savedState;
	public ProgressBar progressSpinner;
	/**
	 * Created once in onCreate and reused each time the settings menu item is chosen.
	 */
	public SettingsListFragment listPreferencesFragment;
	public OneListFragment listsHelper;
	public UserListViewModel listsViewModel;
	/**
	 * Built in onViewCreated over either allLists or visibleLists, chosen by showHiddenLists at
	 * that moment.
	 */
	public FolderAdapter listsAdapter;
	public FirebaseAnalytics analytics;
	public LocalDatabase dataLoader;
	/**
	 * Read from the show_hidden_lists key, default false, in onCreateView and again in onResume.
	 */
	public boolean showHiddenLists;
	public long lastRefreshTime;
	/**
	 * onViewCreated hands one of these two list objects to the adapter, and onResume logs both of
	 * their sizes.
	 */
	public List<UserList> allLists = new ArrayList<>();
	public List<UserList> visibleLists = new ArrayList<>();
	public List<Paper> recentItems = new ArrayList<>();
	public PaperViewModel itemsViewModel;
	/**
	 * Weak, so holding it does not keep the activity alive; get() must be checked for null before
	 * use.
	 */
	public WeakReference<MainActivity> activityRef;
	public boolean initialized = false;
	public View rootView; // my inflated frame view
	public SharedPreferences prefs;
	public View contentView;
	/**
	 * Loaded from the FirebaseAnalytics preference, default false; onResume logs events only when
	 * it is true.
	 */
	public boolean analyticsEnabled = false;
	/**
	 * Default used when the vibration_feedback key is missing; onCreateView writes it into the
	 * preferences in that case.
	 */
	public boolean vibrationFeedback = true;
	
	public ListsFragment()
	{		
	}
	
	/**
	 * Handles three ids: create_new_list opens a name dialog whose save button receives the
	 * EditText through NewListDialogListener, rebuild_lists opens a confirmation whose OK goes to
	 * ShowViewClickListener, and settings shows listPreferencesFragment. Every path, handled or
	 * not, returns false.
	 */
	@Override
	public final boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			case (garvaria.science.plantsresearch.R.id.create_new_list):
			AlertDialog.Builder alertDialog = new AlertDialog.Builder (getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
			String dialogTitle = getResources().getString(garvaria.science.plantsresearch.R.string.create_new_list_);
			alertDialog.setTitle(dialogTitle);
			// Inflated with the fragment's view as parent only for layout parameters; attachToRoot
			// is false so the dialog, through setView, owns it.
			View dialogLayout = LayoutInflater.from(requireContext()).inflate(garvaria.science.plantsresearch.R.layout.create_list, (ViewGroup) getView(), false);
			final EditText editText = (EditText) dialogLayout.findViewById(garvaria.science.plantsresearch.R.id.input);
			alertDialog.setView(dialogLayout);
			
			alertDialog.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next), new NewListDialogListener(this, editText));
			alertDialog.setNegativeButton(android.R.string.cancel, new DialogCancelListener());
			alertDialog.show();
			break;
			case (garvaria.science.plantsresearch.R.id.rebuild_lists):
			AlertDialog.Builder rebuildAlert = new AlertDialog.Builder (getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
			rebuildAlert.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.rebuild_lists));
			rebuildAlert.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.rebuild_lists_message));
			rebuildAlert.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.dialog_ok), new ShowViewClickListener(this));
			rebuildAlert.setNegativeButton(android.R.string.cancel, new CancelDialogListener22());
			rebuildAlert.show();
			break;
			case (garvaria.science.plantsresearch.R.id.settings):
			showFragment(listPreferencesFragment, "ListPreferencesFragment", "LIST_PREFERENCES_TRANSACTION");
			break;			
		}
		return false;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		// prefs is assigned in onCreate, and this method reads it without a null check, so onCreate must have
		// run first.
		rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_lists, container, false);
		listView = (ListView) rootView.findViewById(garvaria.science.plantsresearch.R.id.listview_lists);
		progressSpinner = (ProgressBar) rootView.findViewById(garvaria.science.plantsresearch.R.id.listsProgressSpinner);
		// Looked up on the activity, not in rootView, so it is the activity's whole content area.
		contentView = requireActivity().findViewById(android.R.id.content);
		showHiddenLists = prefs.getBoolean("show_hidden_lists", false);

		// On first run the key is absent, so the field default true is stored; later runs read the
		// saved value. Example: a fresh install writes vibration_feedback=true and keeps
		// vibrationFeedback true.
		if (!prefs.contains("vibration_feedback"))
		{
			prefs.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
		} else
		{
			vibrationFeedback = prefs.getBoolean("vibration_feedback", true);
		}
		analyticsEnabled = prefs.getBoolean("FirebaseAnalytics", false);
		return rootView;
	}
	
	@Override
	public final void onDestroy ()
	{
		super.onDestroy();
		if (dataLoader != null) dataLoader.close();
		// quitSafely lets messages already due on the background looper finish before it stops,
		// instead of dropping them all.
		if (backgroundHandler != null) backgroundHandler.getLooper().quitSafely();
		
		listsViewModel.getUserLists().removeObservers(this);
		UserListViewModel viewModel = this.listsViewModel;
		if (viewModel.visibleUserLists == null)
		{
			viewModel.visibleUserLists = new androidx.lifecycle.MutableLiveData<>();
		}
		viewModel.loadVisibleUserLists();
		viewModel.visibleUserLists.removeObservers(this);

		itemsViewModel.getPapers().removeObservers(this);
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// Reads the same package_preferences file as onCreate, so a show_hidden_lists value saved
		// elsewhere since onCreateView is picked up here.
		Context context = requireContext();
		String prefName = context.getPackageName() + "_preferences";
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		showHiddenLists = sharedPreferences.getBoolean("show_hidden_lists", false);

		// analytics is only non-null when onAttach found a MainActivity. Example: with 5 lists of
		// which 3 are visible, view_item_list is logged with all_lists_count 5 and
		// visible_lists_count 3.
		if (analytics != null && analyticsEnabled)
		{
			Bundle screen_view_params = BundleBuilder.create("screen_name", "ListsFragment");
			screen_view_params.putString("screen_class", this.getClass().getSimpleName());
			analytics.logEvent("screen_view", screen_view_params);
			
			Bundle view_item_params = new Bundle();
			view_item_params.putLong("all_lists_count", allLists.size());
			view_item_params.putLong("visible_lists_count", visibleLists.size());
			analytics.logEvent("view_item_list", view_item_params);
		}
	}

	@Override
	public final void onViewCreated (View view, Bundle savedInstanceState)
	{
		androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.saved_lists));
		}
		// Example: showHiddenLists true gives an adapter over allLists; false gives one over
		// visibleLists.
		listsAdapter = showHiddenLists ? new FolderAdapter(requireActivity(), allLists) : new FolderAdapter(requireActivity(), visibleLists);
		listView.setAdapter(listsAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		// LiveData observer for all user lists;
		listsViewModel.getUserLists().observe(getViewLifecycleOwner(), new ItemsObserver2(this));

		// The LiveData is created here if the view model has not made it yet, and
		// loadVisibleUserLists is called on it before the observer is attached.
		UserListViewModel viewModel = this.listsViewModel;
		if (viewModel.visibleUserLists == null)
		{
			viewModel.visibleUserLists = new androidx.lifecycle.MutableLiveData<>();
		}
		viewModel.loadVisibleUserLists();
		// Both list observers and the papers observer are registered with getViewLifecycleOwner() as their owner.
		viewModel.visibleUserLists.observe(getViewLifecycleOwner(), new HiddenListsObserver(this));
		
		itemsViewModel.getPapers().observe(getViewLifecycleOwner(), new ListAssignObserver(this));
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		menu.clear();
		menuInflater.inflate(garvaria.science.plantsresearch.R.menu.lists_menu, menu);
	}
	
	/**
	 * Opens someFragment under tagName, with an empty tag replaced by "default". If a fragment
	 * with that tag exists and isVisible() is true, that fragment is passed to show() instead. Nothing happens
	 * while the activity is finishing.
	 */
	public final void showFragment(Fragment someFragment, String tagName, String transactionName)
	{
		if (tagName.isEmpty())
			tagName = "default";
		if (!requireActivity().isFinishing())
		{
			fragmentManager = requireActivity().getSupportFragmentManager();
			fragmentManager = requireActivity().getSupportFragmentManager();
			Fragment frag = fragmentManager.findFragmentByTag(tagName);
			if (frag == null || !frag.isVisible())
			{
				fragmentTransaction = fragmentManager.beginTransaction();
				// The first pair of animations plays on the forward replace, and the second pair
				// plays when the back stack is popped.
				fragmentTransaction.setCustomAnimations(garvaria.science.plantsresearch.R.anim.enter_from_right, garvaria.science.plantsresearch.R.anim.exit_to_left, garvaria.science.plantsresearch.R.anim.enter_from_left, garvaria.science.plantsresearch.R.anim.exit_to_right);
				fragmentTransaction.replace(garvaria.science.plantsresearch.R.id.frame_fragment_container, someFragment, tagName);
				// Recording the replace under transactionName lets Back undo it and bring back the
				// previous fragment.
				fragmentTransaction.addToBackStack(transactionName);
				// Unlike commit(), this does not throw when the activity state has already been
				// saved, but the change can be lost if that state is restored.
				fragmentTransaction.commitAllowingStateLoss();
			} else
			{
				frag = fragmentManager.findFragmentByTag(tagName);

				if (frag != null)
				{
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.show(frag);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		// Any other host leaves analytics null, and onResume then skips logging.
		if (context instanceof MainActivity)
		{
			MainActivity activity = (MainActivity) context;
			analytics = activity.firebaseAnalytics;
		}
	}

	@Override
	public final void onCreate (Bundle state)
	{
		super.onCreate(state);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
		// called.
		setHasOptionsMenu(true);
		dataLoader = new LocalDatabase(requireActivity());
		dataLoader.open();
		// The cast throws ClassCastException if the host is not MainActivity.
		activityRef = new WeakReference<>((MainActivity) requireActivity());
		Context context = requireContext();
		String sharedPrefsFile = context.getPackageName() + "_preferences";
		prefs = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
		HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
		listPreferencesFragment = new SettingsListFragment();
		listsHelper = new OneListFragment();
		savedState = new Bundle();
		initialized = true;
		/* using default factory */
		listsViewModel = new ViewModelProvider(this).get(UserListViewModel.class);

		Application application = requireActivity().getApplication();
		long listId = initialListId;
		long parentListId = initialParentId;
		/* using parametrized itemsViewModel factory */
		SearchViewModelFactory itemsFactory =
			new SearchViewModelFactory(application, null, -1L, -1L, null,
	 null, listId, parentListId, -1);
		androidx.lifecycle.ViewModelStore owner = getViewModelStore();
		// itemsViewModel comes from the owner returned by getViewModelStore(), while listsViewModel is scoped to
		// this fragment, so the two can live for different lengths of time.
		this.itemsViewModel = new ViewModelProvider(owner, itemsFactory).get(PaperViewModel.class);
	}
}
