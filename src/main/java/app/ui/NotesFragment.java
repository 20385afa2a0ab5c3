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
import app.model.Paper;
import app.model.PaperItem;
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

/**
 * Notes list with a delete-selection mode that is switched on and off from the menu.
 */
public class NotesFragment extends androidx.fragment.app.e_2 {
    public androidx.fragment.app.a_2 fragmentHost;
    public FloatingActionButton deleteFab;
    public NoteAdapter notesAdapter;
    public ListView notesListView;
    public FloatingActionButton addNoteFab;
    public View rootView;
    public PaperViewModel notesViewModel;
    public PaperNoteViewModel plantsViewModel;
    public LocalDatabase notesRepository;
    public PaperFragment tapHandler;
    public PaperItem currentNote;
    public FirebaseAnalytics analytics;
    public long lastSelectedId;
    public final long startId = -1;
    public final long endId = -1;
    public List<PaperItem> notes = new ArrayList();
    public List<Paper> filteredNotes = new ArrayList();
    public final ArrayList selectedIds = new ArrayList();
    public ArrayList selectedNotes = new ArrayList();
    public boolean deleteMode = false;
    public boolean initialized = false;
    public boolean analyticsEnabled = false;
    public boolean shortenNotes = false;
    public boolean vibrationFeedback = true;
    public SharedPreferences preferences;

    @Override // androidx.fragment.app.e_2
    public final View A(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_notes, viewGroup, false);
        this.rootView = inflate;
        this.notesListView = (ListView) inflate.findViewById(R.id.listview_notes);
        this.deleteFab = (FloatingActionButton) this.rootView.findViewById(R.id.fab_delete);
        this.addNoteFab = (FloatingActionButton) this.rootView.findViewById(R.id.fab_add_note);
        // preferences is set in y, which must run before this method. The adapter is only updated
        // when the stored value differs from the current one.
        if (this.shortenNotes != this.preferences.getBoolean("shorten_notes", false)) {
            this.shortenNotes = this.preferences.getBoolean("shorten_notes", false);
            NoteAdapter notesAdapter = this.notesAdapter;
            notesAdapter.truncated = this.shortenNotes;
            notesAdapter.notifyDataSetChanged();
        }
        this.analyticsEnabled = this.preferences.getBoolean("FirebaseAnalytics", false);
        // On first run the default (true) is written back, so later runs find the key stored.
        if (!this.preferences.contains("vibration_feedback")) {
            this.preferences.edit().putBoolean("vibration_feedback", this.vibrationFeedback).apply();
            return this.rootView;
        }
        // Only reached when the key exists, so the default here is never used.
        this.vibrationFeedback = this.preferences.getBoolean("vibration_feedback", true);
        return this.rootView;
    }

    @Override // androidx.fragment.app.e_2
    public final void B() {
        this.R = true;
        // The database is null if y never ran, so it is only closed when it was created.
        LocalDatabase localDatabase = this.notesRepository;
        if (localDatabase != null) {
            localDatabase.close();
        }
        this.notesViewModel.getItems().h(this);
        this.plantsViewModel.getNotes().h(this);
    }

    @Override // androidx.fragment.app.e_2
    public final boolean G(MenuItem menuItem) {
        // The menu item flips deleteMode. The method returns false for every item.
        if (menuItem.getItemId() == R.id.toggle_delete_mode) {
            if (this.deleteMode) {
                exitDeleteMode();
                this.deleteMode = false;
            } else {
                enterDeleteMode();
                this.deleteMode = true;
            }
        }
        return false;
    }

    @Override // androidx.fragment.app.e_2
    public final void H() {
        this.R = true;
    }

    @Override // androidx.fragment.app.e_2
    public final void J() {
        this.R = true;
        this.deleteMode = false;
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        // A screen_view is logged only when w found a MainActivity and the user enabled analytics.
        if (firebaseAnalytics == null || !this.analyticsEnabled) {
            return;
        }
        Bundle bundle = e2.q_2.a("screen_name", "AllNotesFragment");
        bundle.putString("screen_class", getClass().getSimpleName());
        firebaseAnalytics.a(bundle, "screen_view");
    }


    @Override // androidx.fragment.app.e_2
    public final void N(View view, Bundle savedInstanceState) {
        g.a_2 actionbar = ((g.b_2) h()).t();
        if (actionbar != null) {
            actionbar.n(o().getString(R.string.notes_editor));
        }
        this.deleteFab.setOnClickListener(new DeleteNotesClickListener(this));
        // 8 is View.GONE, so this list never shows the add button.
        this.addNoteFab.setVisibility(8);
        this.notesViewModel.getItems().d(this.r(), new ListObserver3(this));
        this.plantsViewModel.getNotes().d(this.r(), new ListIdObserver2(this));
        this.notesListView.setAdapter(this.notesAdapter);
        this.notesListView.setOnItemClickListener(new NoteItemClickListener(this));
        this.notesListView.setOnItemLongClickListener(new ToggleVibrateItemLongClickListener(this));
        // The adapter is attached after both observers are registered.
        this.notesViewModel.getSelectedIds().d(this.r(), new IdSetObserver(this));
    }

    /**
     * Clears the selected flag on every note and hides the delete button (8 is View.GONE).
     */
    public final void exitDeleteMode() {
        Iterator<PaperItem> it = this.notes.iterator();
        while (it.hasNext()) {
            it.next().selected = false;
        }
        this.deleteMode = false;
        this.deleteFab.setVisibility(8);
        this.notesAdapter.selectionMode = false;
        this.notesAdapter.notifyDataSetChanged();
    }

    public final void showNoteUpdatedSnackbar() {
        Snackbar snackbar = Snackbar.h(this.h().findViewById(android.R.id.content), this.o().getString(R.string.note_updated), 0);
        snackbar.i();
        // -1 is MATCH_PARENT, which stretches the view to the full width.
        snackbar.c.getLayoutParams().width = -1;
        snackbar.j();
    }

    /**
     * Shows the delete button (0 is View.VISIBLE) and vibrates for 100 ms.
     */
    public final void enterDeleteMode() {
        this.notesAdapter.selectionMode = true;
        this.notesAdapter.notifyDataSetChanged();
        this.addNoteFab.setVisibility(8);
        this.deleteFab.setVisibility(0);
        ((Vibrator) this.h().getSystemService("vibrator")).vibrate(100L);
    }

    @Override // androidx.fragment.app.e_2
    public final void w(Context context) {
        super.w(context);
        // With any other host, analytics stays null and J skips logging.
        if (context instanceof MainActivity) {
            this.analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    /**
     * Order matters: preferences and the adapter must exist before A runs.
     */
    @Override // androidx.fragment.app.e_2
    public final void y(Bundle bundle) {
        super.y(bundle);
        Z();
        this.notesRepository = new LocalDatabase(this.h());
        this.initialized = true;
        this.tapHandler = new PaperFragment();
        this.preferences = androidx.preference.e_2.a(this.l());
        // The adapter starts with shortenNotes still false. A switches it when the stored
        // preference differs.
        this.notesAdapter = new NoteAdapter(this.h(), this.notes, this.filteredNotes, this.shortenNotes);
        // The -1 arguments and startId/endId (both -1) are passed on unchanged to the factory.
        this.notesViewModel = new androidx.lifecycle.c0_2(this.i(), new SearchViewModelFactory(this.h().getApplication(), null, -1L, -1L, this.selectedIds, null, this.startId, this.endId, -1)).a(PaperViewModel.class);
        this.plantsViewModel = new androidx.lifecycle.c0_2(this.i(), new PaperNoteViewModelFactory(this.h().getApplication(), -1L)).a(PaperNoteViewModel.class);
    }

    @Override // androidx.fragment.app.e_2
    public final void z(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so repeated calls do not stack duplicate items.
        menu.clear();
        menuInflater.inflate(R.menu.notes_menu, menu);
    }
}
