/*
 * Dialog save handler that writes the entered note text for the NotesFragment's last selected
 * paper and stamps it with the current date. It then reloads the notes and shows the update
 * snackbar.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import garvaria.science.plantsresearch.R;

public final class NoteSaveListener implements DialogInterface.OnClickListener {
    public final NotesFragment owner;
    public final EditText input;

    public NoteSaveListener(NotesFragment owner, EditText input) {
        super();
        this.owner = owner;
        this.input = input;
    }

    /**
     * Dismisses first. An empty content falls back to the empty_note string.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String title = this.input.getText().toString();
        if(title.length() < 1) {
            title = this.owner.getResources().getString(R.string.empty_note);
        }

        // lastSelectedId picks the paper; the date is passed as day/month/four-digit-year text.
        this.owner.notesRepository.setPaperNote(this.owner.lastSelectedId, title, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        this.owner.plantsViewModel.getPaperNotes();
        this.owner.showNoteUpdatedSnackbar();
    }
}
