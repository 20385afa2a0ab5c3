package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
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
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapters.HighlightNoteAdapter;
import app.data.LocalDatabase;
import app.model.PaperItem;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Shows the notes of one paper, given by the paper_id and paper_title arguments. It has add and
 * delete buttons and a delete mode toggled from the menu.
 */
public class NoteFragment extends androidx.fragment.app.e_2 {
    public Handler backgroundHandler;
    public com.google.firebase.analytics.FirebaseAnalytics analytics;
    public LocalDatabase database;
    public ListView notesListView;
    public FloatingActionButton addNoteButton;
    public FloatingActionButton deleteButton;
    public View rootView;
    public List<PaperItem> notes = new ArrayList<>();
    public HighlightNoteAdapter notesAdapter;
    public PaperNoteViewModel viewModel;
    public boolean loaded = false;
    public boolean deleteMode = false;
    public long paperId;
    public String paperTitle;
    public boolean analyticsEnabled = false;
    public boolean shortenNotes = false;
    public boolean vibrationFeedback = true;
    public long noteId;
    public long lastEditTime;
    public PaperItem currentNote;
    public String noteText;
    public String noteTitle;
    public SharedPreferences preferences;

    public WeakReference<MainActivity> activityRef;
    /**
     * Inflates the notes layout and binds its buttons and list. preferences and notesAdapter are
     * only assigned in y, so y must run before this.
     */
    @Override
    public final View A(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        View view = inflater.inflate
                (garvaria.science.plantsresearch.R.layout.fragment_notes, container, false);
        rootView = view;
        addNoteButton = view.findViewById
                (garvaria.science.plantsresearch.R.id.fab_add_note);
        deleteButton = view.findViewById
                (garvaria.science.plantsresearch.R.id.fab_delete);
        notesListView = view.findViewById
                (garvaria.science.plantsresearch.R.id.listview_notes);
        // Pushes the shorten_notes setting into the adapter and redraws only when it differs from
        // the cached value.
        if (!(shortenNotes == preferences.getBoolean("shorten_notes", false))) {
            shortenNotes = preferences.getBoolean("shorten_notes", false);
            notesAdapter.shortenNotes = shortenNotes;
            notesAdapter.notifyDataSetChanged();
        }
        // On first run the default true is written so the key exists. After that the stored value
        // is read.
        if (!preferences.contains("vibration_feedback")) {
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        }
        else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }
        // Screen logging stays off unless the user turned the FirebaseAnalytics preference on.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);
        return rootView;
    }

    /**
     * Closes the database only if it was created. Then calls h on the notes data with this
     * fragment.
     */
    @Override
    public final void B() {
        R =
                true;
        if (database != null) {
            database.close();
        }
        this.viewModel.getPaperNotesForPaper().h(this);
    }


    @Override
    public final void z(Menu menu, MenuInflater
            inflater) {
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.notes_menu, menu);
    }

    /**
     * Toggles delete mode only for the toggle item. It returns false whatever item was tapped.
     */
    @Override
    public final boolean G(MenuItem item) {
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.toggle_delete_mode) {
            if (deleteMode) {
                exitDeleteMode();
                deleteMode = false;
            } else {
                enterDeleteMode();
                deleteMode = true;
            }
        }
        return false;
    }

    @Override
    public final void H() {
        R = true;
    }

    /**
     * Logs a SCREEN_VIEW only when w found a MainActivity host and the analytics preference is
     * enabled.
     */
    @Override
    public final void J() {
        R = true;
        if (!(analytics == null)) {
            if(analyticsEnabled){
                Bundle params = e2.q_2.a
                        (FirebaseAnalytics.Param.SCREEN_NAME,
                                "NotesFragment");
                params.putString
                        (FirebaseAnalytics.Param.SCREEN_CLASS,
                                this.getClass().getSimpleName());
                analytics.a
                        (params, FirebaseAnalytics.Event.SCREEN_VIEW);
            }

        }
    }

    /**
     * Sets the title when an action bar exists, then wires the buttons, observer and list.
     * notesAdapter comes from y and must already exist.
     */
    @Override
    public final void N(View view,
                        Bundle savedInstanceState) {
        g.a_2 actionBar
                = ((g.b_2) h()).t();
        if (actionBar != null) {
            actionBar.n(o().getString(garvaria.science.plantsresearch.R.string.notes_editor));
        }

        this.addNoteButton.setOnClickListener(new CreateNoteClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteNotesClickListener2(this));
        // Notes are observed with ReversedListObserver, scoped to r().
        this.viewModel.getPaperNotesForPaper().d
                (r(), new ReversedListObserver(this));
        this.notesListView.setAdapter(this.notesAdapter);
        this.notesListView.setOnItemClickListener
                (new NoteItemClickListener2(this));
        this.notesListView.setOnItemLongClickListener
                (new ToggleLongClickListener(this));
    }



    /**
     * Today's date as two-digit day, two-digit month and four-digit year, using the default locale
     * and time zone.
     */
    public final String currentDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat
                ("dd/MM/yyyy");
        Date date = new Date();
        String format = dateFormat.format(date);
        return format;
    }

    /**
     * Redraws the list in selection mode, swaps the add button for the delete button and vibrates
     * for 100 ms. deleteMode is left for the caller to set.
     */
    public final void enterDeleteMode() {
        notesAdapter.selectionMode = true;
        notesAdapter.notifyDataSetChanged();

        addNoteButton.setVisibility(View.GONE);

        deleteButton.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) h().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * Clears every note's selection before leaving selection mode, so the next selection starts
     * with nothing checked.
     */
    public final void exitDeleteMode() {
        for (PaperItem note : notes) {
            note.selected = false;
        }

        deleteMode = false;
        deleteButton.setVisibility(View.GONE);
        addNoteButton.setVisibility(View.VISIBLE);

        notesAdapter.selectionMode = false;
        notesAdapter.notifyDataSetChanged();
    }
    /**
     * Shows a long note-updated snackbar on the activity's content view, with its view widened to
     * MATCH_PARENT.
     */
    public final void showNoteUpdatedSnackbar() {
        // Create a Snackbar
        Snackbar snackbar = Snackbar.h(h().findViewById(android.R.id.content), o().getString(garvaria.science.plantsresearch.R.string.note_updated), Snackbar.LENGTH_LONG);
        snackbar.i();

        View snackbarView = snackbar.c;

        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackbar.j();
    }
    /**
     * analytics is taken only from a MainActivity host. Any other context leaves it null, and J
     * then logs nothing.
     */
    @Override
    public final void w(Context context) {
        super.w(context);
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    /**
     * Without arguments, paperId stays 0 and paperTitle null, and the view model and adapter are
     * built with those values.
     */
    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        Z();
        this.database = new LocalDatabase(this.h());
        BaseBundle arguments = this.t_2;
        if (arguments != null) {
            long index
                    = arguments.getLong("paper_id");
            this.paperId = index;
            this.paperTitle = arguments.getString("paper_title");
            ((g.b_2) h()).t().n(o().getString(garvaria.science.plantsresearch.R.string.paper_notes));
        }
        // Jobs posted to backgroundHandler run one after another on this thread, off the main
        // thread.
        HandlerThread thread = new HandlerThread("BackgroundThread");
        thread.start();
        Looper looper = thread.getLooper();
        this.backgroundHandler = new Handler(looper);
        // Background jobs can reach the activity through activityRef without keeping it alive.
        MainActivity activity = (MainActivity) this.h();
        activityRef = new WeakReference<>(activity);
        preferences = androidx.preference.e_2.a(l());
        loaded = true;
        Application application = this.h().getApplication();
        PaperNoteViewModelFactory viewModelFactory =
                new PaperNoteViewModelFactory(application, paperId);
        androidx.lifecycle.d0_2 store = this.i();
        // The factory gets paperId, so paperId must be read from the arguments before this line.
        this.viewModel = new androidx.lifecycle.c0_2(store, viewModelFactory).a(PaperNoteViewModel.class);
        androidx.fragment.app.f_2 hostActivity = this.h();
        List<PaperItem> noteList = this.notes;
        String title = this.paperTitle;
        // The adapter starts with the shortenNotes value it has now; A later syncs it with
        // preferences.
        notesAdapter = new HighlightNoteAdapter
                (hostActivity, noteList, title, shortenNotes);
    }
}
