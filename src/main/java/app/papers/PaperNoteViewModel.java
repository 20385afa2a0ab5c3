/*
 * Reads rows of the PAPER_NOTES table into PaperNote objects and publishes them through one
 * MutableLiveData, either every note or only those whose paper id matches the id given at
 * construction. Both loaders open the database, scan the whole table with a cursor, close cursor
 * and database, then set the new list; the getters create the LiveData on first use and reload on
 * every call.
 */
package app.papers;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.UserDataHelper;
import garvaria.science.plantsresearch.PaperNote;

import java.util.ArrayList;
import java.util.List;

/*
   Class to handle the database access for the paper notes table
 */
@SuppressWarnings("ALL")
public final class PaperNoteViewModel extends AndroidViewModel {

    public final long paperId;
    public MutableLiveData<List<PaperNote>> paperNotes;
    public ArrayList<PaperNote> paperNoteList = new ArrayList<>();
    public SQLiteDatabase paperNoteDb;
    public final UserDataHelper databaseHelper;
    /**
     * Order matters: paperNoteFromCursor reads by position, so index 0 is the id, 1 the paper id,
     * 2 the title, 3 the note text and 4 the date.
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

    public final PaperNote paperNoteFromCursor(Cursor cursor) {

        PaperNote paperNote = new PaperNote();

        paperNote.setId(cursor.getLong(0));
        paperNote.setPaperID(cursor.getLong(1));
        paperNote.setNoteTitle(cursor.getString(2));
        paperNote.setPaperNote(cursor.getString(3));
        paperNote.setDateOfAdding(cursor.getString(4));

        return paperNote;
    }

    /**
     * Both getters share paperNotes, so whichever ran last decides what observers see.
     */
    public final MutableLiveData<List<PaperNote>> getPaperNotesForPaper() {
        if (paperNotes == null) {
            paperNotes = new MutableLiveData<>();
        }
        loadPaperNotesForPaper();
        return paperNotes;
    }

    public final MutableLiveData<List<PaperNote>> getPaperNotes() {
        if (paperNotes == null) {
            paperNotes = new MutableLiveData<>();
        }
        loadAllPaperNotes();
        return paperNotes;
    }

    /**
     * Requires paperNotes to exist, as getPaperNotes ensures before calling here.
     */
    public final void loadAllPaperNotes() {
        paperNoteList = new ArrayList<>();
        paperNoteDb = databaseHelper.getWritableDatabase();
        Cursor cursor = paperNoteDb.query("PAPER_NOTES", paperNoteColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PaperNote paperNote = paperNoteFromCursor(cursor);
            paperNoteList.add(paperNote);
            cursor.moveToNext();
        }
        cursor.close();
        paperNoteDb.close();

        paperNotes.setValue(paperNoteList);
    }

    public final void loadPaperNotesForPaper() {
        // A fresh list on each load leaves the list already published to observers unchanged.
        paperNoteList = new ArrayList<>();

        paperNoteDb = databaseHelper.getWritableDatabase();
        Cursor cursor = paperNoteDb.query("PAPER_NOTES", paperNoteColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PaperNote paperNote = paperNoteFromCursor(cursor);
            // Filtering happens in memory after reading every row; with no matching notes an empty
            // list is published.
            if (paperNote.getPaperID() == paperId) {
                paperNoteList.add(paperNote);
            }
            cursor.moveToNext();
        }
        cursor.close();
        paperNoteDb.close();

        paperNotes.setValue(paperNoteList);
    }
}
