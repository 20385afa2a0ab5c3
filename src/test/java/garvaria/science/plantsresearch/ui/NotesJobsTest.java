/*
 * Robolectric tests drive MainActivity the way a user would, through the drawer, paper rows,
 * dialogs and toolbar menus, to check the per-paper notes screen, the all-notes screen, the
 * vibration setting and the shared citation card. Each test ends by comparing what the list
 * adapter draws with rows read straight from user_data.db or plants.db. The activity field is
 * shared by the helpers and is started lazily by the first navigation helper. storedNotes replaces
 * the activity with a freshly started one, so a test calls it before opening any screen. The
 * expected lists count on the three sample notes the first run writes and on the papers seeded in
 * plants.db.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.NotesFragment;
import app.ui.NotesFragment2;
import app.ui.OnePaperFragment;
import app.ui.PapersFragment;
import app.ui.ShareScreenFragment;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    private static final String GINGER = "Anti-inflammatory compounds of ginger root"; // paper 4
    private static final String CHAMOMILE = "Chamomile tea and sleep quality in adults"; // paper 1

    /**
     * Null until a helper starts the app; JUnit builds a new instance for each test, so no
     * activity carries over between tests.
     */
    private MainActivity activity;

    // ----- the user's way in, and reading what the screen and the database show -----

    private <T extends Fragment> T shown(Class<T> screen) {
        // The lambda answers null while the current fragment is of another class, so a non-null
        // result is always an instance of the requested screen, already cast.
        return Screens.waitFor(() -> screen.isInstance(Screens.shown(activity)) ? screen.cast(Screens.shown(activity)) : null);
    }

    /** From the start: the drawer's papers list, then a tap on the paper's row. */
    private OnePaperFragment paper(String title) {
        // A test that has already started the app keeps its activity, so data it wrote before this
        // call is still there.
        if (activity == null) activity = Screens.start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Selecting the drawer item through the listener switches the screen without opening the
        // drawer view.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_papers));
        PapersFragment papers = shown(PapersFragment.class);
        RecyclerView list = papers.getView().findViewById(R.id.recycler_view_papers);
        // The lambda answers null until the adapter is attached and currentPapers holds the title;
        // the matching index is then the row's adapter position.
        int row = Screens.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < papers.currentPapers.size(); i++) {
                if (title.equals(papers.currentPapers.get(i).getPaperTitle())) return i;
            }
            return null;
        });
        // Scrolling first makes the RecyclerView bind a holder for that position;
        // findViewHolderForAdapterPosition answers null for a row that is not bound.
        list.scrollToPosition(row);
        RecyclerView.ViewHolder holder = Screens.waitFor(() -> list.findViewHolderForAdapterPosition(row));
        holder.itemView.findViewById(R.id.inner_wrapper_list_row_paper).performClick();
        OnePaperFragment paper = shown(OnePaperFragment.class);
        // Waiting for paperTitle to match means callers get a paper screen whose data has loaded,
        // not only one that is attached.
        Screens.waitFor(() -> title.equals(paper.paperTitle));
        return paper;
    }

    private NotesFragment2 notesOf(String title) {
        // Opens the paper first, then follows its add-notes link to that paper's own notes screen.
        paper(title).getView().findViewById(R.id.add_notes_link).performClick();
        return shown(NotesFragment2.class);
    }

    /** The drawer's Notes: every note. */
    private NotesFragment allNotes() {
        if (activity == null) activity = Screens.start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_notes));
        return shown(NotesFragment.class);
    }

    private static ListView list(Fragment notes) {
        return notes.getView().findViewById(R.id.listview_notes);
    }

    /** Row i as the list's adapter draws it. */
    private static View row(Fragment notes, int i) {
        // A null convertView makes the adapter inflate a fresh view from its current data, so this
        // works even before the ListView lays out children; the view is not on screen, so clicks
        // on it do not reach the list.
        return list(notes).getAdapter().getView(i, null, list(notes));
    }

    private static String rowText(Fragment notes, int i, int field) {
        return ((TextView) row(notes, i).findViewById(field)).getText().toString();
    }

    /** The rows' titles, top first. */
    private static List<String> titles(Fragment notes) {
        // Running queued main-thread work first lets a pending reload of the adapter land before
        // the rows are read.
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // With no adapter yet the loop does not run and the result is an empty list.
        for (int i = 0; list(notes).getAdapter() != null && i < list(notes).getAdapter().getCount(); i++) {
            titles.add(rowText(notes, i, R.id.note_title));
        }
        return titles;
    }

    private static void tapRow(Fragment notes, int row) {
        ListView list = list(notes);
        // getChildAt counts only laid-out children, so the index matches the adapter position only
        // while the list is scrolled to the top, which holds for these short lists.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    private static AlertDialog next(AlertDialog previous) {
        return Screens.waitFor(() -> {
            AlertDialog d = Screens.dialog();
            // The comparison is by reference, so the lambda keeps answering null until a different
            // dialog object is on top.
            return d != previous ? d : null;
        });
    }

    /** Taps an entry of the list dialog on top. */
    private static AlertDialog choose(int option) {
        AlertDialog options = Screens.dialog();
        // The option index is passed as both position and id; the dialog returned afterwards is
        // whatever that option opened, or null if it opened none.
        options.getListView().performItemClick(options.getListView().getChildAt(option), option, option);
        return Screens.dialog();
    }

    /**
     * Fills the dialog's single input field and confirms it with the positive button.
     */
    private static void type(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The add button opens a title dialog; confirming it opens a second dialog for the body, found
     * by waiting for a dialog other than the first.
     */
    private void addNote(NotesFragment2 notes, String title, String body) {
        notes.getView().findViewById(R.id.fab_add_note).performClick();
        AlertDialog titleDialog = Screens.dialog();
        type(titleDialog, title);
        type(next(titleDialog), body);
        // Waits until exactly one stored note has this body and the list shows the title, so both
        // the write and the reload are done.
        Screens.waitFor(() -> rows("SELECT PAPER_NOTE FROM PAPER_NOTES WHERE PAPER_NOTE = ?", body).size() == 1
                && titles(notes).contains(title));
    }

    /**
     * Each call opens a new read-write handle that the caller must close; rows and storedNotes
     * close theirs.
     */
    private SQLiteDatabase userData() {
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** Each row's columns joined by '|'. */
    private List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = userData();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                // For a row holding 4 and Dose the result is "4|Dose"; a NULL column comes back
                // from getString as null and is appended as the text null.
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? "|" : "").append(c.getString(i));
                rows.add(row.toString());
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /** Notes written before the screen opens, as an earlier session of the user left them. */
    private void storedNotes(long paperId, String... titles) {
        // Waiting for the three sample notes keeps these inserts after the first run's own writes,
        // so they get higher IDs than the samples.
        activity = Screens.start();
        Screens.waitFor(() -> rows("SELECT ID FROM PAPER_NOTES").size() == 3); // the first run's sample notes
        SQLiteDatabase db = userData();
        for (String title : titles) {
            // LIST_UPDATED gets a fixed past value that differs from today(), so an assertion can
            // tell an edited note from an untouched one.
            db.execSQL("INSERT INTO PAPER_NOTES (PAPER_ID, PAPER_NOTE_TITLE, PAPER_NOTE, LIST_UPDATED) VALUES (?, ?, ?, ?)",
                    new Object[]{paperId, title, title + " body", "01/02/2024"});
        }
        db.close();
    }

    private static String today() {
        // Uses the same day/month/year pattern as the LIST_UPDATED values the app writes, as the
        // assertions compare the two.
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
    }

    private void menu(Fragment screen, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Waits until the toolbar menu has been inflated with this item, then calls the fragment's
        // handler directly instead of clicking the toolbar.
        MenuItem item = Screens.waitFor(() -> toolbar.getMenu().findItem(id));
        screen.onOptionsItemSelected(item);
    }

    // ----- Notes of one paper -----

    @Test
    public void theNotesOfOnePaperListOnlyItsNotesNewestFirst() {
        // Paper 4 gets two notes and paper 1 one; the screen for paper 4 must show only its own
        // two, with the later insert first.
        storedNotes(4, "Older", "Newer");
        storedNotesOnOtherPaper();
        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 2);
        assertEquals(List.of("Newer", "Older"), titles(notes));
        // Each row also carries the paper's title, looked up from plants.db by PAPER_ID.
        assertEquals(GINGER, rowText(notes, 0, R.id.note_paper_identifier_text));
    }

    private void storedNotesOnOtherPaper() {
        SQLiteDatabase db = userData();
        db.execSQL("INSERT INTO PAPER_NOTES (PAPER_ID, PAPER_NOTE_TITLE, PAPER_NOTE, LIST_UPDATED) VALUES (1, 'Other', 'x', 'y')");
        db.close();
    }

    @Test
    public void addingANoteStoresTheTypedTitleAndBodyOnThePaperAndShowsIt() {
        NotesFragment2 notes = notesOf(GINGER);
        addNote(notes, "Dose", "Take 2 g a day");
        // The stored row joins PAPER_ID 4, the typed title, the typed body and today's date, e.g.
        // 4|Dose|Take 2 g a day|<today>.
        assertEquals(List.of("4|Dose|Take 2 g a day|" + today()),
                rows("SELECT PAPER_ID, PAPER_NOTE_TITLE, PAPER_NOTE, LIST_UPDATED FROM PAPER_NOTES WHERE PAPER_ID = 4"));
        assertEquals("Take 2 g a day", rowText(notes, 0, R.id.note_content));
        Screens.snackbar(activity, "Note created");
    }

    @Test
    public void anEmptyTitleIsSavedUntitledAndACancelledBodyIsSavedAsAnEmptyNote() {
        NotesFragment2 notes = notesOf(GINGER);
        notes.getView().findViewById(R.id.fab_add_note).performClick();
        AlertDialog titleDialog = Screens.dialog();
        // An empty title is confirmed, then the body dialog is cancelled; both steps still save a
        // note, with the placeholders asserted below.
        type(titleDialog, "");
        next(titleDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> titles(notes).size() == 1);
        assertEquals(List.of("Untitled note|Empty note"),
                rows("SELECT PAPER_NOTE_TITLE, PAPER_NOTE FROM PAPER_NOTES WHERE PAPER_ID = 4"));
    }

    @Test
    public void aCancelledTitleAddsNoNote() {
        NotesFragment2 notes = notesOf(GINGER);
        notes.getView().findViewById(R.id.fab_add_note).performClick();
        Screens.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the title dialog opens no body dialog and writes nothing for paper 4.
        assertNull(Screens.dialog());
        assertEquals(0, rows("SELECT ID FROM PAPER_NOTES WHERE PAPER_ID = 4").size());
    }

    @Test
    public void aTappedNoteIsReadRetitledEditedAndDeletedByItsOwnRow() {
        storedNotes(4, "First", "Second");
        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 2); // Second, First

        // Row 1 is First, since the later insert Second is drawn above it; the options dialog
        // lists read, retitle, edit and delete at 0 to 3.
        tapRow(notes, 1);
        AlertDialog read = choose(0);
        assertTrue(Screens.text(read.getWindow().getDecorView()).contains("First body"));
        read.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        tapRow(notes, 1);
        AlertDialog retitle = choose(1);
        // The retitle dialog opens pre-filled with the current title, and the edit dialog below
        // opens with the current body.
        assertEquals("First", ((EditText) retitle.findViewById(R.id.input)).getText().toString());
        type(retitle, "Renamed");
        tapRow(notes, 1);
        AlertDialog edit = choose(2);
        assertEquals("First body", ((EditText) edit.findViewById(R.id.input)).getText().toString());
        type(edit, "New body");
        Screens.waitFor(() -> titles(notes).equals(List.of("Second", "Renamed")));
        // Ordered by ID, the first row is the edited First, now stamped with today; Second keeps
        // the fixed date from storedNotes.
        assertEquals(List.of("Renamed|New body|" + today(), "Second|Second body|01/02/2024"),
                rows("SELECT PAPER_NOTE_TITLE, PAPER_NOTE, LIST_UPDATED FROM PAPER_NOTES WHERE PAPER_ID = 4 ORDER BY ID"));

        // Checking that no message is shown before the delete ties the snackbar asserted at the
        // end to the delete alone.
        Screens.noMessage(activity);
        tapRow(notes, 0);
        // Row 0 is Second, the top row; option 3 asks for confirmation before deleting.
        choose(3).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> titles(notes).equals(List.of("Renamed")));
        assertEquals(List.of("Renamed"), rows("SELECT PAPER_NOTE_TITLE FROM PAPER_NOTES WHERE PAPER_ID = 4"));
        Screens.snackbar(activity, "Note deleted");
    }

    @Test
    public void aLongPressOrTheMenuTogglesTheDeleteMode() {
        storedNotes(4, "Only");
        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 1);
        View delete = notes.getView().findViewById(R.id.fab_delete);
        CheckBox box = list(notes).getChildAt(0).findViewById(R.id.checkbox_paper_note);

        // performLongClick answers true only when a listener consumed the press, so this also
        // checks that the long press is handled.
        assertTrue(list(notes).getChildAt(0).performLongClick());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, notes.getView().findViewById(R.id.fab_add_note).getVisibility());
        assertEquals(View.VISIBLE, list(notes).getChildAt(0).findViewById(R.id.checkbox_paper_note).getVisibility());

        menu(notes, R.id.toggle_delete_mode);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, delete.getVisibility());
        // Leaving delete mode makes the checkbox INVISIBLE rather than GONE, and the box read
        // before the long press is left unchecked.
        assertEquals(View.INVISIBLE, list(notes).getChildAt(0).findViewById(R.id.checkbox_paper_note).getVisibility());
        assertFalse(box.isChecked());
    }

    @Test
    public void deletingRemovesTheNotesCheckedByBoxOrByTapAndNothingElse() {
        storedNotes(4, "A", "B", "C");
        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 3); // C, B, A
        menu(notes, R.id.toggle_delete_mode);
        ShadowLooper.idleMainLooper();
        // Row 0 is C, checked through its own box; row 2 is A, checked by tapping the row while
        // delete mode is on, leaving B unchecked.
        list(notes).getChildAt(0).findViewById(R.id.checkbox_paper_note).performClick(); // C
        tapRow(notes, 2); // A
        notes.getView().findViewById(R.id.fab_delete).performClick();
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> titles(notes).equals(List.of("B")));
        assertEquals(List.of("B"), rows("SELECT PAPER_NOTE_TITLE FROM PAPER_NOTES WHERE PAPER_ID = 4"));
        Screens.snackbar(activity, "Deleted 2 notes");

        // A second delete with nothing checked only reports it and leaves B stored.
        notes.getView().findViewById(R.id.fab_delete).performClick();
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.snackbar(activity, "Nothing selected");
        assertEquals(1, rows("SELECT ID FROM PAPER_NOTES WHERE PAPER_ID = 4").size());
    }

    @Test
    public void theShortenNotesSettingCutsEachNoteToThreeLines() {
        storedNotes(4, "Long");
        // commit writes the preference synchronously, so the adapter sees it when it draws the
        // rows of the screen opened next.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("shorten_notes", true).commit();
        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 1);
        TextView content = row(notes, 0).findViewById(R.id.note_content);
        // With shorten_notes on, the body view is limited to three lines and ends with an
        // ellipsis.
        assertEquals(3, content.getMaxLines());
        assertEquals(android.text.TextUtils.TruncateAt.END, content.getEllipsize());
    }

    // ----- All notes -----

    @Test
    public void allNotesListEveryNoteNewestFirstWithItsPapersTitle() {
        storedNotes(4, "On ginger");
        NotesFragment all = allNotes();
        // Four rows are the three sample notes plus On ginger; the condition also waits for row
        // 0's paper title, which is looked up separately.
        Screens.waitFor(() -> titles(all).size() == 4 && rowText(all, 0, R.id.note_paper_identifier_text).equals(GINGER));
        assertEquals(List.of("On ginger", "To check", "Reading list", "Example note"), titles(all));
        assertEquals("", rowText(all, 1, R.id.note_paper_identifier_text)); // paper 84 is not in plants.db
    }

    @Test
    public void aNoteOfAllNotesIsRetitledEditedDeletedOrLeadsToItsPaper() {
        storedNotes(4, "On ginger");
        NotesFragment all = allNotes();
        Screens.waitFor(() -> titles(all).size() == 4);

        // In this list row 2 is Reading list, whose sample body is read here through option 0.
        tapRow(all, 2);
        assertTrue(Screens.text(choose(0).getWindow().getDecorView()).contains("Open an article and tap Add notes"));
        tapRow(all, 0);
        type(choose(1), "Ginger dose");
        tapRow(all, 0);
        // An empty body saved through the edit dialog is stored as the Empty note placeholder,
        // just as a cancelled body is on creation.
        type(choose(2), "");
        Screens.waitFor(() -> titles(all).get(0).equals("Ginger dose"));
        assertEquals(List.of("Ginger dose|Empty note"),
                rows("SELECT PAPER_NOTE_TITLE, PAPER_NOTE FROM PAPER_NOTES WHERE PAPER_ID = 4"));

        // Row 1 is To check; after the delete only three notes remain and none has that title.
        tapRow(all, 1);
        choose(3).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> titles(all).size() == 3);
        assertEquals(0, rows("SELECT ID FROM PAPER_NOTES WHERE PAPER_NOTE_TITLE = 'To check'").size());

        tapRow(all, 0);
        AlertDialog options = Screens.dialog();
        // The fifth option, index 4, is one that choose's indices 0 to 3 never reach; it opens the
        // note's paper, passing paper_id 4 in the arguments.
        options.getListView().performItemClick(options.getListView().getChildAt(4), 4, 4);
        OnePaperFragment paper = shown(OnePaperFragment.class);
        assertEquals(4, paper.getArguments().getLong("paper_id"));
        Screens.waitFor(() -> GINGER.equals(paper.paperTitle));
    }

    @Test
    public void allNotesDeleteTheCheckedNotesThenLeaveTheDeleteMode() {
        storedNotes(4, "On ginger");
        NotesFragment all = allNotes();
        Screens.waitFor(() -> titles(all).size() == 4);
        // A long press turns delete mode on here too, swapping the add button for the delete
        // button.
        assertTrue(list(all).getChildAt(0).performLongClick());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.fab_delete).getVisibility());
        assertEquals(View.GONE, all.getView().findViewById(R.id.fab_add_note).getVisibility());
        // Rows 0 and 3 are On ginger and Example note, so the two middle notes are the ones left.
        tapRow(all, 0);
        tapRow(all, 3);
        all.getView().findViewById(R.id.fab_delete).performClick();
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> titles(all).equals(List.of("To check", "Reading list")));
        // The database order by ID differs from the screen order, which is newest first.
        assertEquals(List.of("Reading list", "To check"), rows("SELECT PAPER_NOTE_TITLE FROM PAPER_NOTES ORDER BY ID"));
        Screens.snackbar(activity, "Deleted 2 notes");
        // After a delete the all-notes screen leaves delete mode by itself and hides the delete
        // button again.
        assertEquals(View.GONE, all.getView().findViewById(R.id.fab_delete).getVisibility());
    }

    @Test
    public void allNotesLeaveTheDeleteModeWhenTheAppComesBackSoTheMenuThenTurnsItOnAgain() {
        // startKept hands back the controller, so the test can move the activity through its
        // lifecycle later.
        ActivityController<MainActivity> app = Screens.startKept();
        activity = app.get();
        NotesFragment all = allNotes();
        // Only the three sample notes exist here, since this test writes none.
        Screens.waitFor(() -> titles(all).size() == 3);
        View delete = all.getView().findViewById(R.id.fab_delete);
        menu(all, R.id.toggle_delete_mode);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, delete.getVisibility());

        // After going to the background and back, delete mode is off, so the single menu toggle
        // below turns it on rather than off.
        Screens.backgroundAndBack(app);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.INVISIBLE, row(all, 0).findViewById(R.id.checkbox_paper_note).getVisibility());

        menu(all, R.id.toggle_delete_mode);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.checkbox_paper_note).getVisibility());
    }

    // ----- Vibration feedback -----

    @Test
    public void withVibrationFeedbackOffTheNotesScreensNeverVibrate() {
        storedNotes(4, "Only");
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("vibration_feedback", false).commit();
        // The shadow records any vibration the app starts, letting still() check that none
        // happened.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        NotesFragment2 notes = notesOf(GINGER);
        Screens.waitFor(() -> titles(notes).size() == 1);
        // Each delete-mode change and the delete below is a point where feedback could fire;
        // still() runs after each.
        assertTrue(list(notes).getChildAt(0).performLongClick()); // into the delete mode
        still(vibrator);

        NotesFragment all = allNotes();
        Screens.waitFor(() -> titles(all).size() == 4);
        menu(all, R.id.toggle_delete_mode); // into the delete mode
        still(vibrator);
        assertTrue(list(all).getChildAt(0).performLongClick()); // out of it
        still(vibrator);
        tapRow(all, 0);
        choose(3).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> titles(all).size() == 3);
        still(vibrator);
    }

    private static void still(ShadowVibrator vibrator) {
        // Running queued work first makes a vibration posted by the last action show up before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
    }

    // ----- Share-screen -----

    private ShareScreenFragment shareScreen(String title) {
        // Opens the paper's share menu; option 1 of the share dialog opens the card screen.
        OnePaperFragment paper = paper(title);
        menu(paper, R.id.share);
        choose(1);
        ShareScreenFragment card = shown(ShareScreenFragment.class);
        // Waits until the scroll view's content has a non-zero width, that is until the card has
        // been laid out.
        Screens.waitFor(() -> ((android.view.ViewGroup) card.getView().findViewById(R.id.scroll_view)).getChildAt(0).getWidth() > 0);
        return card;
    }

    @Test
    public void imageOnOnePaperPreviewsTheCitationCard() {
        ShareScreenFragment card = shareScreen(GINGER);
        View view = card.getView();
        // The citation line reads author, year in brackets, then the title, as the expected string
        // shows.
        assertEquals("F. Black (2023). " + GINGER, Screens.text(view.findViewById(R.id.article_title_content)).trim());
        assertEquals("http://doi.org/10.0000/example.4", Screens.text(view.findViewById(R.id.doi_share_content)).trim());
        assertEquals("Cell studies only; no human data.", Screens.text(view.findViewById(R.id.review_content)).trim());
    }

    @Test
    public void sharingTheCardWritesThePngAndSendsItThroughTheFileProvider() {
        ShareScreenFragment card = shareScreen(CHAMOMILE);
        menu(card, R.id.share);
        // The share action starts a chooser that wraps an ACTION_SEND intent carrying the image as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("garvaria.science.plantsresearch.provider", uri.getAuthority());
        File png = new File(activity.getExternalFilesDir("Pictures"), "PR_Recipe_Share_Image.png");
        // A non-empty file in the app's external Pictures folder shows the card was rendered and
        // written before the intent was sent.
        assertTrue(png.length() > 0);
        assertTrue(uri.getPath().endsWith("PR_Recipe_Share_Image.png"));
    }

    private void changePaper(String column, String value) {
        if (activity == null) activity = Screens.start();
        // Writes to plants.db for paper 4 only; it must run before the screen that reads the paper
        // opens, or the change would not be shown.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("plants.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE PAPERS SET " + column + " = ? WHERE ID = 4", new Object[]{value});
        db.close();
    }

    @Test
    public void theCardShortensThreeAuthorsAndSpacesTheReviewsParagraphs() {
        changePaper("AUTHORS", "F. Black; G. Grey; H. Blue");
        // The Java literal stores a backslash followed by n; the card turns that sequence into a
        // blank line between the two paragraphs.
        changePaper("REVIEWER_COMMENTS", "First part.\\nSecond part.");
        View card = shareScreen(GINGER).getView();
        // Three authors are cut to the first one plus et al., while two authors are joined with an
        // ampersand further down.
        assertEquals("F. Black et al. (2023). " + GINGER, Screens.text(card.findViewById(R.id.article_title_content)).trim());
        assertEquals("First part.\n\nSecond part.", ((TextView) card.findViewById(R.id.review_content)).getText().toString());

        // Going back before the next changes makes shareScreen open the paper again, so the card
        // is rebuilt from the updated row.
        activity.onBackPressed();
        changePaper("AUTHORS", "F. Black; G. Grey");
        changePaper("REVIEWER_COMMENTS", "");
        card = shareScreen(GINGER).getView();
        assertEquals("F. Black & G. Grey (2023). " + GINGER, Screens.text(card.findViewById(R.id.article_title_content)).trim());
        // An empty review is replaced by a fixed placeholder sentence.
        assertEquals("We haven't reviewed this yet.", ((TextView) card.findViewById(R.id.review_content)).getText().toString());
    }

    @Test
    public void aReviewOverTwoHundredFiftyWordsAsksBeforeSharing() {
        // Repeating "word " 251 times and trimming gives 251 words, one more than the limit the
        // test name states.
        changePaper("REVIEWER_COMMENTS", "word ".repeat(251).trim());
        ShareScreenFragment card = shareScreen(GINGER);

        menu(card, R.id.share);
        AlertDialog ask = Screens.dialog();
        assertEquals("Long review", Screens.title(ask));
        // The negative button cancels the share, so no activity is started; the positive button
        // further down goes on to the chooser.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu(card, R.id.share);
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
