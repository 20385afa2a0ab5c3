package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;

import app.data.UserDataHelper;
import app.model.PaperItem;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the paper notes table
 */
@SuppressWarnings("ALL")
public final class PaperNoteViewModel extends AndroidViewModel {

    public final long paperId;
    /**
     * Both getters share this holder, so the most recent load decides its contents. Calling
     * getPaperNotes after getPaperNotesForPaper replaces the per-paper notes with all notes.
     */
    public q_2<List<PaperItem>> paperNotes;
    public ArrayList<PaperItem> paperNoteList = new ArrayList<>();
    public SQLiteDatabase paperNoteDb;
    public final UserDataHelper databaseHelper;
    /**
     * The cursor reader uses these positions; the last entry is read as the note's updated value.
     */
    public final String[] paperNoteColumns = {
            "ID",
            "PAPER_ID",
            "PAPER_NOTE_TITLE",
            "PAPER_NOTE",
            "LIST_UPDATED",
    };

    public PaperNoteViewModel(Application application, long inputPaperId) {
        super(application);
        databaseHelper = new UserDataHelper(application);
        this.paperId = inputPaperId;
    }

    public final PaperItem paperNoteFromCursor(Cursor cursor) {

        PaperItem paperNote = new PaperItem();

        paperNote.id = cursor.getLong(0);
        paperNote.paperId = cursor.getLong(1);
        paperNote.title = cursor.getString(2);
        paperNote.note = cursor.getString(3);
        paperNote.updated = cursor.getString(4);

        return paperNote;
    }

    /**
     * Creates the holder on first use and reloads from PAPER_NOTES on every call.
     */
    public final q_2<List<PaperItem>> getPaperNotesForPaper() {
        if (paperNotes == null) {
            paperNotes = new q_2<>();
        }
        loadPaperNotesForPaper();
        return paperNotes;
    }

    public final q_2<List<PaperItem>> getPaperNotes() {
        if (paperNotes == null) {
            paperNotes = new q_2<>();
        }
        loadAllPaperNotes();
        return paperNotes;
    }

    public final void loadAllPaperNotes() {
        paperNoteList = new ArrayList<>();
        paperNoteDb = databaseHelper.getWritableDatabase();
        Cursor cursor = paperNoteDb.query("PAPER_NOTES", paperNoteColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PaperItem paperNote = paperNoteFromCursor(cursor);
            paperNoteList.add(paperNote);
            cursor.moveToNext();
        }
        cursor.close();
        paperNoteDb.close();

        paperNotes.i(paperNoteList);
    }

    /**
     * Scans the whole table and keeps only notes whose paper id equals the one given at
     * construction. With no match, an empty list is passed on.
     */
    public final void loadPaperNotesForPaper() {
        paperNoteList = new ArrayList<>();

        paperNoteDb = databaseHelper.getWritableDatabase();
        Cursor cursor = paperNoteDb.query("PAPER_NOTES", paperNoteColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PaperItem paperNote = paperNoteFromCursor(cursor);
            if (paperNote.paperId == paperId) {
                paperNoteList.add(paperNote);
            }
            cursor.moveToNext();
        }
        cursor.close();
        paperNoteDb.close();

        paperNotes.i(paperNoteList);
    }
}
