/*
 * Shows the user's saved lists in a ListView and lets the user open one, create a new one, open
 * settings, or rebuild list membership from paper tags. The "show_hidden_lists" preference picks
 * whether the adapter shows every list or only visible ones. Two LiveData streams from
 * ListsViewModel feed the adapter, and a third stream from MainViewModel fills the papers that the
 * rebuild reads. The user data source is opened in onResume and closed in onPause; if a rebuild is
 * running, the close waits until the background task finishes. The scroll position is saved when
 * leaving and restored on return.
 */
package garvaria.science.plantsresearch.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.ListsAdapter;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;
import garvaria.science.plantsresearch.UserList;

/**
 * Holds the list screen's view, dialogs and background rebuild. Its state is shared between
 * lifecycle callbacks, LiveData observers, dialog callbacks and the rebuild task.
 */
public class ListsFragment extends Fragment {

    private ListView listView;
    private ListsViewModel listsViewModel;
    private View root;
    /**
     * Set by the row click handler to the list under the tapped position; its name, description
     * and id are copied into the bundle for the single-list screen.
     */
    private UserList currentList;
    /**
     * Built in onCreateView over whichever of allLists or visibleListsOnly the preference picked
     * at that moment; the observers then push replacement lists into it through updateList.
     */
    ListsAdapter customAdapter;

    /**
     * First visible row position saved before leaving the screen; -1 means nothing has been saved
     * yet, and onResume then skips restoring.
     */
    private int listIndex = -1;
    /**
     * Pixel offset of the first visible row's top edge from the ListView's top. It is negative
     * when that row is partly scrolled off, and it is passed back to setSelectionFromTop together
     * with listIndex.
     */
    private int listTop = 0;

    /**
     * Id of the list most recently made by createList. addListDescription reads it, so it is only
     * meaningful after the create dialog's save button has run.
     */
    long list_id;
    /**
     * Stays -1 in this class and is passed to the MainViewModel factory unchanged, as is recipe_id
     * below.
     */
    long ingredient_id = -1;
    long recipe_id = -1;

    /**
     * Replaced wholesale by the all-lists observer with the LiveData value. The click handler
     * indexes into this field, so it must be the same list the adapter was last given.
     */
    List <UserList> allLists = new ArrayList<>();
    /**
     * Same role as allLists, but for the visible-only stream; it is used when show_hidden_lists is
     * false.
     */
    List <UserList> visibleListsOnly = new ArrayList<>();
    /**
     * Starts empty and is replaced by the papers observer. rebuildAssociations iterates it, so a
     * rebuild run before the first emission has nothing to process.
     */
    List <Paper> papers = new ArrayList<>();

    /**
     * Re-read from shared preferences in onCreateView, in each observer call and in onResume, so
     * its value follows the setting without needing a view rebuild.
     */
    boolean show_hidden_lists;

    /**
     * Both fragments are created in onCreateView and reused for every navigation.
     * launchPreferences and the row click depend on that having happened first.
     */
    PreferencesFragment preferencesFragment;
    OneListFragment singleListFragment;

    /**
     * Name given to the back stack entry each time this screen is replaced, so pressing Back pops
     * the transaction and returns here.
     */
    static final String FRAGMENT_TAG = "ListsFragment";

    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    /**
     * Type value stored with every list that createList makes.
     */
    static final int LIST_TYPE = 1;

    /**
     * One bundle reused across clicks; each click overwrites all five keys before it is set as the
     * single-list fragment's arguments.
     */
    Bundle singleListBundle;

    /**
     * Root content view of the activity, captured in onCreateView and used as the anchor for the
     * snackbar shown after a rebuild.
     */
    View parentLayout;

    /**
     * Created per view in onCreateView but not opened there; every database call in this class
     * relies on onResume or the dialog methods having opened it.
     */
    private UserDataSource userDataSource;
    private MainViewModel mainViewModel;

    /**
     * True from onPreExecute to onPostExecute of a rebuild. While it is set, onPause leaves the
     * data source open for the worker thread.
     */
    private boolean rebuildRunning = false;
    /**
     * Set by onPause when it had to skip closing during a rebuild. onPostExecute performs the
     * close it finds set, and onResume clears it because the screen needs the source open again.
     */
    private boolean closeAfterRebuild = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        // Clearing first removes items other hosts added, so only the lists menu is shown while
        // this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.lists_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Ids other than the three cases fall through with no action.
        switch(item.getItemId()) {
            case R.id.create_new_list:
                createList();
                break;
            case R.id.rebuild_lists:
                promptRebuildLists();
                break;
            case R.id.settings:
                launchPreferences();
                break;
        }

        // Returns false for every id, including the three handled here.
        return false;
    }

    /**
     * Replaces the shared container with the preferences screen and records the step on the back
     * stack under FRAGMENT_TAG. preferencesFragment must already exist, so this only works after
     * onCreateView.
     */
    public void launchPreferences() {

        fm = getActivity().getSupportFragmentManager();

        fragmentTransaction = fm.beginTransaction();
        // Argument order is enter, exit, pop-enter, pop-exit. The new screen slides in from the
        // right, and Back reverses the motion.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.frame_fragment_container, preferencesFragment,
                "PreferencesFrag");
        fragmentTransaction.addToBackStack(FRAGMENT_TAG);
        fragmentTransaction.commit();

    }

    /**
     * Builds the view, chooses the adapter's backing list from the preference, wires the three
     * LiveData observers, and creates the two reusable child fragments. Observers use the view
     * lifecycle owner, so they stop when this view is destroyed.
     */
    public View onCreateView(@NonNull LayoutInflater inflater,

                             ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        userDataSource = new UserDataSource(context);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle
                (getResources().getString(R.string.saved_lists));

        root = inflater.inflate(R.layout.fragment_lists, container, false);
        listView = root.findViewById(R.id.listview_lists);

        parentLayout = getActivity().findViewById(android.R.id.content);

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // This read fixes which list object the adapter starts with; later changes to the setting
        // only change which observer pushes data into the adapter.
        show_hidden_lists = sharedPref.getBoolean("show_hidden_lists", false);

        if (show_hidden_lists) {
            customAdapter = new ListsAdapter(getActivity(), R.layout.list_row_lists, allLists);
        } else {
            customAdapter = new ListsAdapter(getActivity(), R.layout.list_row_lists, visibleListsOnly);
        }

            // Scoped to this fragment, so the same ViewModel and its loaded lists survive a view
            // recreation.
            listsViewModel = new ViewModelProvider(this).get(ListsViewModel.class);
            // The all-lists observer updates the adapter only while hidden lists are shown.
            // Emissions at other times are ignored and are not stored in allLists.
            listsViewModel.getUserLists().observe(getViewLifecycleOwner(), new Observer<List<UserList>>() {
                @Override
                public void onChanged(@Nullable final List<UserList> updatedLists) {

                    // Re-reading on every emission lets a setting changed on the preferences
                    // screen take effect on the next load without recreating the adapter.
                    show_hidden_lists = sharedPref.getBoolean("show_hidden_lists", false);

                    if (show_hidden_lists) {
                        if (allLists == null) {
                            allLists = updatedLists;
                        }
                        // Keeping the field and the adapter on the same list object keeps click
                        // positions aligned with the rows on screen.
                        allLists = updatedLists;
                        customAdapter.updateList(allLists);
                    }
                }
            });

            // Mirror of the observer above for the visible-only stream. It acts only when hidden
            // lists are not shown, so at any time only one of the two observers writes to the
            // adapter.
            listsViewModel.getVisibleLists().observe(getViewLifecycleOwner(), new Observer<List<UserList>>() {
                @Override
                public void onChanged(@Nullable final List<UserList> updatedLists) {
                    {

                        show_hidden_lists = sharedPref.getBoolean("show_hidden_lists", false);

                        if (!show_hidden_lists) {
                            if (visibleListsOnly == null) {
                                visibleListsOnly = updatedLists;
                            }
                            visibleListsOnly = updatedLists;
                            customAdapter.updateList(visibleListsOnly);
                        }
                    }
                }
            });

        listView.setAdapter(customAdapter);

        // Factory arguments are all -1 or null apart from ingredient_id and recipe_id, which are
        // also -1 here. The only output this class uses is the papers stream.
        MainViewModelFactory factory =
                new MainViewModelFactory(
                        getActivity().getApplication(),
                        null,
                        -1,
                        -1,
                        -1,
                        null,
                        null,
                        ingredient_id,
                        recipe_id,
                        -1);

        // Scoped to this fragment like ListsViewModel, so the papers list persists across view
        // recreation.
        mainViewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);
        mainViewModel.getPapers().observe(getViewLifecycleOwner(), new Observer<List<Paper>>() {
            @Override
            public void onChanged(@Nullable final List<Paper> current_updated_papers) {

                // Replaces the reference rather than copying. A rebuild already iterating the old
                // list keeps using it; the next rebuild sees the new one.
                papers = current_updated_papers;
            }
        });

        // New instances on each view creation, so arguments from a previous visit are not carried
        // over on the fragment object itself.
        preferencesFragment = new PreferencesFragment();
        singleListFragment = new OneListFragment();
        singleListBundle = new Bundle();

        return root;

    }

    /**
     * Registers the row click handler. It opens the single-list screen for the tapped row, after
     * saving the scroll position.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                // The position indexes whichever list matches the current preference, which is the
                // list the active observer last gave the adapter.
                if (show_hidden_lists) {
                    currentList = allLists.get(position);
                } else {
                    currentList = visibleListsOnly.get(position);
                }

                String listName = currentList.getUserListName();

                String secondaryListName = currentList.getUserListDescription();

                long listId = currentList.getId();

                // Saved here as well as in onPause so the position is stored before the
                // transaction begins. Example: if row 12 is first and 30 px of it is scrolled off,
                // listIndex is 12 and listTop is -30; onResume passes both values back and the row
                // lands in the same place.
                try {
                    listIndex = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    listTop = (v == null) ? 0 : (v.getTop());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fm = getActivity().getSupportFragmentManager();

                // Keys read by the single-list screen. ingredient_ID and recipe_ID are always -1
                // from this screen.
                singleListBundle.putString("list_name", listName);
                singleListBundle.putLong("list_id", listId);
                singleListBundle.putLong("ingredient_ID", -1);
                singleListBundle.putLong("recipe_ID", -1);
                singleListBundle.putString("list_description", secondaryListName);

                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Arguments are set on the reused fragment just before the replace is committed.
                singleListFragment.setArguments(singleListBundle);
                fragmentTransaction.replace(R.id.frame_fragment_container, singleListFragment,
                        "OneListFrag");
                // Back pops this transaction and restores the lists screen, which runs onResume
                // and restores the scroll position.
                fragmentTransaction.addToBackStack(FRAGMENT_TAG);
                fragmentTransaction.commit();
                // Runs the committed transaction now instead of on the next main-thread pass, so
                // the replace is finished before the click handler returns.
                getActivity().getSupportFragmentManager().executePendingTransactions();

            }
        });

    }

    /**
     * Only delegates to the superclass; all set-up happens in onCreate, onCreateView and
     * onViewCreated.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Walks every loaded paper and links it to fixed list IDs 2 to 40 by matching its primary tags
     * against synonym sets. It is safe to run again because each link is created only when absent.
     * It reads the `papers` field, which the papers observer fills, so if that observer has not
     * delivered yet the field is still the empty initial list and nothing happens. It runs on the
     * AsyncTask worker thread and needs `userDataSource` open; `onResume` opens it and `onPause`
     * closes it, or defers the close until the rebuild has finished.
     */
    public void rebuildAssociations() {

        // Reused across papers; holds the raw semicolon-separated tag string of the current paper.
        String primaryTagsString;

        for (Paper paper : papers) {

            primaryTagsString = paper.getPrimaryTags();

            // Example: "Antiviral; Pain relief ;food" splits into "Antiviral", " Pain relief " and
            // "food". After trimming they match lists 3 and 7, and "food" matches both 24 and 25.
            String[] tag = primaryTagsString.split(";");

            // Every tag is tested against every block with separate if statements, not else-if.
            // One tag can therefore link a paper to more than one list, such as "brain" to 12 and
            // 13.
            for (int y = 0; y < tag.length; y++) {

                // Trimming only strips the ends, so inner spacing must match a synonym exactly;
                // "pain  relief" with two spaces matches nothing.
                String tagString = tag[y].trim();

                // Each block follows the same four steps: check for the link, create it, read the
                // list's stored paper number, then write back that number plus one with today's
                // date. Example: if list 2 holds 7, it becomes 8 after a new link.
                if ((tagString.equalsIgnoreCase("antibacterial")) || (tagString.equalsIgnoreCase("antibacterials"))) {

                    // The count is incremented only inside this guard, so re-running over the same
                    // papers adds no links and leaves every stored number unchanged.
                    if (!userDataSource.associationExists(paper.getId(), (long) 2)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 2);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 2);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        // The date is day-level only, so several rebuilds on the same day write
                        // the same string.
                        userDataSource.updateUserListPaperNumber((long) 2, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("antiviral")) || (tagString.equalsIgnoreCase("antivirals"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 3)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 3);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 3);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 3, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("antifungal")) || (tagString.equalsIgnoreCase("antifungals"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 4)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 4);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 4);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 4, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Four spellings map to list 5; the comparison ignores case but not hyphens, so
                // "anti-cancer" and "anticancer" both need entries.
                if ((tagString.equalsIgnoreCase("anticancer")) || (tagString.equalsIgnoreCase("cancer")) || (tagString.equalsIgnoreCase("anti-cancer")) || (tagString.equalsIgnoreCase("antitumor"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 5)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 5);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 5);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 5, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("antioxidant")) || (tagString.equalsIgnoreCase("antioxidants"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 6)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 6);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 6);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 6, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // "pain" on its own is enough to place a paper in list 7 alongside the two longer
                // forms.
                if ((tagString.equalsIgnoreCase("antinociceptive")) || (tagString.equalsIgnoreCase("pain relief")) || (tagString.equalsIgnoreCase("pain"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 7)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 7);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 7);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 7, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("anti-inflammatories")) || (tagString.equalsIgnoreCase("anti-inflammatory"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 8)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 8);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 8);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 8, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("anti-aging")) || (tagString.equalsIgnoreCase("cell senescence"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 9)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 9);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 9);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 9, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("antidepressant")) || (tagString.equalsIgnoreCase("anti-depression"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 10)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 10);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 10);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 10, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("anxiolytic")) || (tagString.equalsIgnoreCase("anti-anxiety"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 11)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 11);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 11);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 11, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // "brain" appears here and in the next block too, so one "brain" tag adds the
                // paper to both list 12 and list 13 and raises both counts.
                if ((tagString.equalsIgnoreCase("chemoprotective")) || (tagString.equalsIgnoreCase("brain"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 12)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 12);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 12);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 12, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("neuroprotective")) || (tagString.equalsIgnoreCase("brain"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 13)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 13);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 13);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 13, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Three spellings cover the hyphenated, spaced and short forms; equalsIgnoreCase
                // treats "wound-healing" and "wound healing" as different strings.
                if ((tagString.equalsIgnoreCase("wound-healing")) || (tagString.equalsIgnoreCase("wound healing")) || (tagString.equalsIgnoreCase("wound"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 14)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 14);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 14);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 14, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Lists 15 to 19 share one pattern: each accepts the bare metal name or the "metal
                // detox - " prefixed form, with exactly one space on each side of the hyphen.
                if ((tagString.equalsIgnoreCase("mercury")) || (tagString.equalsIgnoreCase("metal detox - mercury"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 15)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 15);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 15);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 15, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("lead")) || (tagString.equalsIgnoreCase("metal detox - lead"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 16)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 16);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 16);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 16, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("cadmium")) || (tagString.equalsIgnoreCase("metal detox - cadmium"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 17)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 17);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 17);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 17, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("chromium")) || (tagString.equalsIgnoreCase("metal detox - chromium"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 18)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 18);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 18);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 18, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("iron")) || (tagString.equalsIgnoreCase("metal detox - iron"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 19)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 19);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 19);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 19, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Lists 20 to 23 group field tags; each accepts a pair of related words.
                if ((tagString.equalsIgnoreCase("horticulture")) || (tagString.equalsIgnoreCase("agriculture"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 20)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 20);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 20);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 20, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("aquaculture")) || (tagString.equalsIgnoreCase("fish"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 21)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 21);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 21);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 21, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("farming")) || (tagString.equalsIgnoreCase("farm"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 22)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 22);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 22);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 22, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("gardening")) || (tagString.equalsIgnoreCase("garden"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 23)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 23);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 23);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 23, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // "food" also matches the next block, so such a paper goes into list 24 and list
                // 25.
                if ((tagString.equalsIgnoreCase("cooking")) || (tagString.equalsIgnoreCase("food"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 24)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 24);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 24);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 24, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("food preservation")) || (tagString.equalsIgnoreCase("food"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 25)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 25);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 25);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 25, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // "muscle" and "muscle recovery" go to 26; "muscle relaxant" fails here and is
                // handled by the next block.
                if ((tagString.equalsIgnoreCase("muscle")) || (tagString.equalsIgnoreCase("muscle recovery"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 26)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 26);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 26);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 26, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("muscle relaxant")) || (tagString.equalsIgnoreCase("myorelaxant"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 27)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 27);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 27);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 27, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Any of three exercise forms places the paper in list 28.
                if ((tagString.equalsIgnoreCase("exercise")) || (tagString.equalsIgnoreCase("exercise recovery")) || (tagString.equalsIgnoreCase("exercise support"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 28)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 28);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 28);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 28, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("performance enhancer")) || (tagString.equalsIgnoreCase("performance"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 29)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 29);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 29);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 29, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("hair loss")) || (tagString.equalsIgnoreCase("hair"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 30)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 30);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 30);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 30, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("hearing loss")) || (tagString.equalsIgnoreCase("hearing"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 31)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 31);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 31);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 31, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("skin")) || (tagString.equalsIgnoreCase("skin health")) || (tagString.equalsIgnoreCase("dermatology"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 32)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 32);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 32);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 32, papersInt, getCurrentDateAndTimeString());
                    }
                }

                // Three solar forms map to list 33; "solar" alone is enough.
                if ((tagString.equalsIgnoreCase("solar cells")) || (tagString.equalsIgnoreCase("solar harvesting")) || (tagString.equalsIgnoreCase("solar"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 33)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 33);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 33);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 33, papersInt, getCurrentDateAndTimeString());
                    }
                }

                if ((tagString.equalsIgnoreCase("corrosion protection")) || (tagString.equalsIgnoreCase("corrosion")) || (tagString.equalsIgnoreCase("anti-corrosion"))) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 34)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 34);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 34);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 34, papersInt, getCurrentDateAndTimeString());
                    }
                }
                // The two conditions are ORed; "materials" alone matches just like "materials
                // science".
                if ((tagString.equalsIgnoreCase("materials science")) || (tagString.equalsIgnoreCase("materials"))  ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 35)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 35);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 35);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 35, papersInt, getCurrentDateAndTimeString());

                    }
                }
                // Lists 36 to 40 each accept a single word, case-insensitively, with no synonyms.
                if (tagString.equalsIgnoreCase("mathematics") ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 36)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 36);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 36);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 36, papersInt, getCurrentDateAndTimeString());

                    }
                }
                if (tagString.equalsIgnoreCase("engineering") ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 37)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 37);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 37);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 37, papersInt, getCurrentDateAndTimeString());

                    }
                }
                if (tagString.equalsIgnoreCase("physics") ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 38)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 38);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 38);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 38, papersInt, getCurrentDateAndTimeString());

                    }
                }
                if (tagString.equalsIgnoreCase("chemistry") ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 39)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 39);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 39);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 39, papersInt, getCurrentDateAndTimeString());

                    }
                }
                // Last block; tags matching none of the synonym sets are ignored without any
                // database call.
                if (tagString.equalsIgnoreCase("biology") ) {

                    if (!userDataSource.associationExists(paper.getId(), (long) 40)) {
                        userDataSource.createListAssociation(paper.getId(), (long) 40);

                        Integer papersCurrent = userDataSource.getPaperNumbersForThisList((long) 40);
                        int papersInt = papersCurrent.intValue();
                        papersInt = papersInt + 1;
                        userDataSource.updateUserListPaperNumber((long) 40, papersInt, getCurrentDateAndTimeString());

                    }
                }
            }


            }
    }

    /**
     * Shows a full-width "List created" snackbar over the activity content. It is called only
     * after the description dialog's save button.
     */
    public void listCreated(){

        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "List created",
                693)

                .setAction("Action", null);

        View snackbarView = snackbar.getView();
        // Overwrites the width in the snackbar view's existing layout params so the bar spans the
        // whole screen; the change takes effect when show lays it out.
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackbar.show();
    }

    /**
     * First of two chained dialogs. Saving creates the list, reloads both list streams, then opens
     * the description dialog; cancelling creates nothing.
     */
    public void createList() {  //User chooses to create new list

        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.create_new_list_));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.create_list, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);

        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String list_name = input.getText().toString();

                // Only an empty field gets the default name; whitespace such as "   " has length 3
                // and is saved as typed.
                if (list_name.length() < 1) {
                    list_name = getResources().getString(R.string.new_list);
                }

                // A new list starts with a paper count of 0, the current date and LIST_TYPE.
                UserList UserList = userDataSource.createUserList(list_name, 0, getCurrentDateAndTime(), LIST_TYPE);
                // Stored in the field because the description dialog opens after this callback
                // returns and needs this id.
                list_id = UserList.getId();

                // Both streams are reloaded because only one observer acts, depending on the
                // preference; reloading both keeps either view current.
                listsViewModel.loadAllLists();
                listsViewModel.loadVisibleListsOnly();

                // Opened after the list row exists, so the description update has a row to change.
                addListDescription();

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

    /**
     * Second dialog in the create flow. It writes a description for the list whose id createList
     * stored in list_id, so calling it on its own targets whatever id that field last held.
     */
    public void addListDescription() {

        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.add_list_description_));
        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.add_list_description, (ViewGroup) getView(), false);
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        builder.setView(viewInflated);

        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String list_description = input.getText().toString();

                // An empty description is replaced with a default string resource before it is
                // saved.
                if (list_description.length() < 1) {
                    list_description = getResources().getString(R.string.new_list_null_description);
                }
                userDataSource.addListDescription(list_id, list_description, getCurrentDateAndTime());

                listsViewModel.loadAllLists();
                listsViewModel.loadVisibleListsOnly();
                // Cancelling this dialog skips both the description write and this snackbar; the
                // list created in the first dialog remains.
                listCreated();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (input.getText().toString().length() < 1) {
                    getResources().getString(R.string.new_list_null_description);
                }

                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Asks for confirmation before a rebuild. OK starts a new background task; cancel does
     * nothing.
     */
    public void promptRebuildLists() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.rebuild_lists));

        builder.setMessage(getResources().getString(R.string.rebuild_lists_message));

        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // A fresh task is needed for each run because an AsyncTask instance can execute
                // only once.
                new rebuildAssociationsAsync().execute();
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

    /**
     * Returns only the date, two-digit day, two-digit month and four-digit year separated by
     * slashes, in the default locale and time zone, with no time of day. It is used for list
     * creation and descriptions.
     */
    public String getCurrentDateAndTime() {
        String pattern = "dd/MM/yyyy";

        // A new formatter is made on every call, so no SimpleDateFormat instance is ever shared
        // between calls.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        String todaysDate = formatter.format(new Date());
        return todaysDate;
    }

    /**
     * Same output format as getCurrentDateAndTime. This variant is the one rebuildAssociations
     * calls from the worker thread.
     */
    public String getCurrentDateAndTimeString() {
        String pattern = "dd/MM/yyyy";

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        String todayAsString = formatter.format(new Date());
        return todayAsString;
    }

    /**
     * Reopens the data source for every visit. It clears any deferred close and restores the saved
     * scroll position.
     */
    @Override
    public void onResume() {
        super.onResume();

        userDataSource.open();
        // A pause during a rebuild may have set this flag; clearing it stops onPostExecute from
        // closing the source this resumed screen is using.
        closeAfterRebuild = false;

        // -1 means no position has been saved yet, so the list keeps its default top position.
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Updates the flag used by click handling; the adapter's backing list is not swapped here.
        show_hidden_lists = sharedPref.getBoolean("show_hidden_lists", false);
    }

    @Override
    public void onPause() {
        // Saves the scroll position, then closes the data source or defers the close.
        super.onPause();

        try {
            listIndex = listView.getFirstVisiblePosition();

            View v = listView.getChildAt(0);
            listTop = (v == null) ? 0 : (v.getTop());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing during a rebuild would remove the database under the worker thread, so the close
        // is handed to onPostExecute instead.
        if (rebuildRunning) {
            closeAfterRebuild = true;
        } else {
            userDataSource.close();
        }
    }

    /**
     * Runs rebuildAssociations off the UI thread with a spinner. As an inner class it reads and
     * writes the fragment's fields directly, including the two rebuild flags.
     */
    class rebuildAssociationsAsync extends AsyncTask<String, String, String> {

        /**
         * Created with the task, so getActivity must be non-null when promptRebuildLists builds
         * the task.
         */
        ProgressDialog progDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before doInBackground starts, so any onPause from this point
            // defers closing the source.
            rebuildRunning = true;

            progDialog.setMessage(getResources().getString(R.string.please_wait_rebuilding));
            progDialog.setIndeterminate(true);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Dismissing the spinner with Back does not stop doInBackground; the rebuild continues
            // and onPostExecute still runs.
            progDialog.setCancelable(true);
            progDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            // The whole tag scan and every database write happen here on the worker thread; the
            // result string is unused and is null.
            rebuildAssociations();

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // Runs on the UI thread after the scan completes, whether or not the user dismissed
            // the spinner earlier.
            progDialog.dismiss();

            // The running flag is cleared before the deferred close, so a later onPause closes the
            // source directly.
            rebuildRunning = false;
            if (closeAfterRebuild) {
                closeAfterRebuild = false;
                userDataSource.close();
            }

            // Reloading both streams shows the new paper counts on whichever list the adapter is
            // displaying.
            listsViewModel.loadAllLists();
            listsViewModel.loadVisibleListsOnly();

            // Anchored to the content view captured in onCreateView, not to this fragment's root.
            Snackbar snackbar = Snackbar.make(parentLayout, "Finished rebuilding lists",
                    Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);

            View snackbarView = snackbar.getView();
            snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            snackbar.show();

        }
    }
}
