/*
 * Holds one note record: its own id, a separate PaperID value, a title, the note text, a date
 * string and a selection flag, each set and read through a one-line accessor. It is Serializable
 * with no declared serialVersionUID.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

//Each details variable can be accessed through getVariableName and set through setVariableName e.g. setId and getId
public class PaperNote implements Serializable
{
    long PaperNoteID;
    long PaperID;
    String NoteTitle;
    String PaperNote;
    String dateOfAdding;
    boolean NoteSelected;

    public void setId(long x) {PaperNoteID = x;};
    public void setPaperID (long x) {PaperID = x;};
    public void setNoteTitle(String x) {NoteTitle = x;};
    public void setPaperNote(String x) {PaperNote = x;};
    public void setDateOfAdding(String x) {dateOfAdding = x;};
    public void setNoteSelection(boolean x) {NoteSelected = x;};

    /**
     * This returns PaperNoteID, the same value as getId, and counts nothing.
     */
    public long getTotalNumberOfPaperNotes(){return (PaperNoteID);}
    public long getId() {return PaperNoteID;}
    public long getPaperID() {return PaperID;};
    public String getNoteTitle() {return NoteTitle;};
    public String getPaperNote() {return PaperNote;};
    public String getDateOfAdding() {return dateOfAdding;};
    /**
     * The flag starts false until setNoteSelection is called.
     */
    public boolean isNoteSelected() {return NoteSelected;};

}
