/*
 * Shows one saved reading list: its papers in a RecyclerView, its name and description, and menu
 * actions to refresh, search, rename, hide, clear or delete the list and to enter a delete/share
 * selection mode. onCreate must run first: it reads the list arguments, opens the LocalDatabase,
 * starts a background HandlerThread and builds the ViewModels and adapter. onCreateView reads the
 * view and settings, and onViewCreated wires LiveData observers and the adapter to the views. The
 * database, background looper and observers are released in onDestroy. Many public fields are
 * shared with the helper listener and observer classes that take this fragment as an argument.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapters.PaperListAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.Paper;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;
import app.util.BundleBuilder;
import garvaria.science.plantsresearch.ui.MainActivity;

public class OneListFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public LinearLayoutManager layoutManager;

    public PaperListAdapter adapter;

    public PaperViewModel listViewModel;
    public PaperNoteViewModel sharedViewModel;

    public RecyclerView recyclerView;

    public androidx.fragment.app.FragmentManager fragmentManager;
    public OnePaperFragment paperFragment;
    public Bundle extras;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Holds the host activity weakly, so this fragment does not keep a finished activity reachable
     * through this field.
     */
    public WeakReference<MainActivity> activityRef;

    public View rootView;
    public View contentView;
    public ImageView editDescriptionIcon;
    public TextView descriptionView;

    public int savedPosition;
    public boolean scrollToTop = true;
    /**
     * Both stay -1 and are passed unchanged to SearchViewModelFactory in onCreate.
     */
    public final long sinceId = -1;
    public final long untilId = -1;
    public ArrayList<Long> pendingItems = new ArrayList<>();
    /**
     * The associations that deleteSelected removes from the database, one row each.
     */
    public final ArrayList<ListAssociation> reviews = new ArrayList<>();
    public ArrayList<String> authors = new ArrayList<>();
    public ArrayList<LocalPaper> titles = new ArrayList<>();
    public ArrayList<ListAssociation> externalReviews = new ArrayList<>();
    public ArrayList<Paper> journals = new ArrayList<>();
    public final ArrayList<Paper> doiLinks = new ArrayList<>();
    /**
     * True while the selection mode with the share and delete buttons is shown. enterDeleteMode
     * and hideDeleteMode keep it in step, and onResume restores the mode from it.
     */
    public boolean deleteMode = false;
    /**
     * Read from the "list_id" argument in onCreate, and 0 when there are no arguments. It keys
     * every USER_LISTS query and update here.
     */
    public long listId;
    public String listName;
    public String listDescription;
    public boolean isPremium = false;

    public androidx.appcompat.app.ActionBar actionBar;
    public LocalDatabase database;
    public UserList userList;
    public Paper listItem;

    /**
     * These three are null until onCreateOptionsMenu runs, and the refresh and hide_list branches
     * of onOptionsItemSelected use them.
     */
    public MenuItem hideListItem;
    public MenuItem toggleDeleteItem;
    public MenuItem refreshItem;

    public FirebaseAnalytics analytics;
    public SharedPreferences settings;
    public SharedPreferences checkboxPrefs;
    /**
     * Set to true in onCreate and on each refresh. Nothing in this class sets it back to false.
     */
    public boolean refreshing = false;

    /**
     * Bound to the HandlerThread looper from onCreate, so posted work runs off the main thread.
     * onDestroy quits that looper.
     */
    public Handler handler;

    public String filterText = "";
    /**
     * The same instance is handed to SearchViewModelFactory in onCreate. Refresh clears it in place
     * rather than assigning a new list, so that instance is the one that empties. J reloads the
     * selection only while it holds ids.
     */
    public final ArrayList<Long> selectedIds = new ArrayList<>();

    public boolean vibrationFeedback = true;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_one_list, container, false);
        // Uses the activity's content root rather than this fragment's layout, so snackbars
        // anchored here belong to the whole screen.
        contentView = getActivity().findViewById(android.R.id.content);
        recyclerView = rootView.findViewById(garvaria.science.plantsresearch.R.id.recycler_view_papers_in_one_list);
        layoutManager = new LinearLayoutManager(getContext());
        descriptionView = rootView.findViewById(garvaria.science.plantsresearch.R.id.list_description_text);
        editDescriptionIcon = rootView.findViewById(garvaria.science.plantsresearch.R.id.edit_description_icon);
        // The cast requires the host to be an AppCompatActivity. The action bar may still be null,
        // which onViewCreated checks.
        actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        ProgressBar progressBar = rootView.findViewById(garvaria.science.plantsresearch.R.id.oneListSpinnerBar);
        ArrayList<UserList> pendingItems = new ArrayList<>();
        ArrayList<Paper> reviews = new ArrayList<>();
        ArrayList<String> externalReviews = new ArrayList<>();
        ArrayList<String> authors = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> titlesForList = new ArrayList<>();
        ArrayList<String> journals = new ArrayList<>();
        ArrayList<String> markers = new ArrayList<>();
        ArrayList<String> marks = new ArrayList<>();
        ArrayList<String> doiLinks = new ArrayList<>();
        ArrayList<String> lastChanged = new ArrayList<>();
        final ArrayList<Long> selectedIds = new ArrayList<>();
        // settings is assigned in onCreate, so onCreate must run before this. The first run stores the default
        // true so the key exists. Later runs read the stored value with the same default.
        if (!settings.contains("vibration_feedback")) {
            settings.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = settings.getBoolean("vibration_feedback", true);
        }
        // A missing key reads as false, so onResume sends no analytics until the preference has been set
        // true.
        analyticsEnabled = settings.getBoolean("FirebaseAnalytics", false);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // quitSafely lets messages that are already due finish first, then stops the background
        // thread. Tasks posted later are dropped.
        super.onDestroy();
        if (handler != null)
            handler.getLooper().quitSafely();
        if (database != null)
            database.close();
        listViewModel.getPlantPapers().removeObservers(this);
        // localPapersInLists can still be null here, so it is created before loading, the same way
        // onViewCreated does it.
        if (listViewModel.localPapersInLists == null) {
            listViewModel.localPapersInLists = new androidx.lifecycle.MutableLiveData<>();
        }
        listViewModel.loadLocalPapersInLists();
        listViewModel.localPapersInLists.removeObservers(this);
        listViewModel.getListAssociations().removeObservers(this);
        listViewModel.getListPapers().removeObservers(this);
        sharedViewModel.getPaperNotes().removeObservers(this);
        listViewModel.getIngredientLinks().removeObservers(this);
        // Same preference file that checkboxPrefs opens in onCreate. Clearing it drops every stored
        // checkbox state in that file.
        SharedPreferences.Editor editor = requireContext().getSharedPreferences("CheckboxState", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        // rootView is still referenced at this point, so hideDeleteMode can find the floating
        // buttons and hide them before the fragment is gone.
        hideDeleteMode();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The item ids are checked one after another, not in an else chain. Each branch runs only
        // for its own id.
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.refresh) {
            refreshing = true;
            listViewModel.loadPapersForAssociations();
            selectedIds.clear();
            // new Handler() binds to the calling thread's Looper, so the snackbar task runs on
            // this thread after 1000 ms, not on the background handler from onCreate.
            new Handler().postDelayed(new ListRefreshedSnackbar(this), 1000);
            // Hides the refresh action after one use. It comes back only when onCreateOptionsMenu
            // rebuilds the menu.
            refreshItem.setVisible(false);
        }
        // Each tap flips the mode. Both helpers set deleteMode themselves, so the assignments
        // after them repeat that state.
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.toggle_delete_mode) {
            if (!deleteMode) {
                enterDeleteMode();
                deleteMode = true;
            } else {
                hideDeleteMode();
                deleteMode = false;
            }
        }
        // Reopens the database because this can run after an earlier close. The query reads the
        // single USER_LISTS row whose ID equals listId.
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.edit_list_name) {
            database.open();
            @SuppressLint("Recycle") Cursor cursor = database.database.query("USER_LISTS",
                    database.userListColumns,
                    "ID = " + listId, null, null, null, null);
            int automaticList = 0;
            if (cursor.moveToFirst()) {
                // Column index 6 of userListColumns decides the path. If no row is found the value
                // stays 0, so the warning dialog is shown.
                automaticList = cursor.getInt(6);
            }
            cursor.close();
            // The value 0 shows a warning first, and the OK button hands control to
            // ConfirmRefreshListener. Any other value, for example 1, opens the rename dialog
            // directly.
            if (automaticList == 0) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                builder.setTitle(garvaria.science.plantsresearch.R.string.automatic_list_warning);
                builder.setMessage(garvaria.science.plantsresearch.R.string.rename_automatic_list);
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_ok, new ConfirmRefreshListener(this));
                builder.setNegativeButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new CancelClickListener3());
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            } else {
                showEditNameDialog();
            }
        }
        // The typed text is passed to SearchDialogClickListener as the EditText itself, so it is
        // read only when the search button is pressed.
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.search) {
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.search_papers));
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(garvaria.science.plantsresearch.R.layout.search_field, null);
            final EditText input = view.findViewById(garvaria.science.plantsresearch.R.id.input);
            builder.setView(view);
            builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.search), new SearchDialogClickListener(this, input));
            builder.setNegativeButton(android.R.string.cancel, new CancelDialogOnClickListener());
            builder.show();
        }
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.delete_list) {
            // userList is loaded in onViewCreated, so this branch relies on it having run. A nonzero deletable
            // asks to delete the whole list; 0 only offers to clear its contents.
            if (userList.getListType() != 0) {
                database.open();
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.delete_list_));
                builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.delete_list_warning));
                builder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.yes), new DismissAndPostListener(this));
                builder.setNegativeButton(getResources().getString(garvaria.science.plantsresearch.R.string.no),
                        new CancelDialogListener2());
                builder.show();
            } else {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                builder.setTitle(garvaria.science.plantsresearch.R.string.clear_list);
                builder.setMessage(garvaria.science.plantsresearch.R.string.clear_all_text);
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_ok, new ClearListDialogListener(this));
                builder.setNegativeButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new CancelDialogListener32());
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.hide_list) {
            // 0 means shown. The flag flips between 0 and 1 and the icon follows it: toggle_on
            // while hidden, toggle_off while shown. This is the same mapping onCreateOptionsMenu uses.
            if (database.getListHidden(listId) == 0) {
                database.setListHidden(1, listId);
                hideListItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_toggle_on_white_36dp);
                Snackbar snack = Snackbar.make(contentView, getResources().getString(garvaria.science.plantsresearch.R.string.list_hidden), Snackbar.LENGTH_SHORT);
                snack.setAction("Action", null);
                snack.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snack.show();
            } else {
                database.setListHidden(0, listId);
                hideListItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_toggle_off_white_36dp);
                Snackbar snack = Snackbar.make(contentView, getResources().getString(garvaria.science.plantsresearch.R.string.list_visible), Snackbar.LENGTH_SHORT);
                snack.setAction("Action", null);
                snack.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snack.show();
            }
            if (vibrationFeedback) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        }
        // Every path returns false, so the selection is not marked as consumed and other menu
        // handlers may still see the item.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!selectedIds.isEmpty()) {
            listViewModel.loadPapersForPaperIds();
        }
        // Rebuilds the buttons and adapter selection after a pause, because deleteMode survives
        // while the views' listeners are set up again.
        if (deleteMode) {
            enterDeleteMode();
        }
        // analytics is non-null only when onAttach saw a MainActivity, and both checks must pass. Two
        // events go out: a screen view named "OneListFragment" and a view-item event carrying
        // list_id.
        if (analytics != null && analyticsEnabled) {
            Bundle bundle = BundleBuilder.create(FirebaseAnalytics.Param.SCREEN_NAME, "OneListFragment");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            Bundle itemBundle = new Bundle();
            itemBundle.putLong("list_id", listId);
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemBundle);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (actionBar != null) {
            // Falls back to the saved_articles string when no "list_name" argument was given.
            actionBar.setTitle(listName != null ? listName : getResources().getString(garvaria.science.plantsresearch.R.string.saved_articles));
        }
        // The text is trimmed before display. With no description, the view keeps whatever the
        // layout provides.
        if (listDescription != null) descriptionView.setText(listDescription.trim());
        // The 0 passed to DialogLaunchListener selects its action; the listener then handles the
        // description edit.
        editDescriptionIcon.setOnClickListener(new DialogLaunchListener(0, this));
        // Sets userList, which the delete_list branch of onOptionsItemSelected reads.
        userList = database.getUserList(listId);
        // Fetches lists from the database.
        listViewModel.getPlantPapers().observe(getViewLifecycleOwner(), new ListObserver2(this));
        // Created before loading, so the observer below attaches to a non-null field.
        // allListAssociations follows the same pattern further down.
        if (listViewModel.localPapersInLists == null) {
            listViewModel.localPapersInLists = new androidx.lifecycle.MutableLiveData<>();
        }
        listViewModel.loadLocalPapersInLists();
        listViewModel.localPapersInLists.observe(getViewLifecycleOwner(), new ReverseListObserver(this));
        listViewModel.getListAssociations().observe(getViewLifecycleOwner(), new SortedListObserver6(this));
        listViewModel.getListPapers().observe(getViewLifecycleOwner(), new NoteListObserver(this));
        // The adapter was built in onCreate. Its selection listener is set here, after the view
        // exists, so item callbacks can reach this fragment.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHapticFeedbackEnabled(true);
        adapter.listener = new PaperSelectionCallback(OneListFragment.this);
        // handler runs on the HandlerThread started in onCreate, so DeferredAction runs off the main
        // thread.
        handler.post(new DeferredAction(1, this));
        sharedViewModel.getPaperNotes().observe(getViewLifecycleOwner(), new NotesObserver2(this));
        if (listViewModel.allListAssociations == null) {
            listViewModel.allListAssociations = new androidx.lifecycle.MutableLiveData<>();
        }
        listViewModel.fetchListAssociations();
        listViewModel.allListAssociations.observe(getViewLifecycleOwner(), new ListChangeObserver(this));
        listViewModel.getIngredientLinks().observe(getViewLifecycleOwner(), new DistinctIdsObserver(this));
        // scrollToTop is set true in onCreate, so a fresh fragment starts at the first paper.
        if (scrollToTop) recyclerView.scrollToPosition(0);
    }

    /**
     * Leaves selection mode: the adapter stops selecting and each row is told to hide its
     * checkbox.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void hideDeleteMode() {
        adapter.selectionMode = false;
        // Sends one single-item change per row with the payload "checkbox_disabled", so rows can
        // rebind only the checkbox. With 3 papers it notifies positions 0, 1 and 2.
        for (int i = 0; i < adapter.papers.size(); i++)
            adapter.notifyItemRangeChanged(i, 1, "checkbox_disabled");
        deleteMode = false;
        FloatingActionButton shareFab = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_share);
        // INVISIBLE keeps the buttons' layout space, unlike GONE, so the screen does not shift
        // when the mode ends.
        shareFab.setVisibility(View.INVISIBLE);
        FloatingActionButton deleteFab = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_delete);
        deleteFab.setVisibility(View.INVISIBLE);
    }

    /**
     * Confirms a rename. The snackbar is stretched to the full width of contentView, matching the
     * other snackbars in this class.
     */
    public final void showUpdatedSnackbar() {
        Snackbar snack = Snackbar.make(contentView, getResources().getString(garvaria.science.plantsresearch.R.string.list_updated), 693);
        snack.setAction("Action", null);
        // Stretching the width to MATCH_PARENT only works because the snackbar view's layout
        // params are changed before show.
        snack.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snack.show();
    }

    public final void deleteSelected() {
        // Reopens the database because onDestroy closes it. Every association in reviews is deleted one by
        // one. reviews is not emptied here, so a second call repeats the same deletes.
        database.open();
        if (reviews != null) {
            for (ListAssociation association : reviews) {
                database.deleteListAssociation(association);
            }
        }
    }

    /**
     * Loads the list again from the database rather than trusting listName, so the dialog starts
     * with the stored name.
     */
    public final void showEditNameDialog() {
        final UserList listItem = database.getUserList(listId);
        final String currentName = listItem.getUserListName();
        final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        dialogBuilder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.edit_list_name_));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogPrompt = inflater.inflate(garvaria.science.plantsresearch.R.layout.edit_list, (ViewGroup) getView(), false);
        final EditText input = dialogPrompt.findViewById(garvaria.science.plantsresearch.R.id.input);
        input.setText(currentName);
        dialogBuilder.setView(dialogPrompt);
        dialogBuilder.setPositiveButton(getResources().getString(garvaria.science.plantsresearch.R.string.save_and_next),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // An empty entry becomes the new_list string, so the stored name is never
                        // empty after saving.
                        String name = input != null ? input.getText().toString() : listName;
                        if (name.length() < 1) {
                            name = getResources().getString(garvaria.science.plantsresearch.R.string.new_list);
                        }
                        // Stamps the update in day/month/four-digit-year form from the device
                        // clock and default locale.
                        String updated = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        ContentValues values = new ContentValues();
                        values.put("LIST_NAME", name);
                        values.put("LIST_UPDATED", updated);
                        // Only the name and update date columns change. The listName field keeps
                        // its old value; the action bar shows the new one.
                        database.database.update("USER_LISTS", values, "ID = " + listId, null);
                        actionBar.setTitle(name);
                        showUpdatedSnackbar();
                    }
                });
        dialogBuilder.setNegativeButton(android.R.string.cancel,
                new CancelClickListener());
        dialogBuilder.show();
    }

    public final void enterDeleteMode() {
        // Shows both buttons and sets fresh click listeners on each call, replacing the previous
        // ones. onResume relies on this to restore the mode.
        adapter.enableSelection();
        deleteMode = true;
        FloatingActionButton shareButton = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareListClickListener(OneListFragment.this));
        FloatingActionButton deleteButton = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new DeleteArticlesClickListener(OneListFragment.this));
    }

    /**
     * A longer 200 ms pulse than the 100 ms one used when hiding a list. It is skipped when the
     * user turned vibration feedback off.
     */
    public final void vibrateLong() {
        if (vibrationFeedback) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    public ProgressDialog progressDialog;
    /**
     * Set from the "FirebaseAnalytics" preference in onCreateView and checked in onResume.
     */
    public boolean analyticsEnabled = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves analytics null, which turns off logging in onResume.
        if (context instanceof MainActivity) analytics = ((MainActivity) context).firebaseAnalytics;
    }

    /**
     * Runs before onCreateView, which depends on settings being assigned here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        androidx.fragment.app.FragmentActivity context = getActivity();
        // Opened here and closed in onDestroy. deleteSelected and parts of onOptionsItemSelected call open() again before use.
        database = new LocalDatabase(context);
        database.open();
        Bundle bundle_from_parent = getArguments();
        // read the list's arguments
        if (bundle_from_parent != null) {
            // Each key has its own default: 0 for the id, null for both strings and false for
            // premium.
            this.listId = bundle_from_parent.getLong("list_id");
            this.listName = bundle_from_parent.getString("list_name");
            this.listDescription = bundle_from_parent.getString("list_description");
            this.isPremium = bundle_from_parent.getBoolean("is_user_premium");
        }
        // Starts the background thread whose looper backs handler. onViewCreated posts
        // DeferredAction to it, and onDestroy quits it.
        refreshing = true;
        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        Looper backgroundLooper = handlerThread.getLooper();
        handler = new Handler(backgroundLooper);

        paperFragment = new OnePaperFragment();

        extras = new Bundle();

        // Requires the host to be a MainActivity; any other host makes this cast throw
        // ClassCastException, whatever onAttach allowed.
        MainActivity activity = (MainActivity) getActivity();
        activityRef = new WeakReference<>(activity);
        scrollToTop = true;
        // The "CheckboxState" file is wiped in onDestroy, so checkbox states last only while this
        // fragment exists.
        checkboxPrefs = requireContext().getSharedPreferences("CheckboxState", Context.MODE_PRIVATE);
        settings = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean showLockedPapers = settings.getBoolean("show_locked_reviews", false);

        // Both ViewModels are scoped to this fragment's own ViewModelStore, not the activity's.
        // The provider calls the factory only when the store has no instance of that class yet;
        // otherwise it returns the stored instance as is.
        PaperNoteViewModelFactory factoryP = new PaperNoteViewModelFactory(getActivity().getApplication(), -1L);
        sharedViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), factoryP).get(PaperNoteViewModel.class);
        // Passes listId and the selectedIds list itself, with -1 for the remaining id bounds, so
        // the ViewModel can load papers for this list and for the selection.
        SearchViewModelFactory factoryS = new SearchViewModelFactory(getActivity().getApplication(),
                null, listId, -1L,
                selectedIds, null,
                sinceId, untilId, -1);
        listViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), factoryS).get(PaperViewModel.class);
        // Receives the journals, titles and externalReviews fields and the premium flag read from
        // the arguments above.
        adapter = new PaperListAdapter(requireContext(),
                journals, titles,
                isPremium,
                externalReviews);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears what the host added before inflating one_list_menu, so the host's items are not
        // shown alongside this list's items.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.one_list_menu, menu);
        toggleDeleteItem = menu.findItem(garvaria.science.plantsresearch.R.id.toggle_delete_mode);
        refreshItem = menu.findItem(garvaria.science.plantsresearch.R.id.refresh);
        hideListItem = menu.findItem(garvaria.science.plantsresearch.R.id.hide_list);
        // Reads the stored hidden flag so the toggle icon matches the database when the menu is
        // first drawn.
        int isHidden = database.getListHidden(listId);
        if (isHidden == 0) {
            hideListItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_toggle_off_white_36dp);
        } else {
            hideListItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_toggle_on_white_36dp);
        }
    }

    public static void openPaperFragment(OneListFragment fragment, OnePaperFragment paperFragment) {
        // Does nothing while the host is finishing. If a fragment is already found under the tag
        // "OnePaperFragment" and is visible, it gets a new transaction and paperFragment is not
        // used. Otherwise paperFragment goes into frame_fragment_container under that tag, which
        // the lookup finds on the next call.
        if (!fragment.requireActivity().isFinishing()) {
            fragment.fragmentManager = fragment.requireActivity().getSupportFragmentManager();
            Fragment shownFragment = (fragment.fragmentManager = fragment.requireActivity().getSupportFragmentManager()).findFragmentByTag("OnePaperFragment");
            boolean isVisible = shownFragment != null && shownFragment.isVisible();
            if (isVisible) {
                // Fragment is already visible, no need to add it again
                Fragment existingFragment = fragment.fragmentManager.findFragmentByTag("OnePaperFragment");
                if (existingFragment != null) {
                    androidx.fragment.app.FragmentManager manager = fragment.fragmentManager;
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    fragment.fragmentTransaction = transaction;
                    transaction.show(existingFragment);
                    // commitAllowingStateLoss lets the show go ahead after the activity has saved
                    // its state, at the cost of losing it if the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // Fragment is not visible, add it to the container
                androidx.fragment.app.FragmentManager manager = fragment.fragmentManager;
                fragment.fragmentTransaction = manager.beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit, so going
                // back slides the other way.
                fragment.fragmentTransaction.setCustomAnimations(garvaria.science.plantsresearch.R.anim.enter_from_right, garvaria.science.plantsresearch.R.anim.exit_to_left, garvaria.science.plantsresearch.R.anim.enter_from_left, garvaria.science.plantsresearch.R.anim.exit_to_right);
                fragment.fragmentTransaction.replace(garvaria.science.plantsresearch.R.id.frame_fragment_container, paperFragment, "OnePaperFragment");
                // Added to the back stack, so the Back key brings the list back instead of leaving
                // the screen.
                fragment.fragmentTransaction.addToBackStack("ONE_PAPER_TRANSACTION");
                fragment.fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
