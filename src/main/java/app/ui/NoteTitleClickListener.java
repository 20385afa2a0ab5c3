/*
 * Renames a note from dialog input. The title is saved for lastSelectedId together with today's
 * date, after which the notes are reloaded and a snackbar confirms the change.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import garvaria.science.plantsresearch.R;

public final class NoteTitleClickListener implements DialogInterface.OnClickListener {
    public final NotesFragment host;
    public final EditText input;
    public NoteTitleClickListener(NotesFragment notesFragment, EditText editText) {
        this.host = notesFragment;
        this.input = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String str;
        String obj = this.input.getText().toString();
        // Only empty input falls back to the note_title string; whitespace counts as a title.
        if (obj.length() < 1) {
            str = this.host.getResources().getString(R.string.note_title);
        } else {
            str = obj;
        }
        // The date is formatted as dd/MM/yyyy in the device's default locale, fresh on every
        // click.
        this.host.notesRepository.setPaperNoteTitle(this.host.lastSelectedId, str, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        this.host.plantsViewModel.getPaperNotes();
        this.host.showNoteUpdatedSnackbar();
    }
}
