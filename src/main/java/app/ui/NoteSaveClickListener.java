/*
 * Saves the text typed into the note dialog. It closes the dialog, puts the empty_note string in
 * place of empty input, writes the note with the current date string, reloads the paper's notes
 * and shows a confirmation snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class NoteSaveClickListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 host;
    public final EditText input;
    public NoteSaveClickListener(NotesFragment2 noteFragment, EditText editText) {
        this.host = noteFragment;
        this.input = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String obj = this.input.getText().toString();
        // Only a zero-length entry is replaced; text made only of spaces is saved as typed.
        if (obj.length() < 1) {
            obj = this.host.getResources().getString(R.string.empty_note);
        }
        // lastEditTime is passed as the first argument of setPaperNote. Notes are refreshed only
        // after the write.
        this.host.database.setPaperNote(this.host.lastEditTime, obj, this.host.currentDateString());
        this.host.viewModel.getPaperNotesForPaper();
        this.host.showNoteUpdatedSnackbar();
    }
}
