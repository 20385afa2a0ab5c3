/*
 * Shows and edits the notes of one paper. onCreate reads the paper id and title from the
 * arguments, starts a background HandlerThread, builds the view model for that paper and the
 * adapter over the notes list. onCreateView then syncs the adapter and flags with the preferences,
 * and onViewCreated wires the buttons, the notes observer and the list listeners. The menu's
 * toggle switches delete mode, which swaps the add and delete buttons and the adapter's selection
 * mode. onDestroy stops the background looper and closes the database.
 */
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
import garvaria.science.plantsresearch.PaperNote;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import garvaria.science.plantsresearch.ui.MainActivity;

public class NotesFragment2 extends androidx.fragment.app.Fragment {
    /**
     * Posts to the "BackgroundThread" looper started in onCreate; onDestroy quits that looper.
     */
    public Handler backgroundHandler;
    public com.google.firebase.analytics.FirebaseAnalytics analytics;
    public LocalDatabase database;
    public ListView notesListView;
    public FloatingActionButton addNoteButton;
    public FloatingActionButton deleteButton;
    public View rootView;
    /**
     * The same list object is handed to HighlightNoteAdapter in onCreate.
     */
    public List<PaperNote> notes = new ArrayList<>();
    public HighlightNoteAdapter notesAdapter;
    public PaperNoteViewModel viewModel;
    public boolean loaded = false;
    public boolean deleteMode = false;
    /**
     * Stays 0 when the fragment has no arguments; the view model factory is keyed by it.
     */
    public long paperId;
    public String paperTitle;
    public boolean analyticsEnabled = false;
    /**
     * Starts false, so the adapter is built untruncated; onCreateView applies the stored
     * preference.
     */
    public boolean shortenNotes = false;
    /**
     * Default stored to preferences the first time the view is created without the key.
     */
    public boolean vibrationFeedback = true;
    public long noteId;
    public long lastEditTime;
    public PaperNote currentNote;
    public String noteText;
    public String noteTitle;
    public SharedPreferences preferences;

    public WeakReference<MainActivity> activityRef;
    /**
     * Inflates the notes layout and binds its buttons and list. preferences and notesAdapter are
     * only assigned in onCreate, so onCreate must run before this.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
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
        // The adapter is touched only when the stored preference differs from the current flag,
        // e.g. false here and true stored sets truncated and refreshes the list.
        if (!(shortenNotes == preferences.getBoolean("shorten_notes", false))) {
            shortenNotes = preferences.getBoolean("shorten_notes", false);
            notesAdapter.truncated = shortenNotes;
            notesAdapter.notifyDataSetChanged();
        }
        // On first run the default true is written, so later runs read the stored value instead.
        if (!preferences.contains("vibration_feedback")) {
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        }
        else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }
        // Read on each view creation; onResume uses it to decide whether to log.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);
        return rootView;
    }

    /**
     * Closes the database only if it was created. Then removes this fragment's observers from the
     * notes data.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            // quitSafely lets messages already due run and drops those scheduled for later.
            backgroundHandler.getLooper().quitSafely();
        }
        if (database != null) {
            database.close();
        }
        this.viewModel.getPaperNotesForPaper().removeObservers(this);
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater
            inflater) {
        // Clearing first leaves only the notes menu's items, whatever the host had added.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.notes_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.toggle_delete_mode) {
            // enterDeleteMode does not set the flag itself, so it is set here after the call.
            if (deleteMode) {
                exitDeleteMode();
                deleteMode = false;
            } else {
                enterDeleteMode();
                deleteMode = true;
            }
        }
        // Returning false lets normal menu handling go on for every item, including the toggle.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Logs a SCREEN_VIEW only when onAttach found a MainActivity host and the analytics preference is
     * enabled.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!(analytics == null)) {
            if(analyticsEnabled){
                // The screen name is the fixed "NotesFragment"; the class comes from the runtime
                // class name.
                Bundle params = new Bundle();
                params.putString
                        (FirebaseAnalytics.Param.SCREEN_NAME,
                                "NotesFragment");
                params.putString
                        (FirebaseAnalytics.Param.SCREEN_CLASS,
                                this.getClass().getSimpleName());
                analytics.logEvent
                        (FirebaseAnalytics.Event.SCREEN_VIEW, params);
            }

        }
    }

    /**
     * Sets the title when an action bar exists, then wires the buttons, observer and list.
     * notesAdapter comes from onCreate and must already exist.
     */
    @Override
    public final void onViewCreated(View view,
                        Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host.
        androidx.appcompat.app.ActionBar actionBar
                = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.notes_editor));
        }

        this.addNoteButton.setOnClickListener(new CreateNoteClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteNotesClickListener2(this));
        // Notes are observed with ReversedListObserver, scoped to getViewLifecycleOwner().
        this.viewModel.getPaperNotesForPaper().observe
                (getViewLifecycleOwner(), new ReversedListObserver(this));
        this.notesListView.setAdapter(this.notesAdapter);
        this.notesListView.setOnItemClickListener
                (new NoteItemClickListener2(this));
        this.notesListView.setOnItemLongClickListener
                (new ToggleLongClickListener(this));
    }



    /**
     * Day and month padded to two digits, four-digit year, slash-separated, in the default locale
     * and time zone.
     */
    public final String currentDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat
                ("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Shows selection state in the list, hides the add button, shows the delete button and gives a
     * 100 ms vibration when feedback is on.
     */
    public final void enterDeleteMode() {
        notesAdapter.selectionMode = true;
        notesAdapter.notifyDataSetChanged();

        addNoteButton.setVisibility(View.GONE);

        deleteButton.setVisibility(View.VISIBLE);
        if (vibrationFeedback) {
            // Needs an attached activity; getActivity would be null otherwise.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

    public final void exitDeleteMode() {
        // Every note's selection is cleared so the next delete mode starts with none picked.
        for (PaperNote note : notes) {
            note.setNoteSelection(false);
        }

        // Sets the flag itself, so callers other than the menu toggle leave delete mode
        // consistent.
        deleteMode = false;
        deleteButton.setVisibility(View.GONE);
        addNoteButton.setVisibility(View.VISIBLE);

        notesAdapter.selectionMode = false;
        notesAdapter.notifyDataSetChanged();
    }
    /**
     * Shows the "note updated" message for the long duration over the activity's content view.
     */
    public final void showNoteUpdatedSnackbar() {
        // Create a Snackbar
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(garvaria.science.plantsresearch.R.string.note_updated), Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);

        View snackbarView = snackbar.getView();

        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();

        // The layout params are edited in place to stretch the snackbar across the full width
        // before it is shown.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackbar.show();
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // With any other host, analytics stays null and onResume logs nothing.
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
        this.database = new LocalDatabase(this.getActivity());
        BaseBundle arguments = this.getArguments();
        // This title is replaced by the notes editor title in onViewCreated when an action bar
        // exists, since that runs later.
        if (arguments != null) {
            long index
                    = arguments.getLong("paper_id");
            this.paperId = index;
            this.paperTitle = arguments.getString("paper_title");
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.paper_notes));
        }
        // The thread must be started before getLooper, which waits until the looper is ready.
        HandlerThread thread = new HandlerThread("BackgroundThread");
        thread.start();
        Looper looper = thread.getLooper();
        this.backgroundHandler = new Handler(looper);
        // The cast requires a MainActivity host; the weak reference does not keep the activity
        // alive.
        MainActivity activity = (MainActivity) this.getActivity();
        activityRef = new WeakReference<>(activity);
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
        loaded = true;
        Application application = this.getActivity().getApplication();
        // paperId must be read from the arguments before this, as the factory takes it.
        PaperNoteViewModelFactory viewModelFactory =
                new PaperNoteViewModelFactory(application, paperId);
        androidx.lifecycle.ViewModelStore store = this.getViewModelStore();
        // Scoped to this fragment's ViewModelStore, so the same view model is returned across
        // configuration changes.
        this.viewModel = new androidx.lifecycle.ViewModelProvider(store, viewModelFactory).get(PaperNoteViewModel.class);
        androidx.fragment.app.FragmentActivity hostActivity = this.getActivity();
        List<PaperNote> noteList = this.notes;
        String title = this.paperTitle;
        // Built with shortenNotes still false at this point; onCreateView then applies the
        // preference to it.
        notesAdapter = new HighlightNoteAdapter
                (hostActivity, noteList, title, shortenNotes);
    }
}
