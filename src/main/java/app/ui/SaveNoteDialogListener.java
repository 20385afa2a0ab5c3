/*
 * Dialog handler that saves the typed text as a note title, using the untitled-note string when
 * nothing was typed. It then reloads the paper's notes and shows the updated-note snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/** Saves the title of a note */
public final class SaveNoteDialogListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 owner;
    public final EditText input;

    public SaveNoteDialogListener(NotesFragment2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String noteTitle = input.getText().toString();
        // Only empty input uses the fallback; text made only of spaces is saved as typed.
        if (noteTitle.length() < 1) {
            noteTitle = owner.getResources().getString(R.string.untitled_note);
        }
        // The note is identified by the owner's lastEditTime and stamped with the current date
        // string.
        owner.database.setPaperNoteTitle(owner.lastEditTime, noteTitle, owner.currentDateString());
        owner.viewModel.getPaperNotesForPaper();
        owner.showNoteUpdatedSnackbar();
    }
}
