/*
 * Dialog button handler that takes the typed note title, falls back to an untitled-note string
 * when it is empty, and leaves the rest to a DatabaseFragmentRunnable posted on the fragment's
 * background handler.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;

public final class NoteTitleListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 owner;
    public final EditText input;

    public NoteTitleListener(NotesFragment2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.noteText = input.getText().toString();
        if (owner.noteText.length() < 1) {
            owner.noteText = owner.getResources().getString(R.string.untitled_note);
        }
        PaperNote newNote = new PaperNote();
        // A blank PaperNote is placed at the top only when notes already exist, and the list
        // scrolls there.
        if (!owner.notes.isEmpty()) {
            owner.notesAdapter.insert(newNote, 0);
            owner.notesListView.smoothScrollToPosition(0);
        }
        // The title reaches the runnable through owner.noteText, set above, rather than as an
        // argument.
        owner.backgroundHandler.post(new DatabaseFragmentRunnable(1, owner));
    }
}
