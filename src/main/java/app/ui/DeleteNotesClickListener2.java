package app.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.d_2;

import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;

import model.PaperItem;
import garvaria.science.plantsresearch.R;

/**
 * Asks for confirmation, then deletes every selected note and reports how many were removed.
 */
public final class DeleteNotesClickListener2 implements View.OnClickListener {
    public final NoteFragment fragment;

    public DeleteNotesClickListener2(NoteFragment noteFragment) {
        this.fragment = noteFragment;
    }

    @Override
    public final void onClick(View view) {
        d_2.a_2 builder = new d_2.a_2(this.fragment.h(), R.style.RoundedAlertDialogTheme);
        builder.j(R.string.delete_notes_title);
        builder.c(R.string.delete_notes_text);
        builder.g(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                NoteFragment fragment2 = DeleteNotesClickListener2.this.fragment;
                // Called once before the per-note deletes, whatever the selection holds.
                fragment2.noteRepository.startDeletion();
                int deleted = 0;
                for (PaperItem note : fragment2.notes) {
                    if (note.selected) {
                        // This count drives only the message; it does not affect what is deleted.
                        deleted++;
                        fragment2.noteRepository.delete(note);
                    }
                }
                View content = fragment2.h().findViewById(android.R.id.content);
                String message;
                if (deleted > 0) {
                    StringBuilder text;
                    Resources resources;
                    int wordId;
                    // Exactly one uses the singular word, two or more the plural. For example, 3
                    // gives the Deleted text, " 3 ", and then the plural word.
                    if (deleted < 2) {
                        text = new StringBuilder();
                        text.append(fragment2.o().getString(R.string.string_Deleted));
                        text.append(" ");
                        text.append(deleted);
                        text.append(" ");
                        resources = fragment2.o();
                        wordId = R.string.string_note;
                    } else {
                        text = new StringBuilder();
                        text.append(fragment2.o().getString(R.string.string_Deleted));
                        text.append(" ");
                        text.append(deleted);
                        text.append(" ");
                        resources = fragment2.o();
                        wordId = R.string.string_notes;
                    }
                    message = text.append(resources.getString(wordId)).toString();
                } else {
                    // With nothing selected, only this notice is shown. The reload and the changed
                    // flag below still run.
                    message = fragment2.o().getString(R.string.no_selections);
                }
                Snackbar snackbar = Snackbar.h(content, message, 0);
                snackbar.i();
                // -1 is LayoutParams.MATCH_PARENT, which stretches the snackbar to full width.
                snackbar.c.getLayoutParams().width = -1;
                snackbar.j();
                fragment2.notesAdapter.refresh();
                // Selections are cleared after deleting, so the next delete starts with nothing
                // marked.
                Iterator<PaperItem> iterator = fragment2.notes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = false;
                }
                fragment2.reloadNotes();
                // Set after the reload, even when nothing was deleted.
                fragment2.notesChanged = true;
                fragment2.notesAdapter.refresh();
            }
        });
        builder.e(R.string.dialog_cancel, new NoOpDialogListener());
        builder.a().show();
    }
}
