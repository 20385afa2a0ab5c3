/*
 * Fragment that lists paper notes and offers a selection mode for deleting them. onCreate creates
 * the local database, the preferences, the note adapter over the notes and filteredNotes lists,
 * and two view models. onCreateView reads the note-shortening, analytics and vibration settings.
 * onViewCreated wires the delete button, the list listeners and three LiveData observers to the
 * view lifecycle. Delete mode is switched from the options menu and left whenever the fragment
 * resumes; onDestroy closes the database and removes observers.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.NoteAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PaperNote;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public class NotesFragment extends androidx.fragment.app.Fragment {
    public androidx.fragment.app.FragmentTransaction fragmentHost;
    public FloatingActionButton deleteFab;
    /**
     * Created in onCreate. onCreateView sets its truncated flag, and onViewCreated attaches it to
     * the list.
     */
    public NoteAdapter notesAdapter;
    public ListView notesListView;
    public FloatingActionButton addNoteFab;
    public View rootView;
    public PaperViewModel notesViewModel;
    public PaperNoteViewModel plantsViewModel;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    public LocalDatabase notesRepository;
    public OnePaperFragment tapHandler;
    public PaperNote currentNote;
    /**
     * Set in onAttach only when the host is a MainActivity. It stays null otherwise, which turns
     * off screen_view logging.
     */
    public FirebaseAnalytics analytics;
    public long lastSelectedId;
    /**
     * Both ids are fixed at -1 and passed as the last id arguments of the search view-model
     * factory in onCreate.
     */
    public final long startId = -1;
    public final long endId = -1;
    /**
     * Rows of the list. exitDeleteMode clears the selection flag on each entry.
     */
    public List<PaperNote> notes = new ArrayList();
    public List<Paper> filteredNotes = new ArrayList();
    /**
     * Handed to the search view-model factory in onCreate.
     */
    public final ArrayList selectedIds = new ArrayList();
    public ArrayList selectedNotes = new ArrayList();
    /**
     * True while the list is in delete mode. It is flipped by the options menu and reset by
     * exitDeleteMode.
     */
    public boolean deleteMode = false;
    public boolean initialized = false;
    public boolean analyticsEnabled = false;
    /**
     * Starts false. onCreateView copies the stored shorten_notes value here and into the adapter's
     * truncated flag.
     */
    public boolean shortenNotes = false;
    /**
     * Defaults to true, and that default is written to preferences when no vibration_feedback key
     * exists yet.
     */
    public boolean vibrationFeedback = true;
    public SharedPreferences preferences;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with attachToRoot false because the fragment framework attaches
        // the returned root itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_notes, viewGroup, false);
        this.rootView = inflate;
        this.notesListView = (ListView) inflate.findViewById(R.id.listview_notes);
        this.deleteFab = (FloatingActionButton) this.rootView.findViewById(R.id.fab_delete);
        this.addNoteFab = (FloatingActionButton) this.rootView.findViewById(R.id.fab_add_note);
        // preferences is set in onCreate, which must run before this method. The adapter is only updated
        // when the stored value differs from the current one.
        if (this.shortenNotes != this.preferences.getBoolean("shorten_notes", false)) {
            this.shortenNotes = this.preferences.getBoolean("shorten_notes", false);
            NoteAdapter notesAdapter = this.notesAdapter;
            notesAdapter.truncated = this.shortenNotes;
            notesAdapter.notifyDataSetChanged();
        }
        // Analytics stays off unless the FirebaseAnalytics preference is stored as true.
        this.analyticsEnabled = this.preferences.getBoolean("FirebaseAnalytics", false);
        // On first run the current default is stored so that later reads find the key. Otherwise
        // the stored value replaces the default.
        if (!this.preferences.contains("vibration_feedback")) {
            this.preferences.edit().putBoolean("vibration_feedback", this.vibrationFeedback).apply();
            return this.rootView;
        }
        this.vibrationFeedback = this.preferences.getBoolean("vibration_feedback", true);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        // The database is closed only when it was created.
        LocalDatabase localDatabase = this.notesRepository;
        if (localDatabase != null) {
            localDatabase.close();
        }
        // Both view models come from onCreate, so these calls rely on onCreate having run.
        this.notesViewModel.getListPapers().removeObservers(this);
        this.plantsViewModel.getPaperNotes().removeObservers(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toggle_delete_mode item is handled, and each tap flips between delete mode and
        // normal mode.
        if (menuItem.getItemId() == R.id.toggle_delete_mode) {
            if (this.deleteMode) {
                exitDeleteMode();
                this.deleteMode = false;
            } else {
                enterDeleteMode();
                this.deleteMode = true;
            }
        }
        // False is returned even for the handled item, so normal menu processing continues.
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // A delete mode left over from before the pause is ended, which clears every selection.
        if (this.deleteMode) {
            exitDeleteMode();
        }
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        // A screen_view is logged only when onAttach found a MainActivity and the user enabled analytics.
        if (firebaseAnalytics == null || !this.analyticsEnabled) {
            return;
        }
        // screen_name is a fixed label, while screen_class comes from the runtime class name.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "AllNotesFragment");
        bundle.putString("screen_class", getClass().getSimpleName());
        firebaseAnalytics.logEvent("screen_view", bundle);
    }


    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host activity to be an AppCompatActivity. When the activity has no
        // action bar, the title is not set.
        androidx.appcompat.app.ActionBar actionbar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getResources().getString(R.string.notes_editor));
        }
        this.deleteFab.setOnClickListener(new DeleteNotesClickListener(this));
        // This list never shows the add button.
        this.addNoteFab.setVisibility(View.GONE);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // if the fragment stays alive.
        this.notesViewModel.getListPapers().observe(this.getViewLifecycleOwner(), new ListObserver3(this));
        this.plantsViewModel.getPaperNotes().observe(this.getViewLifecycleOwner(), new ListIdObserver2(this));
        // The adapter was built in onCreate, so attaching it here shows whatever rows it already
        // holds.
        this.notesListView.setAdapter(this.notesAdapter);
        this.notesListView.setOnItemClickListener(new NoteItemClickListener(this));
        this.notesListView.setOnItemLongClickListener(new ToggleVibrateItemLongClickListener(this));
        this.notesViewModel.getIngredientLinks().observe(this.getViewLifecycleOwner(), new IdSetObserver(this));
    }

    /**
     * Clears the selected flag on every note and hides the delete button.
     */
    public final void exitDeleteMode() {
        Iterator<PaperNote> it = this.notes.iterator();
        while (it.hasNext()) {
            it.next().setNoteSelection(false);
        }
        // The flag is cleared here as well, so onResume does not need to reset it.
        this.deleteMode = false;
        this.deleteFab.setVisibility(View.GONE);
        // Turning selectionMode off and notifying the adapter redraws every row out of selection
        // mode.
        this.notesAdapter.selectionMode = false;
        this.notesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a long note-updated snackbar anchored on the activity's content view, so it does not
     * depend on any view of this fragment.
     */
    public final void showNoteUpdatedSnackbar() {
        Snackbar snackbar = Snackbar.make(this.getActivity().findViewById(android.R.id.content), this.getResources().getString(R.string.note_updated), Snackbar.LENGTH_LONG);
        // With a null listener the action button stays hidden.
        snackbar.setAction("Action", null);
        // MATCH_PARENT stretches the view to the full width.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Shows the delete button and vibrates for 100 ms when vibration feedback is on.
     */
    public final void enterDeleteMode() {
        // Unlike exitDeleteMode, this does not set deleteMode; onOptionsItemSelected sets the flag
        // after the call.
        this.notesAdapter.selectionMode = true;
        this.notesAdapter.notifyDataSetChanged();
        this.addNoteFab.setVisibility(View.GONE);
        this.deleteFab.setVisibility(View.VISIBLE);
        if (this.vibrationFeedback) {
            ((Vibrator) this.getActivity().getSystemService("vibrator")).vibrate(100L);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Analytics is taken only from a MainActivity host; any other context leaves the field
        // null.
        if (context instanceof MainActivity) {
            this.analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    /**
     * Order matters: preferences and the adapter must exist before onCreateView runs.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The database is created against the activity and closed in onDestroy.
        this.notesRepository = new LocalDatabase(this.getActivity());
        this.initialized = true;
        this.tapHandler = new OnePaperFragment();
        this.preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // shortenNotes is still false at this point. onCreateView updates the adapter once the
        // stored setting has been read.
        this.notesAdapter = new NoteAdapter(this.getActivity(), this.notes, this.filteredNotes, this.shortenNotes);
        // Both view models are scoped to this fragment's own ViewModelStore rather than the
        // activity's.
        this.notesViewModel = new androidx.lifecycle.ViewModelProvider(this.getViewModelStore(), new SearchViewModelFactory(this.getActivity().getApplication(), null, -1L, -1L, this.selectedIds, null, this.startId, this.endId, -1)).get(PaperViewModel.class);
        this.plantsViewModel = new androidx.lifecycle.ViewModelProvider(this.getViewModelStore(), new PaperNoteViewModelFactory(this.getActivity().getApplication(), -1L)).get(PaperNoteViewModel.class);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so that only the items from notes_menu remain.
        menu.clear();
        menuInflater.inflate(R.menu.notes_menu, menu);
    }
}
