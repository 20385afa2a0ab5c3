package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.UserDatabaseStructure;

/**
 * Loads rows from the PAPER_NOTES table into one LiveData. getUserNotes and getNotesForOnePaper
 * share it, so whichever loads last decides what observers see.
 */
public class NotesViewModel extends AndroidViewModel {

    private SQLiteDatabase database;
    /**
     * The order must match the indexes read in cursorToPaperNote, from 0 for ID to 4 for
     * LIST_UPDATED.
     */
    private String[] notesColumns = {
            "ID",
            "PAPER_ID",
            "PAPER_NOTE_TITLE",
            "PAPER_NOTE",
            "LIST_UPDATED",
    };

    private UserDatabaseStructure dbHelper;
    private MutableLiveData<List<PaperNote>> paperNotes;

    List<PaperNote> newnotes = new ArrayList<>();
    private long paper_id;


    public NotesViewModel(@NonNull Application application, long paper_id) {
        super(application);
        dbHelper = new UserDatabaseStructure(application);
        this.paper_id = paper_id;
    }

    // Getter method for notes //
    public LiveData<List<PaperNote>> getUserNotes() {
        if (paperNotes == null) {
            //if the instance is null (e.g. on launch)
            paperNotes = new MutableLiveData<>();
            loadAllNotes();
        }
        else {
            //reload the notes from the cursor
            loadAllNotes();
        }
        return paperNotes;
    }

    /**
     * Reloads on every call, so each new fragment view starts from a fresh read.
     */
    public LiveData<List<PaperNote>> getNotesForOnePaper() {
        if (paperNotes == null) {
            //if the instance is null (e.g. on launch)
            paperNotes = new MutableLiveData<>();
            loadSpecificNotes();
        }
        else {
            //reload the notes from the cursor
            loadSpecificNotes();
        }
        return paperNotes;
    }

    public void loadAllNotes() {

        newnotes = new ArrayList<>();

        //open the database through the helper
        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("PAPER_NOTES", notesColumns, null, null, null, null, null);
        //move to the first position of the cursor
        cursor.moveToFirst();
        //loop until the cursor passes the last row
        while (!cursor.isAfterLast()) {

            //get selected items details
            PaperNote note = cursorToPaperNote(cursor);
            newnotes.add(note);
            cursor.moveToNext();

        }
        cursor.close();
        database.close();
        paperNotes.setValue(newnotes);
    }


    /**
     * Reads every row and keeps those whose PAPER_ID equals paper_id. This must run on the main
     * thread because of setValue, and only after a getter has created paperNotes.
     */
    public void loadSpecificNotes() {

        newnotes = new ArrayList<>();

        //open the database through the helper
        database = dbHelper.getWritableDatabase();

        // With an empty table, moveToFirst fails, isAfterLast is true, and an empty list is
        // emitted.
        Cursor cursor = database.query("PAPER_NOTES", notesColumns, null, null, null, null, null);
        //move to the first position of the cursor
        cursor.moveToFirst();
        //loop until the cursor passes the last row
        while (!cursor.isAfterLast()) {

            //get selected items details
            PaperNote note = cursorToPaperNote(cursor);
            if (note.getPaperID() == paper_id) {
                newnotes.add(note);
            }
            cursor.moveToNext();

        }

        cursor.close();
        database.close();
        paperNotes.setValue(newnotes);
    }

    /**
     * @param cursor cursor positioned on a row of the notes table
     * @return the paper note built from that row
     */
    private PaperNote cursorToPaperNote(Cursor cursor) {
        PaperNote note = new PaperNote();
        note.setId(cursor.getLong(0));
        note.setPaperID(cursor.getLong(1));
        note.setNoteTitle(cursor.getString(2));
        note.setPaperNote(cursor.getString(3));
        note.setDateOfAdding(cursor.getString(4));
        return note;
    }
}
