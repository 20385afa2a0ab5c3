/*
 * Shows one research paper's details in a fragment and lets the user favourite it, add it to
 * lists, mark it read or unread, search its sections on the web, open its DOI link, add notes and
 * share it as text or as an image. onCreateView reads paper_id from the arguments, builds the
 * notes, lists and main view models with it, binds the views and listeners, and registers LiveData
 * observers that copy the paper and the notes into plain string fields. labelContents and
 * labelUserNotes put those fields on screen, and the same fields feed the long-press web searches,
 * the text share package and the image share bundle. List membership is read and written through
 * UserDataSource directly: onCreateView opens it, onPause closes it, and the menu and list
 * handlers reopen it, with list id 1 handled as the favourites list. Text sharing is a mode that
 * showAllCheckboxes switches on and off, and while it is on the floating button sends the sections
 * whose boxes are checked.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.UserDataSource;
import garvaria.science.plantsresearch.UserList;

/**
 * The fields below hold state shared between lifecycle callbacks, LiveData observers, dialog
 * listeners and the background task, so the order in which onCreateView sets them up matters.
 */
public class OnePaperFragment extends Fragment
{

    ActionBar actionBar;
    /**
     * Opened in onCreateView and closed in onPause; handlers that can run after the fragment
     * resumes call open() again before touching the database.
     */
    private UserDataSource userDataSource;

    private ListsViewModel listsViewModel;
    private NotesViewModel notesViewModel;
    private MainViewModel mainViewModel;
    /**
     * These three lists start empty and are replaced by the LiveData observers in onCreateView
     * whenever the view models publish new data.
     */
    List<UserList> user_lists_list = new ArrayList<>();
    List<ListAssociation> list_associations_list = new ArrayList<>();
    List<PaperNote> user_notes_list = new ArrayList<>();
    private List<LocalPaper> local_papers;
    /**
     * Cached association row between this paper and list 1, set by getFavoritedAssociation;
     * removeFromFavorites needs it because deleteAssociation takes the row itself.
     */
    ListAssociation favAssociation;
    RelativeLayout add_notes;

    View root, parentLayout;
    MenuItem addtofavs, mark_as_unread;

    RelativeLayout authors_wrapper, title_wrapper, plants_wrapper, our_review_wrapper, external_review_wrapper, notes_wrapper, journal_wrapper,
            doi_wrapper, date_added_wrapper, last_visit_wrapper, year_wrapper, type_of_study_wrapper;

    RelativeLayout visit_doi_link, submit_a_review_link;

    TextView paper_title_text, paper_authors_text, paper_review_text, plants_investigated_text, paper_external_reviews, last_seen_on, date_added_to_pr;
    TextView paper_notes_text, journal_published_in, doi_content, paper_date, type_of_study_text;

    String paper_title, paper_authors, paper_review, journal_name, paper_doi, plants_investigated, seen_on, date_added, publishing_date;
    /**
     * Starts as an empty string rather than null, so the null and length checks in labelContents
     * and getSharePackage work before the paper observer has delivered anything.
     */
    String external_reviews = "";
    /**
     * Built by formatUserNotesToString from the PaperNote rows; starts empty, so the notes
     * long-press shows the empty-section message until notes arrive.
     */
    String paper_notes = "";
    /**
     * Read from the "paper_id" argument by getBundledPaperID; stays 0 when the fragment has no
     * arguments.
     */
    long paper_id;

    /**
     * sharePaperFragment and fragmentTransaction are created by formatUserNotesAsync and consumed
     * later by imageShare; launchNotes assigns fm and fragmentTransaction again for its own
     * transaction.
     */
    SharePaperFragment sharePaperFragment;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    Bundle shareBundle;

    /**
     * Both stay at -1 in this class and are passed unchanged to MainViewModelFactory.
     */
    long ingredient_id = (long) -1, recipe_id = (long) -1;

    String type_of_study ="";

    /**
     * selection_enabled is true while the share checkboxes are visible; the short-tap listeners
     * show their hint snackbar only when it is false.
     */
    boolean
            title_wrapper_highlighted = false,
            selection_enabled = false,
            authors_wrapper_highlighted = false,
            plants_wrapper_highlighted = false,
            our_review_wrapper_highlighted = false,
            external_review_wrapper_highlighted = false,
            notes_wrapper_highlighted = false,
            journal_wrapper_highlighted = false,
            doi_wrapper_highlighted = false,
            date_added_wrapper_highlighted = false,
            last_seen_wrapper_highlighted = false,
            year_wrapper_highlighted = false,
            type_of_study_wrapper_highlighted = false;

    /**
     * paper_seen starts true because onCreateView marks the paper as seen; the mark_as_unread menu
     * item toggles it together with the view model.
     */
    boolean paper_favorited = false, paper_seen = true;

    CheckBox title_wrapper_checkbox, authors_checkbox, plants_checkbox, our_review_checkbox, notes_checkbox,
            external_review_checkbox, journal_wrapper_checkbox, doi_wrapper_checkbox, date_added_checkbox, last_visit_checkbox,
            publishing_date_checkbox, type_of_study_checkbox;

    List<LocalPlant> local_plants = new ArrayList<>();

    /**
     * Ids of the lists picked in the addToAList dialog; cleared each time the dialog opens and
     * read by addArticleToLists.
     */
    List<Long> add_article_to_these_lists = new ArrayList<>();

    /**
     * Holds an empty Paper until the getPaper observer delivers the stored one; setStringValues
     * reads from it.
     */
    private Paper paperFromViewModel = new Paper();

    public OnePaperFragment()
    {
        // Required empty public constructor
    }

    static final String FRAGMENT_TAG = "OnePaperFragment";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // We will check whether this item must be added to favs!!

        menu.clear();
        // The menu is cleared first so only this fragment's items remain, then the two items whose
        // icons change later are kept in fields.
        inflater.inflate(R.menu.one_paper_menu, menu);
        addtofavs = menu.findItem(R.id.add_to_favs);
        mark_as_unread = menu.findItem(R.id.mark_as_unread);

        // getFavoritedAssociation only ever sets paper_favorited to true, so the filled or outline
        // star chosen below reflects whether list 1 holds this paper, plus any earlier toggle.
        getFavoritedAssociation();

        if (paper_favorited)
        {
            addtofavs.setIcon(R.drawable.baseline_grade_36dp);
        } else
        {
            addtofavs.setIcon(R.drawable.outline_star_border_36dp);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        View view;
        Snackbar snackbar;
        switch (item.getItemId())
        {

            case R.id.add_to_favs:

                view = getActivity().findViewById(android.R.id.content);

                // Reopens the data source, since onPause closes it and onCreateView does not run
                // again when the fragment merely resumes.
                userDataSource.open();

                // Toggles favourite state: the flag and icon change at once, then the association
                // for list 1 is removed or added and the list's paper count adjusted.
                if (paper_favorited)
                {
                    paper_favorited = false;
                    addtofavs.setIcon(R.drawable.outline_star_border_36dp);
                    removeFromFavorites();

                    snackbar = Snackbar.make(view, getResources().getString(R.string.removed_from_favorites), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null);
                    // Each snackbar in this class is widened to the full width of its parent
                    // before it is shown.
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();


                } else
                {
                    addtofavs.setIcon(R.drawable.baseline_grade_36dp);

                    paper_favorited = true;

                    addToFavorites();


                    snackbar = Snackbar.make(view, getResources().getString(R.string.added_to_favorites), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();


                }
                break;

            case R.id.add_to_lists:

                addToAList();

                break;

            case R.id.mark_as_unread:

                view = getActivity().findViewById(android.R.id.content);

                    // Toggles read state through the view model; because paper_seen starts true,
                    // the first tap marks the paper unseen and swaps to the crossed-out eye icon.
                    if (paper_seen)
                    {
                        paper_seen = false;

                        mark_as_unread.setIcon(R.drawable.baseline_visibility_off_white_36dp);

                        mainViewModel.markLocalPaperAsUnseen();

                        snackbar = Snackbar.make(view, getResources().getString(R.string.marked_as_unread), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null);
                        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                        snackbar.show();

                    } else {

                        mark_as_unread.setIcon(R.drawable.baseline_visibility_white_36dp);

                        paper_seen = true;

                        mainViewModel.markLocalPaperAsSeen();

                        snackbar = Snackbar.make(view, getResources().getString(R.string.marked_as_read), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null);
                        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                        snackbar.show();

                    }

                break;

            case R.id.share:

                    promptShareOptions();

                break;

            default:

                break;

        }
        // Returning false for every item lets the host activity also receive the selection; the
        // work above has already run by then.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_one_paper, container, false);
        // Must run before the view model factories below, which are built with paper_id.
        getBundledPaperID();

        // The activity's content view; snackbars that are not tied to a tapped view are shown on
        // it.
        parentLayout = getActivity().findViewById(android.R.id.content);

        // The notes view model is keyed by paper_id through its factory, so getNotesForOnePaper
        // returns only this paper's notes.
        NotesViewModelFactory noteFactory = new NotesViewModelFactory(getActivity().getApplication(), paper_id);
        notesViewModel = new ViewModelProvider(this, noteFactory).get(NotesViewModel.class);

        notesViewModel.getNotesForOnePaper().observe(getViewLifecycleOwner(), new Observer<List<PaperNote>>() {
            @Override
            public void onChanged(@Nullable final List<PaperNote> updatedNotes) {


                user_notes_list = updatedNotes; // <-- We shall format these, and create the complete note string.
                formatUserNotesToString();
                labelUserNotes();

            }
        });

        // The lists view model needs no factory, so the default provider builds it; its observer
        // only refreshes user_lists_list.
        listsViewModel = new ViewModelProvider(this).get(ListsViewModel.class);
        listsViewModel.getUserLists().observe(getViewLifecycleOwner(), new Observer<List<UserList>>() {
            @Override
            public void onChanged(@Nullable final List<UserList> updatedLists) {
                user_lists_list = updatedLists;
            }
        });


        // Only paper_id varies here; the other arguments are the fixed null and -1 values, with
        // ingredient_id and recipe_id still at their initial -1.
        final MainViewModelFactory vMfactory = new MainViewModelFactory(getActivity().getApplication() ,null ,-1L, paper_id, -1L, null, null, ingredient_id, recipe_id, -1);
        mainViewModel = new ViewModelProvider(this ,vMfactory).get(MainViewModel.class);

        mainViewModel.getLiveDataListAssociations().observe(getViewLifecycleOwner(), new Observer<List<ListAssociation>>() {
            @Override
            public void onChanged(@Nullable final List<ListAssociation> updatedLists) {

                list_associations_list = updatedLists;

            }
        });

        // A fresh UserDataSource is created and opened on each onCreateView, before any menu or
        // dialog handler can use it.
        userDataSource = new UserDataSource(getActivity());
        userDataSource.open();

        // Starts the background task that formats the notes and prepares the share fragment and
        // transaction that imageShare relies on.
        new formatUserNotesAsync().execute();

        // Assumes the host is an AppCompatActivity with a support action bar; the title is set to
        // the "article" string.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.article));

        // The wrappers must be found before setUpHighlighters attaches listeners to them, and the
        // text views before the paper observer calls labelContents.
        findWrappers();
        setUpHighlighters();
        findTextViews();
        // Hides the checkboxes and the floating button and clears selection_enabled, so the screen
        // starts outside share mode.
        hideAllCheckboxes();

        // Each new Paper replaces paperFromViewModel; setStringValues must run before
        // labelContents because labelContents reads only the copied string fields.
        mainViewModel.getPaper().observe(getViewLifecycleOwner(), new Observer<Paper>() {
            @Override
            public void onChanged(@Nullable final Paper updatedPaper)
            {
                paperFromViewModel = updatedPaper;

                setStringValues();
                labelContents();

            }
        });

        // Recording the visit here matches the initial paper_seen value of true.
        mainViewModel.markLocalPaperAsSeen();

        return root;
    }

    /**
     * Sets paper_favorited and caches favAssociation only when an association between this paper
     * and list 1 exists; when none exists, both fields keep their current values.
     */
    public void getFavoritedAssociation()
    {
        if (userDataSource.associationExists(paper_id, 1))
        {
            paper_favorited = true;
            favAssociation = userDataSource.getThisAssociation(paper_id, 1);
        }
    }



    /**
     * Adds the paper to list 1 only if it is not already there, then reads that list's paper
     * count, adds one and stores it with today's date; for example a count of 7 becomes 8.
     */
    public void addToFavorites()
    {
        if (!userDataSource.associationExists(paper_id, 1))
        {
            userDataSource.createListAssociation(paper_id, 1);

            int currentPaperNumbers = userDataSource.getPaperNumbersForThisList((long) 1);
            currentPaperNumbers++;

            userDataSource.updateUserListPaperNumber((long) 1, currentPaperNumbers, getCurrentDateAndTimeString());

        }
    }

    /**
     * Refreshes favAssociation before deleting, so the row removed is the current one; the count
     * for list 1 is then reduced by one, for example 8 becomes 7.
     */
    public void removeFromFavorites()
    {
        getFavoritedAssociation();
        if (favAssociation != null)
        {
            if (userDataSource.associationExists(paper_id, 1))
            {
                userDataSource.deleteAssociation(favAssociation);
                paper_favorited = false;

                int currentPaperNumbers = userDataSource.getPaperNumbersForThisList((long) 1);
                currentPaperNumbers--;

                userDataSource.updateUserListPaperNumber((long) 1, currentPaperNumbers, getCurrentDateAndTimeString());

            }
        }

    }

    /**
     * Shows a multi-choice dialog of the visible user lists and, on OK, turns the checked
     * positions into list ids and adds the paper to each of those lists.
     */
    public void addToAList() {

        // Reopened because this dialog can be shown after onPause has closed the data source.
        userDataSource.open();

        // Clears ids left from a previous dialog so they are not added again.
        add_article_to_these_lists.clear();

        // Keyed by list name, so lists sharing a name collapse to one entry holding the id put
        // last; with two lists named "Herbs" with ids 4 and 9, ticking either adds the paper to
        // list 9.
        final Map<String, Long> list_map = new TreeMap<String, Long>();

        // Only visible lists are offered, in the order the data source returns them.
        List<UserList> list_for_on_paper_dialogue_fragment = userDataSource.getVisibleUserListsOnly();


        int cursor = 0;

        // list_names is filled in the same order as the dialog rows, so a row position from the
        // listener indexes straight into it.
        String[] list_names = new String[list_for_on_paper_dialogue_fragment.size()];


        for (UserList individual_user_list : list_for_on_paper_dialogue_fragment) {

            String this_list_name = individual_user_list.getUserListName();
            long this_list_id = individual_user_list.getId();

            list_names[cursor] = this_list_name;

            list_map.put(this_list_name, this_list_id);

            cursor++;

        }

        // Holds Integer row positions; duplicates never build up because a row is added only when
        // checked and removed when unchecked.
        final ArrayList selectedItems = new ArrayList();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_to_lists_)
                .setMultiChoiceItems(list_names, null,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // Integer.valueOf makes remove() drop the element equal to the
                                // position rather than the element at that index; with [3, 0]
                                // selected, unchecking row 0 leaves [3].
                                if (isChecked) {
                                    // If the user checked the item, add it to the selected items
                                    selectedItems.add(which);
                                } else if (selectedItems.contains(which)) {
                                    // Else, if the item is already in the array, remove it
                                    selectedItems.remove(Integer.valueOf(which));
                                }
                            }
                        })
                // Set the action buttons
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK: collect the ids of the selected lists and add the article to them

                        for (int i = 0; i < selectedItems.size(); i++)
                        {

                            // Positions are kept in the order the rows were checked, so ids are
                            // added in that order too.
                            int position = (int) selectedItems.get(i);

                            String this_list_name = list_names[position];

                            // Ids are looked up by list name, not by position, with the names
                            // compared exactly.
                            for (Map.Entry<String, Long> entry : list_map.entrySet())
                            {

                                if (entry.getKey().equals(this_list_name))
                                {

                                    add_article_to_these_lists.add(entry.getValue());

                                }

                            }


                        }

                        // Runs only on OK; Cancel closes the dialog without adding anything.
                        addArticleToLists();

                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.create().show();

    }

    /**
     * Adds the paper to each picked list it is not already in, counting added lists and skipped
     * duplicates, updates favourite state if list 1 is among them, then reports both counts in a
     * snackbar.
     */
    public void addArticleToLists() {

        int added = 0, duplicates = 0;

        for (Long l : add_article_to_these_lists) {

            // A list already holding the paper is counted as a duplicate and left unchanged,
            // including its paper count.
            if (userDataSource.associationExists(paper_id, l)) {

                duplicates++;

            } else {

                added++;

                userDataSource.createListAssociation(paper_id, l);

                // Adding to list 1 is the same as favouriting, so the flag, the cached association
                // and the star icon are brought into line.
                if (l == 1) {

                    paper_favorited = true;
                    getFavoritedAssociation();
                    addtofavs.setIcon(R.drawable.baseline_grade_36dp);
                }

                // Each list's stored paper count is read and increased by one for the new
                // association, and saved with today's date.
                int paper_numbers_for_this_list = userDataSource.getPaperNumbersForThisList(l);
                paper_numbers_for_this_list++;

                userDataSource.updateUserListPaperNumber(l, paper_numbers_for_this_list, getCurrentDateAndTimeString());


            }


        }

        // Let the user know
        View view = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar;

        // The message uses "lists" when more than one was added, "list" for one, and "None added"
        // for zero, appending a duplicate count when there is one; picking three lists where one
        // already holds the paper gives "Added to 2 lists | 1 duplicate skipped" for the long
        // duration.
        if (added > 1) {

            if (duplicates > 0) {

                if (duplicates > 1) {

                    snackbar = Snackbar.make(view, "Added to " + added + " lists | " + duplicates + " duplicates skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                } else {

                    snackbar = Snackbar.make(view, "Added to " + added + " lists | " + duplicates + " duplicate skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                }

            } else {

                snackbar = Snackbar.make(view, "Added to " + added + " lists",
                        Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

            }


        } else if (added == 1) {

            if (duplicates > 0) {

                if (duplicates > 1) {

                    snackbar = Snackbar.make(view, "Added to " + added + " list | " + duplicates + " duplicates skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                } else {

                    snackbar = Snackbar.make(view, "Added to " + added + " list | " + duplicates + " duplicate skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                }

            } else {

                snackbar = Snackbar.make(view, "Added to " + added + " list",
                        Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

            }


        } else if (added == 0) {

            if (duplicates > 0) {

                if (duplicates > 1) {

                    snackbar = Snackbar.make(view, "None added | " + duplicates + " duplicates skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                } else {

                    snackbar = Snackbar.make(view, "None added | " + duplicates + " duplicate skipped",
                            Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    snackbar.show();

                }

            } else {

                snackbar = Snackbar.make(view, "None added",
                        Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

            }

        }

    }

    /**
     * Leaves paper_id unchanged when no arguments were set; getLong returns 0 when the key is
     * absent.
     */
    public void getBundledPaperID()
    {
        if (getArguments() != null)
        {
            paper_id = getArguments().getLong("paper_id");
        }
    }

    /**
     * Copies the view model's paper into plain string fields, which the labelling, searching and
     * sharing code all read instead of the Paper object.
     */
    public void setStringValues()
    {

        paper_title = paperFromViewModel.getPaperTitle();
        paper_authors = paperFromViewModel.getPaperAuthors();
        paper_review = paperFromViewModel.getReviewerComments();
        external_reviews = paperFromViewModel.getExternalComments();
        journal_name = paperFromViewModel.getJournalName();
        plants_investigated = paperFromViewModel.getWhichPlants();
        paper_doi = paperFromViewModel.getPaper_DOI();
        publishing_date = paperFromViewModel.getPublicationFullDate();
        type_of_study = paperFromViewModel.getTypeOfStudy();
        date_added = paperFromViewModel.getDatePaperAddedToPR();

        // The last-seen date comes from the view model rather than the Paper; null means no
        // earlier visit is recorded.
        seen_on = mainViewModel.getPaperSeenDate();

    }

    /**
     * Each section is a RelativeLayout wrapper paired with a checkbox used in text share mode;
     * three extra link views sit beside the review, notes and DOI sections.
     */
    public void findWrappers()
    {
        title_wrapper = (RelativeLayout) root.findViewById(R.id.paper_title_wrapper);
        title_wrapper_checkbox = (CheckBox) root.findViewById(R.id.checkbox_title);

        authors_wrapper = (RelativeLayout) root.findViewById(R.id.paper_authors_wrapper);
        authors_checkbox = (CheckBox) root.findViewById(R.id.checkbox_authors);

        year_wrapper = (RelativeLayout) root.findViewById(R.id.year_wrapper);
        publishing_date_checkbox = (CheckBox) root.findViewById(R.id.checkbox_publishing_date);

        plants_wrapper = (RelativeLayout) root.findViewById(R.id.plants_wrapper);
        plants_checkbox = (CheckBox) root.findViewById(R.id.checkbox_plants);

        type_of_study_wrapper = (RelativeLayout) root.findViewById(R.id.type_of_study_wrapper);
        type_of_study_checkbox = (CheckBox) root.findViewById(R.id.checkbox_type_of_study);

        our_review_wrapper = (RelativeLayout) root.findViewById(R.id.paper_review_wrapper);
        our_review_checkbox = (CheckBox) root.findViewById(R.id.checkbox_ourreview);

        external_review_wrapper = (RelativeLayout) root.findViewById(R.id.external_review_wrapper);
        external_review_checkbox = (CheckBox) root.findViewById(R.id.checkbox_external_review);
        submit_a_review_link = (RelativeLayout) root.findViewById(R.id.submit_a_review_link);

        notes_wrapper = (RelativeLayout) root.findViewById(R.id.paper_notes_wrapper);
        notes_checkbox = (CheckBox) root.findViewById(R.id.checkbox_saved_notes);
        add_notes = (RelativeLayout) root.findViewById(R.id.add_notes_link);


        journal_wrapper = (RelativeLayout) root.findViewById(R.id.journal_wrapper);
        journal_wrapper_checkbox = (CheckBox) root.findViewById(R.id.checkbox_journal);

        doi_wrapper = (RelativeLayout) root.findViewById(R.id.doi_wrapper);
        doi_wrapper_checkbox = (CheckBox) root.findViewById(R.id.checkbox_article_doi);
        visit_doi_link = (RelativeLayout) root.findViewById(R.id.visit_doi_link);

        date_added_wrapper = (RelativeLayout) root.findViewById(R.id.date_added_to_pr_wrapper);
        date_added_checkbox = (CheckBox) root.findViewById(R.id.checkbox_date_added_to_pr);

        last_visit_wrapper = (RelativeLayout) root.findViewById(R.id.last_seen_on_wrapper);
        last_visit_checkbox = (CheckBox) root.findViewById(R.id.checkbox_last_visit);
    }

    /**
     * Finds the text views filled by labelContents and labelUserNotes; must run before either of
     * them.
     */
    public void findTextViews()
    {
        paper_title_text =  (TextView) root.findViewById(R.id.paper_title_content);
        paper_authors_text =  (TextView) root.findViewById(R.id.paper_authors_content);
        paper_date =  (TextView) root.findViewById(R.id.year_content);
        type_of_study_text =  (TextView) root.findViewById(R.id.type_of_study_content);
        paper_review_text =  (TextView) root.findViewById(R.id.paper_review_content);
        plants_investigated_text =  (TextView) root.findViewById(R.id.plants_content);
        paper_external_reviews =  (TextView) root.findViewById(R.id.external_review_content);
        paper_notes_text =  (TextView) root.findViewById(R.id.notes_content);
        journal_published_in =  (TextView) root.findViewById(R.id.journal_content);
        doi_content =  (TextView) root.findViewById(R.id.doi_content);
        date_added_to_pr = (TextView) root.findViewById(R.id.date_added_to_pr_content);
        last_seen_on =  (TextView) root.findViewById(R.id.last_seen_content);
    }

    /**
     * Writes each copied field to its text view; multi-valued fields stored with ";" separators
     * are shown one value per line, and missing or one-character values fall back to placeholder
     * strings.
     */
    public void labelContents()
    {
        paper_title_text.setText(paper_title);

        // paper_authors must be non-null here. "Smith J; Doe A" splits into two parts, each is
        // trimmed and followed by a newline, and the final newline is cut, giving "Smith J\nDoe
        // A".
        String[] authors_split = paper_authors.split(";");

        if (authors_split.length > 1) {

            String auth_displayed = "";

            for (int i = 0; i < authors_split.length; i++)
            {
                if (i < authors_split.length)
                {
                    auth_displayed = auth_displayed + authors_split[i].trim() + "\n";
                }
            }

            // Removes the trailing newline left by the loop; the loop ran at least twice, so the
            // string is never empty here.
            auth_displayed = auth_displayed.substring(0, auth_displayed.length() - 1);
            paper_authors_text.setText(auth_displayed);

        } else
            {
            // A single author is shown untrimmed; "Smith J;" also lands here because split drops
            // the trailing empty part, so it shows as "Smith J;".
            paper_authors_text.setText(paper_authors);
        }


        // Same splitting as the authors; plants_investigated must be non-null.
        String[] plants_split= plants_investigated.split(";");

        if (plants_split.length > 1) {

            String plants_displayed = "";

            for (int i = 0; i < plants_split.length; i++)
            {
                if (i < plants_split.length)
                {
                    plants_displayed = plants_displayed + plants_split[i].trim() + "\n";
                }
            }

            plants_displayed = plants_displayed.substring(0, plants_displayed.length() - 1);

            plants_investigated_text.setText(plants_displayed);

        } else
            {
            plants_investigated_text.setText(plants_investigated);
        }

        // A null or one-character type of study shows the "not yet assigned" text; longer values
        // get the same one-per-line splitting as authors and plants.
        if (type_of_study == null || type_of_study.length() < 2)
        {
            type_of_study_text.setText(R.string.not_yet_assigned);
        } else
        {

            String type_of_study_displayed = "";

            String[] type_of_study_split= type_of_study.split(";");


            if (type_of_study_split.length > 1)
            {

                for (int i = 0; i < type_of_study_split.length; i++)
                {
                    if (i < type_of_study_split.length)
                    {
                        type_of_study_displayed = type_of_study_displayed + type_of_study_split[i].trim() + "\n";
                    }
                }

                type_of_study_displayed = type_of_study_displayed.substring(0, type_of_study_displayed.length() - 1);

                type_of_study_text.setText(type_of_study_displayed);

            } else
            {
                type_of_study_text.setText(type_of_study);
            }
        }



        // For these single-value fields, "length < 2" and "length <= 1" both treat empty and
        // one-character values as missing.
        if (paper_review == null || paper_review.length() < 2)
        {
            paper_review_text.setText(R.string.we_havent_reviewed_this_yet);
        } else
        {
            paper_review_text.setText(paper_review);
        }



        if (external_reviews == null || external_reviews.length() < 2)
        {
            paper_external_reviews.setText(R.string.none_received_yet);
        } else
        {
            paper_external_reviews.setText(external_reviews);
        }

        if (paper_doi == null || paper_doi.length() <= 1)
        {
            doi_content.setText(R.string.not_yet_assigned);
        } else
        {
            doi_content.setText(paper_doi);

        }

        if (journal_name == null || journal_name.length() <= 1)
        {
            journal_published_in.setText(R.string.not_yet_assigned);
        } else
            {
            journal_published_in.setText(journal_name);
        }


        // A date of two characters or more is rewritten by reformatPublishingDate, which returns
        // an empty string for shapes it does not handle.
        if (publishing_date == null || publishing_date.length() < 2)
        {
            paper_date.setText(R.string.not_yet_assigned);
        } else
        {
            paper_date.setText(reformatPublishingDate());
        }

        if (date_added == null || date_added.length() <= 1)
        {
            date_added_to_pr.setText(R.string.not_yet_assigned);
        } else
            {
            date_added_to_pr.setText(date_added);
        }

        // A null last-seen date is shown as the first-viewing text.
        if (seen_on == null)
        {
            last_seen_on.setText(getResources().getString(R.string.first_viewing));
        } else
        {

                    // There is meant to be only one... (only one seen on date for this article)
                    last_seen_on.setText(seen_on);

        }

    }

    /**
     * Rewrites the free-form publication date into a display form, choosing a branch by the number
     * of "/" parts and by the length and value of each part; most branches parse with a matching
     * java.time pattern and reprint the date day first.
     */
    public String reformatPublishingDate()
    {
        String this_is_the_date = "";

        // "2019/05/07" gives three parts, "05/2019" two and "May 2019" one.
        String[] frags = publishing_date.split("/");

        // A single part may still be two words separated by a space, or one number, or free text.
        if (frags.length == 1)
        {

            // here we must take care for the date2 / date1 etc:

            String[] authantic_date_parts = frags[0].split(" ");

            // With two or more words, only the first two are used and joined with "/".
            if (authantic_date_parts.length > 1)
            {
                // The shorter word goes first: "2019 May" gives "May/2019", and "May 2019" gives
                // the same; equal lengths keep their order.
                if (authantic_date_parts[0].length() > authantic_date_parts[1].length())
                {
                    this_is_the_date = authantic_date_parts[1].trim() + "/" + authantic_date_parts[0].trim();
                } else
                    {
                    this_is_the_date = authantic_date_parts[0].trim() + "/" + authantic_date_parts[1].trim();
                }

            } else // we have only one part (i.e. the frags[0]):
                {
                    // Double.parseDouble decides this, so "2019" counts as numeric and "Spring"
                    // does not.
                    if (isNumeric(frags[0])) {

                // A four-digit year is parsed and printed as uuuu, so "2019" stays "2019".
                if (frags[0].trim().length() == 4)
                {
                    String pattern = "uuuu";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    Year date = Year.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);
                } else {

                    // Any other numeric length goes through the two-digit year pattern; "19" is
                    // read as 2019 and printed back as "19".
                    String pattern = "uu";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    Year date = Year.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uu", Locale.UK);

                    this_is_the_date = date.format(formatter);

                }
            } else {
                            // Non-numeric single words such as "Spring" are shown as stored.
                            this_is_the_date = frags[0];
            }


        }


        } else if (frags.length == 2)
        {
            // First: We should check if this is a month / year, or year / month entry:

            if (isNumeric(frags[0])) {

                // Year first with four digits: the parts are swapped, so "2019/05" becomes
                // "05/2019".
                if (frags[0].length() == 4)
                {

                    this_is_the_date = frags[1] + "/" + frags[0];

                } else if (frags[0].length() == 2)
                {

                    // Two-digit month with a four-digit year is parsed and reprinted unchanged,
                    // for example "05/2019"; a two-digit year does the same below, so "05/19"
                    // stays "05/19". Other lengths leave the result empty.
                    if (frags[1].length() == 4)
                    {

                        String pattern = "MM/uuuu";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        YearMonth date = YearMonth.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    } else if (frags[1].length() == 2)
                    {

                        String pattern = "MM/uu";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        YearMonth date = YearMonth.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/uu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    }


                }


            } else
                {

                // A non-numeric first part is swapped to the end, so "May/2019" becomes
                // "2019/May".
                this_is_the_date = frags[1] + "/" + frags[0];

            }


        } else if (frags.length == 3)
        {
            // Three parts: the first part is a four-digit year, a two-digit
            // day or month, or a one-digit day or month; all are output as day / month / year

            if (frags[0].length() == 4)
            {

                // Full year first: "2019/05/07" is read as year, month, day and printed as
                // "07/05/2019".
                if (frags[1].length() == 2)
                {

                    String pattern = "uuuu/MM/dd";

                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);


                } else if (frags[1].length() == 1)
                {

                    // For one-digit month and day the output pattern puts a literal 0 before each,
                    // so "2019/5/7" prints "07/05/2019".
                    if (frags[2].length() == 1)
                    {

                        String pattern = "uuuu/M/d";

                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    } else if (frags[2].length() == 2)
                    {

                        // One-digit month with two-digit day: "2019/5/17" prints "17/05/2019".
                        String pattern = "uuuu/M/dd";

                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/'0'M/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    }


                }


            } else if (frags[0].length() == 2)
            {

                // A first part above 12 can only be a day, so "25/3/2019" is read day first and
                // prints "25/03/2019"; the optional sections accept a four- or two-digit year.
                if (getInt(frags[0]) > 12)
                {

                    String pattern = "dd/M/[uuuu][uu]";

                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);


                } else if (getInt(frags[1]) > 12)
                {

                    // Otherwise a second part above 12 must be the day, so "03/25/2019" is read
                    // month first and prints "25/03/2019"; getInt returns 0 for non-numbers, which
                    // never passes these tests.
                    String pattern = "MM/dd/uuuu";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);

                } else if (frags[2].length() == 4)
                {


                    // When both leading parts are 12 or less with a four-digit year, day first is
                    // assumed: "05/03/2019" stays "05/03/2019".
                    String pattern = "dd/MM/uuuu";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);

                } else if (frags[2].length() == 2)
                {


                    if (frags[1].length() == 4)
                    {

                        String pattern = "MM/uuuu/dd";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    } else if (frags[1].length() == 2)
                    {

                        // Ambiguous two-digit parts are read as day / month / year

                        String pattern = "dd/MM/uu";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        // Unlike the other three-part branches, the output keeps the two-digit
                        // year, so "05/03/19" stays "05/03/19".
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/uu", Locale.UK);
                        this_is_the_date = date.format(formatter);


                    }


                }

            } else if (frags[0].length() == 1)
            {

                // With a one-digit first part and a four-digit year, the first part is read as the
                // month.
                if (frags[2].length() == 4)
                {

                    if (frags[1].length() == 1)
                    {

                        // "3/5/2019" is month 3, day 5 and prints "05/03/2019" with the literal 0
                        // prefixes.
                        String pattern = "M/d/uuuu";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);

                    } else if (frags[1].length() == 2)
                    {

                        // "3/25/2019" is month 3, day 25 and prints "25/03/2019".
                        String pattern = "M/dd/uuuu";
                        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                        LocalDate date = LocalDate.parse(publishing_date, format);
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/'0'M/uuuu", Locale.UK);
                        this_is_the_date = date.format(formatter);
                    }


                } else if (frags[1].length() == 1)
                {

                    // Without a four-digit year the first part is read as the day instead:
                    // "5/3/19" is day 5, month 3 and prints "05/03/2019".
                    String pattern = "d/M/[uuuu][uu]";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);

                } else if (frags[1].length() == 2)
                {

                    // Day 5 with a two-digit month: "5/03/19" prints "05/03/2019".
                    String pattern = "d/MM/[uuuu][uu]";
                    DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.UK);
                    LocalDate date = LocalDate.parse(publishing_date, format);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("'0'd/MM/uuuu", Locale.UK);
                    this_is_the_date = date.format(formatter);

                }


            }


        }

        // Inputs matching no branch, such as four or more "/" parts or a first part of three
        // characters, return the empty string.
        return this_is_the_date;


    }

    /**
     * Returns true when Double.parseDouble accepts the string, so "2019", "12.5" and "1e3" all
     * count, while null and "May" return false.
     */
    public static boolean isNumeric(String strNum)
    {
        if (strNum == null)
        {
            return false;
        }
        try
        {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    /**
     * Parses a whole number, returning 0 for null or text that is not an integer; "7" gives 7 and
     * "ab" gives 0.
     */
    public int getInt(String strNum)
    {
        if (strNum == null)
        {
            return 0;
        } else {

            try
            {

                return Integer.parseInt(strNum);

            } catch (NumberFormatException nfe) {

                return 0;
            }

        }

    }

    /**
     * Despite the name only the date is produced, as "dd/MM/yyyy" in the default locale, for
     * example "07/05/2019"; it is stored alongside list paper counts.
     */
    public String getCurrentDateAndTimeString() {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return formatter.format(date);

    }

    /**
     * Shows the terms as a pick list and starts a web search for the one tapped; null terms show
     * an empty-section snackbar instead.
     */
    public void googleThis(final String[] terms)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getResources().getString(R.string.google_search_));

        if (terms != null)
        {
            // Only the first term is checked: if it has fewer than two characters no dialog
            // appears and nothing else is shown.
            if (terms[0].length() > 1)
            {
                alertDialog.setItems(terms, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // ACTION_WEB_SEARCH carries the chosen term in SearchManager.QUERY for
                        // whatever search app handles it.
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        String term = terms[which];
                        intent.putExtra(SearchManager.QUERY, term);
                        startActivity(intent);

                    }
                });

                alertDialog.create().show();
            }
        } else {

            Snackbar snackbar = Snackbar.make(parentLayout, "Sorry, this section is empty", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();

        }

    }

    /**
     * Attaches the tap and long-press handlers for every section: taps show a hint unless share
     * selection is on, long presses vibrate and offer a web search of the section's parts, and the
     * review, notes and DOI links open email, notes and browser screens.
     */
    public void setUpHighlighters()
    {

        // While selection is on the tap shows nothing; the hint snackbar is anchored on the tapped
        // wrapper.
        title_wrapper.setOnClickListener(v ->
        {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        // Each searchable section vibrates for 100 ms on long press before building its term list.
        title_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            // Title parts are split on ";" but not trimmed, unlike the authors and plants.
            String[] title_split= paper_title.split(";");
            googleThis(title_split);
            return true;
        });


        authors_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        authors_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            // We shall send all authors to Google...
            String[] splittedAuthors = paper_authors.split(";");
            // Trims each author so the spaces after ";" do not reach the search query.
            for (int f = 0 ; f < splittedAuthors.length; f++)
            {
                splittedAuthors[f] = splittedAuthors[f].trim();
            }
            googleThis(splittedAuthors);
            return true;
        });


        year_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        // Sections with no search still consume the long press by returning true, so no tap
        // follows it.
        year_wrapper.setOnLongClickListener(v -> {

            return true;
        });


        plants_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        plants_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            // Plants are split and trimmed like the authors, so each plant can be searched on its
            // own.
            String[] plants_split= plants_investigated.split(";");

            for (int f = 0 ; f < plants_split.length; f++)
            {
                plants_split[f] = plants_split[f].trim();
            }

            googleThis(plants_split);
            return true;
        });

        type_of_study_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        type_of_study_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            // Types of study are split on ";" and trimmed before being offered for search.
            String[] type_of_study_split= type_of_study.split(";");

            for (int f = 0 ; f < type_of_study_split.length; f++)
            {
                type_of_study_split[f] = type_of_study_split[f].trim();
            }

            googleThis(type_of_study_split);
            return true;
        });


        our_review_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        our_review_wrapper.setOnLongClickListener(v -> {

            return true;
        });

        external_review_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        external_review_wrapper.setOnLongClickListener(v -> {
            return true;
        });

        // Asks for confirmation, then opens an email chooser addressed to the app team with the
        // paper title in the subject, for sending a user review of this paper.
        submit_a_review_link.setOnClickListener(v -> {

            final View view = v;

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
            builder.setTitle(R.string.proceed_to_email_screen);
            builder.setMessage(R.string.choose_email_client);
            builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {

                Snackbar snackbar = Snackbar.make(view, "One moment...", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                String recipient = "team@research.example";

                // The "message/rfc822" type limits the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PR-User-Review: " + paper_title);

                // If no activity can take the chooser intent, the exception is caught and a
                // no-email-client snackbar is shown.
                try
                {
                    startActivity(Intent.createChooser(emailIntent, "Send comments"));
                }
                catch (ActivityNotFoundException ex) {

                    Snackbar failure_snackbar = Snackbar.make(view, getResources().getString(R.string.no_email_clients), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    failure_snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    failure_snackbar.show();

                }
            });

            builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss());

            builder.show();
        });

        notes_wrapper.setOnClickListener(v ->
        {
            if (!(selection_enabled))
            {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        notes_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);

            String[] user_notes;

            // Stored notes are joined with blank lines between them, so splitting on "\n" yields
            // empty entries between notes.
            if (paper_notes.length() > 0)
            {
                user_notes = paper_notes.split("\n");

                // Must reverse sort

                List<String> reversedNotes = new ArrayList<>();
                // Walks the lines from last to first and keeps only those longer than one
                // character, which drops the blank separators; "A1\n\nB2" offers "B2" then "A1".
                for (int i=user_notes.length-1 ; i>=0 ; i--)
                {
                    if (user_notes[i].length() > 1)
                    {
                        reversedNotes.add(user_notes[i]);
                    }
                }

                googleThis(reversedNotes.toArray(new String[reversedNotes.size()]));

            } else {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.section_empty), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

            }

            return true;
        });

        // Opens the notes screen for this paper.
        add_notes.setOnClickListener(v -> {

                launchNotes();

        });

        journal_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        journal_wrapper.setOnLongClickListener(v -> {
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            // The journal name is split on newlines, so a one-line name gives a single search
            // term.
            String[] one_journal_name = journal_name.split("\n");
            googleThis(one_journal_name);
            return true;
        });

        doi_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }

        });

        doi_wrapper.setOnLongClickListener(v -> {

            return true;
        });

        visit_doi_link.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle(getResources().getString(R.string.open_web_browser));
            builder.setMessage(getResources().getString(R.string.requires_internet_confirm));

            builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {

                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://doi.org/" + paper_doi));
                startActivity(browserIntent);

            });

            builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                dialog.dismiss();

            });

            builder.show();

        });

        date_added_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        date_added_wrapper.setOnLongClickListener(v -> {

            return true;
        });

        last_visit_wrapper.setOnClickListener(v -> {
            if (!(selection_enabled)) {
                Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        });

        last_visit_wrapper.setOnLongClickListener(v -> {

            return true;
        });



    }

    /**
     * Replaces the main container with a NotesFragment given this paper's id and title, using
     * slide animations for both entering and going back.
     */
    public void launchNotes() {

        NotesFragment notesFragment = new NotesFragment();
        Bundle notesBundle = new Bundle();
        notesBundle.putLong("paper_id", paper_id);
        notesBundle.putString("paper_title", paper_title);
        fm = getActivity().getSupportFragmentManager();
        notesFragment.setArguments(notesBundle);
        fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.frame_fragment_container, notesFragment, "NotesFragment");
        // The back-stack entry lets the back button return to this paper screen.
        fragmentTransaction.addToBackStack("OnePaperFragment");
        fragmentTransaction.commit();

    }

    /**
     * Offers text or image sharing: text toggles the checkbox selection mode, image hands off to
     * SharePaperFragment through imageShare.
     */
    public void promptShareOptions()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.share_prompt_title));
        builder.setItems(new String[]{"Text", "Image"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which)
                {
                    case 0: // share as text: toggle the checkboxes for picking sections

                        showAllCheckboxes();

                        // Tested after the toggle, so the "Select boxes" hint shows only when
                        // selection has just been turned on; choosing Text again turns it off
                        // without a message.
                        if (selection_enabled)
                        {
                            Snackbar snackbar = Snackbar.make(parentLayout, "Select boxes", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null);
                            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                            snackbar.show();
                        }

                        break;
                    case 1: // share as an image
                        imageShare();
                        break;
                    default:
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Toggles share selection mode: the first call shows the floating send button and every
     * section checkbox, and the next call unchecks and hides them; both vibrate for 100 ms.
     */
    public void showAllCheckboxes()
    {

        if (!selection_enabled)
        {
            selection_enabled = true;

            // Show the "Send" FAB
            setupFAB();

            title_wrapper_checkbox.setVisibility(View.VISIBLE);
            authors_checkbox.setVisibility(View.VISIBLE);
            publishing_date_checkbox.setVisibility(View.VISIBLE);
            plants_checkbox.setVisibility(View.VISIBLE);
            type_of_study_checkbox.setVisibility(View.VISIBLE);
            our_review_checkbox.setVisibility(View.VISIBLE);
            notes_checkbox.setVisibility(View.VISIBLE);
            external_review_checkbox.setVisibility(View.VISIBLE);

            journal_wrapper_checkbox.setVisibility(View.VISIBLE);
            doi_wrapper_checkbox.setVisibility(View.VISIBLE);
            date_added_checkbox.setVisibility(View.VISIBLE);
            last_visit_checkbox.setVisibility(View.VISIBLE);

            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);

        } else
        {
            // Boxes are unchecked before hiding so no section stays selected for the next share.
            resetCheckboxes();
            hideAllCheckboxes();
            selection_enabled = false;
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);

        }

    }

    /**
     * Besides hiding the checkboxes and the send button, this resets the flags, which also turns
     * selection_enabled off.
     */
    public void hideAllCheckboxes()
    {
        hideFAB();
        resetBooleans();
        title_wrapper_checkbox.setVisibility(View.INVISIBLE);
        authors_checkbox.setVisibility(View.INVISIBLE);
        publishing_date_checkbox.setVisibility(View.INVISIBLE);
        plants_checkbox.setVisibility(View.INVISIBLE);
        type_of_study_checkbox.setVisibility(View.INVISIBLE);
        our_review_checkbox.setVisibility(View.INVISIBLE);
        external_review_checkbox.setVisibility(View.INVISIBLE);
        notes_checkbox.setVisibility(View.INVISIBLE);

        journal_wrapper_checkbox.setVisibility(View.INVISIBLE);
        doi_wrapper_checkbox.setVisibility(View.INVISIBLE);
        date_added_checkbox.setVisibility(View.INVISIBLE);
        last_visit_checkbox.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears every highlight flag and selection_enabled; callers that hide the checkboxes rely on
     * this to leave selection mode.
     */
    public void resetBooleans()
    {
        title_wrapper_highlighted = false;
        selection_enabled = false;
        authors_wrapper_highlighted = false;
        plants_wrapper_highlighted = false;
        our_review_wrapper_highlighted = false;
        external_review_wrapper_highlighted = false;
        notes_wrapper_highlighted = false;

        journal_wrapper_highlighted = false;
        doi_wrapper_highlighted = false;
        date_added_wrapper_highlighted = false;
        last_seen_wrapper_highlighted = false;
        year_wrapper_highlighted = false;
        type_of_study_wrapper_highlighted = false;

    }

    /**
     * Unchecks every section box; their visibility is left to the caller.
     */
    public void resetCheckboxes()
    {
        title_wrapper_checkbox.setChecked(false);
        authors_checkbox.setChecked(false);
        publishing_date_checkbox.setChecked(false);
        plants_checkbox.setChecked(false);
        type_of_study_checkbox.setChecked(false);
        our_review_checkbox.setChecked(false);
        external_review_checkbox.setChecked(false);
        notes_checkbox.setChecked(false);

        journal_wrapper_checkbox.setChecked(false);
        doi_wrapper_checkbox.setChecked(false);
        date_added_checkbox.setChecked(false);
        last_visit_checkbox.setChecked(false);

    }

    /**
     * Shows the send button and sets its click handler again on each call, replacing any earlier
     * one.
     */
    public void setupFAB()
    {
        final FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_one_paper);

        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();

                Intent send_intent = new Intent(Intent.ACTION_SEND);

                // The share text is built when the button is tapped, so it reflects the boxes
                // checked at that moment.
                String sharePackage = getSharePackage();

                send_intent.setType("text/plain");
                send_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                send_intent.putExtra(Intent.EXTRA_TEXT, sharePackage);
                startActivity(Intent.createChooser(send_intent, getString(R.string.share_using)));

            }
        });
    }

    /**
     * INVISIBLE keeps the button's space in the layout while hiding it.
     */
    public void hideFAB()
    {

        final FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_one_paper);

        fab.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes the review, title, DOI, authors and year to the SharePaperFragment and shows it in
     * the main container with a back-stack entry.
     */
    public void imageShare()
    {
        // The image share needs the review, the title, the DOI, the authors and the year of the article

        shareBundle = new Bundle();
        shareBundle.putString("paper_review", paper_review);
        shareBundle.putString("paper_title", paper_title);
        shareBundle.putString("paper_doi", paper_doi);
        shareBundle.putString("paper_authors", paper_authors);

            // The year comes from the Paper object as an int and is sent as its decimal string,
            // for example 2019 becomes "2019".
            int int_year = paperFromViewModel.getPublicationYear();
            String string_year = String.valueOf(int_year);

        shareBundle.putString("paper_year", string_year);

        // Uses the fragment and the open transaction created by formatUserNotesAsync, so that task
        // must have run first.
        sharePaperFragment.setArguments(shareBundle);

        fragmentTransaction.replace(R.id.frame_fragment_container, sharePaperFragment, "sharePaperFrag");
        fragmentTransaction.addToBackStack("OnePaperFragment");
        fragmentTransaction.commit();
    }

    /**
     * Builds the text to share: a "sending from" header, then each checked section as a label line
     * and its value, always in this fixed order whatever order the boxes were ticked in.
     */
    public String getSharePackage()
    {
        String packageOfATitle = getResources().getString(R.string.sending_from) + "\n";

        if (title_wrapper_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Title: " + "\n" + paper_title + "\n";
        }

        if (authors_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Authors: " + "\n" + paper_authors + "\n";
        }

        if (publishing_date_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Publication date: " + "\n" + publishing_date + "\n";
        }

        if (journal_wrapper_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Journal: " + "\n" + journal_name + "\n";
        }
        if (type_of_study_checkbox.isChecked())
        {

            // Type of study is left out when empty or equal to the "not yet assigned" placeholder
            // text.
            if (type_of_study != null)
            {
                if (!type_of_study.equals("") && !type_of_study.equals(getResources().getString(R.string.not_yet_assigned)))
                {
                    packageOfATitle = packageOfATitle + "\n" + "Type of study: " + "\n" + type_of_study + "\n";
                }
            }

        }


        if (our_review_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Plants Research App scientist's review: " + "\n" + paper_review + "\n";
        }

        if (external_review_checkbox.isChecked())
        {
            if (external_reviews != null)
            {
                if (!external_reviews.equals("") && !external_reviews.equals(getResources().getString(R.string.not_yet_assigned)))
                {
                    packageOfATitle = packageOfATitle + "\n" + "External reviews: " + "\n" + external_reviews + "\n";
                }
            }

        }

        if (notes_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Notes: " + "\n" + paper_notes + "\n";
        }

        // The DOI is shared as a full doi.org link rather than the bare identifier.
        if (doi_wrapper_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Paper DOI: " + "\n" + "http://doi.org/" + paper_doi + "\n";
        } else {
            // Nothing selected: share at least the DOI link
            if (!title_wrapper_checkbox.isChecked() && !authors_checkbox .isChecked() && !publishing_date_checkbox.isChecked() &&
            !journal_wrapper_checkbox .isChecked() && !type_of_study_checkbox.isChecked() && !our_review_checkbox .isChecked()
                    && !external_review_checkbox.isChecked() && !doi_wrapper_checkbox.isChecked() && !last_visit_checkbox.isChecked())
            {
                packageOfATitle = packageOfATitle + "\n" + "Paper DOI: " + "\n" + "http://doi.org/" + paper_doi + "\n";
            }
        }

        if (date_added_checkbox.isChecked())
        {
            packageOfATitle = packageOfATitle + "\n" + "Date added: " + "\n" + date_added + "\n";
        }

        // The last-read date is added only when a visit date exists and is not the placeholder
        // text.
        if (last_visit_checkbox.isChecked())
        {
            if (seen_on != null)
            {
                if (!seen_on.equals("") && !seen_on.equals(getResources().getString(R.string.not_yet_assigned)))
                {
                    packageOfATitle = packageOfATitle + "\n" + "I last read this on: " + "\n" + seen_on + "\n";
                }
            }
        }

        return packageOfATitle;
    }

    /**
     * Joins the non-null note texts with a blank line between them and cuts the two trailing
     * newlines: notes "a" and "b" give "a\n\nb", and no notes give "".
     */
    public void formatUserNotesToString()
    {
        paper_notes = "";
        for (final PaperNote notes : user_notes_list) {

            String this_note = notes.getPaperNote();

            if (this_note != null)
            {
                paper_notes = paper_notes + this_note + "\n\n";
            }

        }

        if (paper_notes != null) {

            // Only strings longer than two characters are trimmed, so an empty result stays empty.
            if (paper_notes.length() > 2) {

                paper_notes = paper_notes.substring(0, paper_notes.length() - 2);

            }

        }

    }

    /**
     * Shows the joined notes, or the no-notes text when they are empty or the literal word "null"
     * in any case.
     */
    public void labelUserNotes()
    {
        if (paper_notes != null && !(paper_notes.equalsIgnoreCase("null")) && paper_notes.length() >= 1)
        {
            paper_notes_text.setText(paper_notes);

        } else {
            paper_notes_text.setText(R.string.you_havent_added_any_notes);
        }




    }

    /**
     * The data source is closed whenever the fragment pauses; handlers that can run after resuming
     * reopen it.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        userDataSource.close();
    }

    /**
     * Saves the visit time each time the fragment stops, including when another screen is put on
     * top of it.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        mainViewModel.updateLastVisitTime();


    }

    /**
     * Formats the notes and prepares the share fragment and its transaction once per onCreateView,
     * then fills the notes view when done.
     */
    class formatUserNotesAsync extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl)
        {

            // doInBackground runs off the main thread; it builds paper_notes here and creates the
            // share fragment and a fragment transaction with slide animations, which imageShare
            // commits later.
            formatUserNotesToString();

            sharePaperFragment = new SharePaperFragment();
            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

            return null;

        }

        @Override
        protected void onPostExecute(String unused)
        {
            // onPostExecute runs on the main thread, so the notes text view can be updated here.
            super.onPostExecute(unused);

            // The notes text view is filled here, after the notes string has been built.
            labelUserNotes();

        }

    }

}
