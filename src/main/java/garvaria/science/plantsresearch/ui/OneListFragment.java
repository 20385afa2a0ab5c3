/*
 * Shows the papers linked to one user list and lets the user open, select, share, remove, search,
 * rename, describe, hide, clear or delete. onCreateView reads the list id, name and description
 * from the arguments, opens UserDataSource and builds MainViewModel, whose LiveData observers
 * reverse each delivered list and push it into PapersAdapter. A background task then collects this
 * list's associations into this_list_associations, which removal, clearing and deletion walk.
 * Selection mode marks papers with selectedByUser flags, and a search fills searched_papers_IDs
 * from papers_copy off the UI thread before asking the view model for matching papers. The data
 * source is closed in onPause and reopened in onResume.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PapersAdapter;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;
import garvaria.science.plantsresearch.UserList;

public class OneListFragment extends Fragment {

    /**
     * The paper last tapped, taken from papers by list position on each click.
     */
    private Paper currentPaper;
    /**
     * Row for this list, read once in onCreateView; its list type decides whether the delete menu
     * item deletes the list or only clears it.
     */
    UserList currentList;

    private View root;
    private ListView listView;

    /**
     * Scroll position saved on each tap and long press: the first visible position and the pixel
     * offset of the top child.
     */
    private int listIndex = -1;
    private int listTop = 0;

    /**
     * Set by prepareFragmentTransaction; fragmentTransaction is begun again on each paper tap.
     */
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    /**
     * Spinner shown while a search runs, created in onPreExecute of search_async and dismissed in
     * its onPostExecute.
     */
    ProgressDialog progDialog;

    TextView listDescription;

    /**
     * Filled by getBundledListID from the arguments; without arguments they keep Java defaults (0
     * and null).
     */
    long list_id_from_lists_fragment;
    String list_name_from_lists_fragment;
    String list_description_from_lists_fragment;

    /**
     * Handed to the view model factory with their -1 values; nothing here changes them.
     */
    long ingredient_id = -1;
    long recipe_id = -1;

    /**
     * One bundle and one paper fragment are reused for every tap; each tap overwrites paper_id
     * before the fragment is shown.
     */
    Bundle singlePaperBundle;
    garvaria.science.plantsresearch.ui.OnePaperFragment singlePaperFragment;
    PapersAdapter customAdapter;

    /**
     * All associations in the data source, and the subset whose list id is this list, filled by
     * getListAssociations.
     */
    List<LocalPaper> local_papers = new ArrayList<>();
    List<ListAssociation> list_associations = new ArrayList<>();
    List<ListAssociation> this_list_associations = new ArrayList<>();

    List<ListAssociation> favorites_list = new ArrayList<>();
    /**
     * papers is what the adapter shows, so click positions index into it; papers_copy holds the
     * full list-of-associations result and stays the search source even while papers holds search
     * results.
     */
    List<Paper> papers = new ArrayList<>();
    List<Paper> papers_copy = new ArrayList<>();

    /**
     * True while selection mode is on; tap handling and the long press both branch on it.
     */
    boolean checkboxesEnabled = false;

    String search_term = "";

    /**
     * Ids of papers matched by the last search. The object handed to the factory is only cleared
     * and filled in place, never reassigned, and the simple-list observer acts only while it is
     * non-empty.
     */
    List<Long> searched_papers_IDs = new ArrayList<>();

    ActionBar actionBar;

    /**
     * Menu items kept so later code can change them: hideList's icon follows the hidden status and
     * refreshList is hidden after a refresh.
     */
    MenuItem enableCheckboxes;
    MenuItem refreshList;
    MenuItem hideList;
    View parentLayout;

    private MainViewModel mainViewModel;
    private UserDataSource userDataSource;

    /**
     * Tag name that also appears as the back stack name used when a paper is opened.
     */
    static final String FRAGMENT_TAG = "OneListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Drops items already in the menu so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.one_list_menu, menu);
        enableCheckboxes = menu.findItem(R.id.toggle_delete_mode);
        refreshList = menu.findItem(R.id.refresh);
        hideList = menu.findItem(R.id.hide_list);

        // Hidden status 0 shows the off icon; any other value shows the on icon. userDataSource
        // must already be set, which onCreateView does.
        if(userDataSource.getHiddenStatusForThisList(list_id_from_lists_fragment) == 0)
        {
            hideList.setIcon(R.drawable.baseline_toggle_off_white_36dp);
        }
        else
        {
            hideList.setIcon(R.drawable.baseline_toggle_on_white_36dp);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every branch, handled or not, ends by returning false.
        switch (item.getItemId())
        {

            case R.id.edit_list_name:

                editListName();
                break;

            case R.id.refresh:

                refreshList();
                break;

            case R.id.delete_list:
                // Lists of type 0 are never deleted from here; their papers are cleared instead.
                if (currentList.getListType() != 0)
                {
                    promptDeleteList();
                }
                else
                {
                    clearThisList();
                }
                break;

            case R.id.search:
                promptSearchPapers();
                break;

            case R.id.toggle_delete_mode:

                // Same toggle as the long press; showCheckboxes and hideCheckboxes already set the
                // flag, so the assignments repeat it.
                if (checkboxesEnabled)
                {
                    hideCheckboxes();
                    checkboxesEnabled = false;
                }
                else
                {
                    showCheckboxes();
                    checkboxesEnabled = true;
                }

                break;

            case R.id.hide_list:

                toggleHideList();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Opened here and again in onResume, closed in onPause.
        userDataSource = new UserDataSource(getActivity());
        userDataSource.open();

        // Must run before getList, because it sets list_id_from_lists_fragment.
        getBundledListID();
        currentList = userDataSource.getList(list_id_from_lists_fragment);

        singlePaperFragment = new OnePaperFragment();
        singlePaperBundle = new Bundle();

        root = inflater.inflate(R.layout.fragment_one_list, container, false);

        listView = (ListView) root.findViewById(R.id.listview_papers);

        listDescription = (TextView) root.findViewById(R.id.list_description_text);

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Replaces the title that getBundledListID just set with the list's own name.
        actionBar.setTitle(list_name_from_lists_fragment);

        listDescription.setText(list_description_from_lists_fragment);

        // The activity's content view, used as the anchor for most snackbars here.
        parentLayout = getActivity().findViewById(android.R.id.content);

        // Starts with the still-empty lists; the observers below hand it the loaded data through
        // its update methods.
        customAdapter = new PapersAdapter(getActivity(), R.layout.list_row_paper, papers, local_papers, false, favorites_list);

        final Application app = getActivity().getApplication();

        MainViewModelFactory factory = new MainViewModelFactory(app, null, list_id_from_lists_fragment,
                -1, -1, searched_papers_IDs, null, ingredient_id, recipe_id, -1);

        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        mainViewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);

        //load papers in adapter
        mainViewModel.getPapersFromThisListOfAssociations().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {
            @Override
            public void onChanged(final List<Paper> updated_papers)
            {
                //update
                papers = updated_papers;
                // Reverses in place the list object the LiveData delivered, so A, B, C is shown as
                // C, B, A. papers_copy then becomes the same object as papers.
                Collections.reverse(papers);
                papers_copy = papers;

                customAdapter.updatePapers(papers);
            }
        });

        //load local in adapter
        mainViewModel.getLocalPapersFromThisListOfAssociations().observe(getViewLifecycleOwner(), new Observer<List<LocalPaper>>()
        {
            @Override
            public void onChanged(final List<LocalPaper> updated_local_papers)
            {
                // Same in-place reversal as for papers, applied to the local entries before the
                // adapter gets them.
                local_papers = updated_local_papers;
                Collections.reverse(local_papers);
                customAdapter.updateLocalPapers(local_papers);
            }
        });

        //load favorites in adapter
        mainViewModel.getFavoritesListAssociations().observe(getViewLifecycleOwner(), new Observer<List<ListAssociation>>()
        {
            @Override
            public void onChanged(final List<ListAssociation> updated_favorites)
            {
                //update
                favorites_list = updated_favorites;
                // Favourites are reversed the same way before being handed to the adapter.
                Collections.reverse(favorites_list);
                customAdapter.updateFavorites(favorites_list);
            }
        });

        mainViewModel.getPapersFromSimpleList().observe(getViewLifecycleOwner(), new Observer<List<Paper>>()
        {
            @Override
            public void onChanged(final List<Paper> current_updated_papers)
            {
                // Search results replace papers only while a search has found ids; otherwise
                // deliveries are ignored so the full list stays. papers_copy is not touched, so
                // the next search still scans the whole list.
                if(!searched_papers_IDs.isEmpty())
                {
                    //update
                    papers = current_updated_papers;
                    Collections.reverse(papers);
                    customAdapter.updatePapers(papers);
                }
            }
        });

        listView.setAdapter(customAdapter);

        //prepare the transaction to the paper view, then collect this list's associations
        new prepareFragmentTransaction().execute();

        listView.setHapticFeedbackEnabled(true);
        listView.setLongClickable(true);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                //Toggle checkboxes
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 100 ms; showCheckboxes and hideCheckboxes vibrate again, so a long
                // press gives two pulses.
                vibe.vibrate(100);

                if (checkboxesEnabled)
                {
                    hideCheckboxes();
                    checkboxesEnabled = false;
                }
                else
                {
                    showCheckboxes();
                    checkboxesEnabled = true;
                }

                try
                {
                    listIndex = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // With no children, as in an empty list, the offset falls back to 0.
                    listTop = (v == null) ? 0 : (v.getTop());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {

                // Outside selection mode a tap opens the paper; inside it a tap flips the paper's
                // selection.
                if (checkboxesEnabled == false) {

                    // Position i is valid for papers because the adapter was given this same list
                    // through updatePapers.
                    currentPaper = papers.get(i);

                    long id = currentPaper.getId();

                    singlePaperBundle.putLong("paper_id", id);

                    singlePaperFragment.setArguments(singlePaperBundle);

                    try
                    {
                        listIndex = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        listTop = (v == null) ? 0 : (v.getTop());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // A FragmentTransaction can be committed only once, so each tap begins its
                    // own, with the animations that prepareFragmentTransaction sets. The back
                    // stack name matches FRAGMENT_TAG.
                    fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.frame_fragment_container, singlePaperFragment, "onePaperFragAlt")
                            .addToBackStack("OneListFragment").commit();

                }
                else
                {
                    //Enable or disable checkbox

                    currentPaper = papers.get(i);

                    // Flips the flag: 1 becomes 0, and any other value becomes 1.
                    if (currentPaper.getSelectedByUser() == 1)
                    {
                        currentPaper.setSelectedByUser(0);
                    }
                    else
                    {
                        currentPaper.setSelectedByUser(1);
                    }

                    // Redraws rows so the checkbox reflects the new flag.
                    customAdapter.notifyDataSetChanged();
                }
            }
        });

        ImageView edit_description_icon = (ImageView) root.findViewById(R.id.edit_description_icon);

        edit_description_icon.setOnClickListener(v -> {
            editListDescription();
        });

        return root;
    }

    public void toggleHideList()
    {
        // Reads the stored status and writes the opposite: 0 becomes 1, any other value becomes 0;
        // the icon and message follow the new value.
        if(userDataSource.getHiddenStatusForThisList(list_id_from_lists_fragment) == 0)
        {
            userDataSource.updateUserListHiddenStatus(list_id_from_lists_fragment, 1);
            hideList.setIcon(R.drawable.baseline_toggle_on_white_36dp);

            Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.list_hidden), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            View sbView = snackbar.getView();
            // Widens the snackbar to the full screen width; the same step follows every snackbar
            // here.
            sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();

        }
        else
        {
            userDataSource.updateUserListHiddenStatus(list_id_from_lists_fragment, 0);
            hideList.setIcon(R.drawable.baseline_toggle_off_white_36dp);

            Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.list_visible), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();

        }
    }

    public void showShareFAB()
    {
        // Sets a new click listener each time the button is shown.
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_share);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Snackbar snackbar = Snackbar.make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();

                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

                // The text is built before hideCheckboxes runs, since hideCheckboxes resets every
                // selection flag and the text would then report no selected articles.
                String textToShare = getSharePackage();

                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));

                hideCheckboxes();
            }
        });
    }

    public void hideShareFAB()
    {
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_share);
        // INVISIBLE keeps the button's layout space, unlike GONE.
        fab.setVisibility(View.INVISIBLE);
    }

    public void showDeleteFAB()
    {
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_delete);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Nothing is removed until the user confirms with OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.remove_articles_);

                builder.setMessage(R.string.remove_articles_description_text)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                removeArticlesFromList();

                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // User cancelled the dialog

                            }
                        });

                // Create the AlertDialog object and show it
                builder.create().show();

            }
        });
    }

    public void hideDeleteFAB()
    {
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_delete);
        fab.setVisibility(View.INVISIBLE);
    }

    public void clearThisList()
    {
        // Clearing happens only after the user confirms; cancel leaves the list as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.clear_list);

        builder.setMessage(R.string.clear_all_text)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Removes the associations and any search results, then sets the stored
                        // paper count to 0, then asks the view model to reload, so the observers
                        // deliver the emptied list.
                        removeAllAssociations();
                        searched_papers_IDs.clear();

                        userDataSource.updateUserListPaperNumber(list_id_from_lists_fragment, 0, getCurrentDateAndTimeString());

                        //notify adapter
                        mainViewModel.loadAllRequestedPapersFromThisList();

                        // Only reports the result with a snackbar and a vibration.
                        listCleared();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // User cancelled the dialog

                    }
                });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    public void listCleared()
    {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.list_cleared), Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(100);
    }

    public void removeArticlesFromList()
    {
        // The new count is derived from the stored count, not from papers.size(): with 10 stored
        // and 3 selected, 7 is written.
        int total_paper_numbers_in_list = userDataSource.getPaperNumbersForThisList(list_id_from_lists_fragment);

        int removed_count = 0;

        // Each selected paper adds 1 to removed_count, however many associations it has; every
        // association in this_list_associations with that paper id is deleted.
        for (Paper paper : papers)
        {
            if (paper.getSelectedByUser() == 1)
            {
                removed_count++;
                // A removed paper leaves the search results too, so a rebuilt screen does not
                // show it again.
                searched_papers_IDs.remove(Long.valueOf(paper.getId()));

                for (ListAssociation listAssociation : this_list_associations)
                {
                    if (listAssociation.getPaperID() == paper.getId())
                    {
                        userDataSource.deleteAssociation(listAssociation);
                    }
                }
            }
        }

        // Written even when nothing was selected, leaving the stored count unchanged.
        userDataSource.updateUserListPaperNumber(list_id_from_lists_fragment, (total_paper_numbers_in_list - removed_count), getCurrentDateAndTimeString());

        View v = getActivity().findViewById(android.R.id.content);

        if (removed_count > 0)
        {
            // One removal gives the singular message, two or more the plural one, zero gives "No
            // selections".
            if (removed_count < 2)
            {
                Snackbar snackbar = Snackbar.make(v, "Removed "
                        + removed_count + " article from this list", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
            else
            {
                Snackbar snackbar = Snackbar.make(v, "Removed "
                        + removed_count + " articles from this list", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }

        }
        else
        {
            Snackbar snackbar = Snackbar.make(v, "No selections", Snackbar.LENGTH_LONG)
                    .setAction("Action", null);

            View sbView = snackbar.getView();
            sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

        //deselect after removing
        for (Paper paper : papers)
        {
            // Clears selections so a later share or delete starts with none; hideCheckboxes clears
            // them again and leaves selection mode before the reload.
            paper.setSelectedByUser(0);
        }

        hideCheckboxes();

        //notify adapter
        mainViewModel.loadAllRequestedPapersFromThisList();
    }

    public String getCurrentDateAndTimeString()
    {
        // Formats only the date, as zero-padded day, month and four-digit year separated by
        // slashes, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date now = new Date();
        String strDate = sdf.format(now);

        return strDate;
    }

    public void showCheckboxes()
    {
        // Sets checkboxesEnabled itself, so callers need not.
        customAdapter.enableCheckboxes();
        checkboxesEnabled = true;
        showShareFAB();
        showDeleteFAB();

        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(100);
    }

    public void hideCheckboxes()
    {
        //deselect before exiting delete-articles-mode
        for (Paper paper : papers)
        {
            paper.setSelectedByUser(0);
        }

        customAdapter.disableCheckboxes();
        checkboxesEnabled = false;
        hideShareFAB();
        hideDeleteFAB();

        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(100);
    }

    public String getSharePackage()
    {
        // Builds plain text by concatenation: a header with the list name and description, then a
        // title and DOI link block for each selected paper, in papers order.
        String package_string = "";

        package_string += getResources().getString(R.string.sending_from_list_) + "\n\n";
        package_string += getResources().getString(R.string.list_name_) + " " + list_name_from_lists_fragment + "\n\n";
        package_string += getResources().getString(R.string.list_description_) + " " + list_description_from_lists_fragment + "\n";

        int selectedCount = 0;

        for (Paper paper : papers)
        {

            if (paper.getSelectedByUser() == 1)
            {
                selectedCount++;
                package_string += "\n" + "Article: " + "\n" + paper.getPaperTitle() + "\n";
                // The stored DOI is appended to the resolver prefix to form a link.
                package_string += "DOI: " + "\n" + "https://doi.org/" + paper.getPaper_DOI() + "\n";
            }
        }

        // With nothing selected the text still carries the header, plus a note saying no articles
        // were chosen.
        if (selectedCount == 0)
        {
            package_string += "\nNo specific articles have been selected.\n";
        }

        return package_string;
    }

    //get list_id from ListsFragment
    public void getBundledListID()
    {
        // Without arguments nothing is set, so the id stays 0 and name and description stay null.
        Bundle bundle = getArguments();

        if (getArguments() != null) {
            list_id_from_lists_fragment = bundle.getLong("list_id");
            list_name_from_lists_fragment = bundle.getString("list_name");
            list_description_from_lists_fragment = bundle.getString("list_description");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.saved_articles));

        }
    }

    public void listUpdated()
    {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "List updated", 693)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void listDeleted()
    {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "List deleted", 693)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Reloads the full list, then clears the search ids so later simple-list deliveries are
     * ignored by the observer.
     */
    public void refreshList()
    {
        mainViewModel.loadAllRequestedPapersFromThisList();
        searched_papers_IDs.clear();

        Snackbar snackbar = Snackbar.make(parentLayout, "List refreshed", 693)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

        // Hides the refresh item after use.
        refreshList.setVisible(false);
    }

    public void promptDeleteList()
    {
        // Reopens the data source before it is used in the confirmation handler.
        userDataSource.open();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.delete_list_));

        final String textFromDialog = getResources().getString(R.string.delete_list_warning);

        builder.setMessage(textFromDialog);

        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Associations are deleted before the list row itself.
                removeAllAssociations();
                // popBackStack only enqueues the pop, so the fragment is still attached when the
                // next lines delete the list row and call getActivity().
                getActivity().getSupportFragmentManager().popBackStack();
                userDataSource.deleteUserListByID(list_id_from_lists_fragment);

                listDeleted();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void editListDescription()
    {
        userDataSource.open();

        // The stored description, not the one from the arguments, pre-fills the dialog.
        String old_list_description = userDataSource.getList(list_id_from_lists_fragment).getUserListDescription();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.edit_list_description_));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // getView() supplies layout parameters only; the view is not attached to it.
        final View viewInflated = inflater.inflate(R.layout.add_list_description, (ViewGroup) getView(), false);

        // Set up the input
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        input.setText(old_list_description);

        builder.setView(viewInflated);

        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                String textFromDialog = input.getText().toString();

                // An empty entry is stored as a default description rather than an empty string.
                if (textFromDialog.length() < 1)
                {
                    textFromDialog = getResources().getString(R.string.new_list_null_description);
                }

                String current_date_and_time = getCurrentDateAndTime();

                // Saves the text with the current date, then shows it without reloading the list.
                userDataSource.updateUserListDescription(list_id_from_lists_fragment, textFromDialog, current_date_and_time);

                listDescription.setText(textFromDialog);

                listUpdated();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void editListName()
    {
        userDataSource.open();

        // Type 0 lists need an extra warning dialog; renaming goes ahead only after OK, other
        // types go straight to the name dialog.
        if (userDataSource.getListType(list_id_from_lists_fragment) == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.automatic_list_warning);

            builder.setMessage(R.string.rename_automatic_list)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            setListName();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // User cancelled the dialog
                            dialog.cancel();

                        }
                    });

            // Create the AlertDialog object and show it
            builder.create().show();
        }
        else
        {
            setListName();
        }
    }

    public void setListName()
    {
        // Pre-fills the dialog with the stored name.
        String old_list_name = userDataSource.getList(list_id_from_lists_fragment).getUserListName();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.edit_list_name_));

        LayoutInflater inflater = LayoutInflater.from(getContext());

        final View viewInflated = inflater.inflate(R.layout.edit_list, (ViewGroup) getView(), false);

        // Set up the input
        final EditText input = (EditText) viewInflated.findViewById(R.id.input);
        input.setText(old_list_name);

        builder.setView(viewInflated);

        builder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                String textFromDialog = input.getText().toString();

                // An empty entry is stored as a default list name.
                if (textFromDialog.length() < 1)
                {
                    textFromDialog = getResources().getString(R.string.new_list);
                }

                String current_date_and_time = getCurrentDateAndTime();

                userDataSource.updateUserListName(list_id_from_lists_fragment, textFromDialog, current_date_and_time);

                // Only the action bar title changes on screen; list_name_from_lists_fragment keeps
                // the name from the arguments.
                actionBar.setTitle(textFromDialog);

                listUpdated();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void getListAssociations()
    {
        userDataSource.open();

        // Reads every association, then keeps those whose list id matches this list, appending to
        // this_list_associations.
        list_associations = userDataSource.getAllAssociations();

        // A null result leaves this_list_associations as it was.
        if (list_associations != null)
        {
            for (ListAssociation association : list_associations)
            {
                if (association.getListID() == list_id_from_lists_fragment)
                {

                    this_list_associations.add(association);

                }
            }
        }
    }

    /**
     * Deletes each association collected for this list from the data source; the in-memory lists
     * are left as they are.
     */
    public void removeAllAssociations()
    {
        userDataSource.open();

        if (this_list_associations != null)
        {
            for (ListAssociation listAssociation : this_list_associations)
            {
                userDataSource.deleteAssociation(listAssociation);
            }
        }
    }

    public String getCurrentDateAndTime()
    {
        // Same date-only format as getCurrentDateAndTimeString.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date now = new Date();
        String strDate = sdf.format(now);

        return strDate;
    }

    //Search
    public void promptSearchPapers()
    {
        //prompt search
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.search_papers));

        // Inflated without a parent, since the dialog supplies the container.
        View searchField = (View) getLayoutInflater().inflate(R.layout.search_field, null);

        // Set up the input
        final EditText input = (EditText) searchField.findViewById(R.id.input);

        builder.setView(searchField);

        // Set up the buttons
        builder.setPositiveButton(getResources().getString(R.string.search), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The previous term is overwritten by what was typed now.
                search_term = "";

                search_term = input.getText().toString();

                // An empty entry only shows a message; no search runs and earlier search ids are
                // kept.
                if (search_term.length() < 1)
                {
                    Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.no_search_text), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
                else
                {
                    //search in the background
                    new search_async().execute();
                }

            }

        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void searchPapers()
    {
        // Splits on single spaces and compares whole words case-insensitively: "root growth"
        // matches a title containing "Root" but not one with only "Roots". Each matching paper id
        // is added once, in papers_copy order.
        String[] search_array = search_term.split(" ");

        for (Paper paper : papers_copy)
        {
            // Titles and reviewer comments are split without a null check, so they must be
            // non-null; only primary tags are checked.
            String trim = paper.getPaperTitle();
            String[] paper_title_array = trim.split(" ");

            for (int b = 0; b < search_array.length; b++)
            {
                for (int c = 0; c < paper_title_array.length; c++)
                {
                    if (search_array[b].trim().equalsIgnoreCase(paper_title_array[c].trim()))
                    {
                        long paper_ID = paper.getId();
                        if (!searched_papers_IDs.contains(paper_ID))
                        {
                            //searched_papers is a list of paper IDs
                            searched_papers_IDs.add(paper_ID);
                        }
                    }
                }

            }

            //then search reviewer comments
            trim = paper.getReviewerComments();
            String[] paper_reviewer_comments_array = trim.split(" ");

            for (int b = 0; b < paper_reviewer_comments_array.length; b++)
            {
                for (int c = 0; c < search_array.length; c++)
                {
                    if (search_array[c].trim().equalsIgnoreCase(paper_reviewer_comments_array[b].trim()))
                    {
                        long paper_ID = paper.getId();
                        if (!searched_papers_IDs.contains(paper_ID))
                        {
                            //searched_papers is a list of paper IDs
                            searched_papers_IDs.add(paper_ID);
                        }
                    }
                }
            }

            //then search primary tags
            if (paper.getPrimaryTags() != null)
            {
                trim = paper.getPrimaryTags();
                // Tags are separated by semicolons, and each whole tag, trimmed, is compared to
                // each search word.
                String[] paper_primary_tags_array = trim.split(";");

                for (int b = 0; b < paper_primary_tags_array.length; b++)
                {
                    for (int c = 0; c < search_array.length; c++)
                    {
                        if (search_array[c].trim().equalsIgnoreCase(paper_primary_tags_array[b].trim()))
                        {
                            long paper_ID = paper.getId();
                            if (!searched_papers_IDs.contains(paper_ID))
                            {
                                //searched_papers is a list of paper IDs
                                searched_papers_IDs.add(paper_ID);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs searchPapers on a worker thread between a spinner shown and dismissed on the UI thread.
     */
    class search_async extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();

            progDialog = new ProgressDialog(getActivity());
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setMessage(getResources().getString(R.string.searching));
            // Cancelling the spinner only dismisses it; the search task keeps running.
            progDialog.setCancelable(true);
            progDialog.show();

        }

        protected String doInBackground(String... aurl)
        {
            // Cleared first so the result holds only matches for the current term.
            searched_papers_IDs.clear();

            searchPapers();

            return null;

        }

        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);

            progDialog.dismiss();

            // One match gives the singular message, two or more the plural one; only a non-empty
            // result asks the view model for the matching papers.
            if (!searched_papers_IDs.isEmpty())
            {
                if (searched_papers_IDs.size() < 2)
                {
                    Snackbar snackbar = Snackbar.make(parentLayout, searched_papers_IDs.size() + " article found", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
                else
                {
                    Snackbar snackbar = Snackbar.make(parentLayout, searched_papers_IDs.size() + " articles found", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }

                //notify adapter
                mainViewModel.loadAllRequestedPapersFromSimpleList();

            }
            else
            {
                // With no matches, papers and the adapter keep what they showed.
                Snackbar snackbar = Snackbar.make(parentLayout, "No matches found", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reopens what onPause closed.
        userDataSource.open();

        // While search ids remain, the matching papers are requested again, so returning from a
        // paper keeps the search results on screen.
        if (!searched_papers_IDs.isEmpty()) {
            //notify adapter
            mainViewModel.loadAllRequestedPapersFromSimpleList();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closed here and reopened in onResume, so calls between the two find it closed.
        userDataSource.close();
    }

    /**
     * Runs two steps in order. First it begins a transaction with slide animations; a tap on a
     * paper begins its own. Then it loads this list's associations on the main thread. Removing
     * articles and clearing or deleting the list rely on this task having finished.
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

            // The transaction begun here is only configured, never committed; a paper tap begins
            // and commits its own.
            fragmentTransaction = fm.beginTransaction();
            // Add Animation to Fragment Transaction
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

            return null;

        }

        @Override
        protected void onPostExecute(String unused)
        {
            super.onPostExecute(unused);

            // onPostExecute runs on the main thread, after doInBackground has returned.
            getListAssociations();
        }
    }

    public void setupAdapter()
    {

    }
}
