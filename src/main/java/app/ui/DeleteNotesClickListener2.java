/*
 * Click handler that asks for confirmation and, on OK, deletes every note marked selected in the
 * notes fragment, reports the count in a full-width snackbar and resets the list. After deleting,
 * it refreshes the adapter, clears every selection flag, calls the view model's
 * getPaperNotesForPaper, sets loaded and refreshes the adapter again. Cancel goes to
 * NoOpDialogListener.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;

import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;

public final class DeleteNotesClickListener2 implements View.OnClickListener {
    public final NotesFragment2 fragment;

    public DeleteNotesClickListener2(NotesFragment2 noteFragment) {
        this.fragment = noteFragment;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is built on the fragment's activity, so getActivity() must be non-null when
        // the button is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.delete_notes_title);
        builder.setMessage(R.string.delete_notes_text);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                NotesFragment2 fragment2 = DeleteNotesClickListener2.this.fragment;
                // The database is opened before the loop, since each selected note is deleted
                // through it one by one.
                fragment2.database.open();
                // The loop deletes through the database but does not remove notes from
                // fragment2.notes.
                int deleted = 0;
                for (PaperNote note : fragment2.notes) {
                    if (note.isNoteSelected()) {
                        deleted++;
                        fragment2.database.deletePaperNote(note);
                    }
                }
                View content = fragment2.getActivity().findViewById(android.R.id.content);
                String message;
                // With none selected the no_selections text is shown, yet the refresh steps below
                // still run.
                if (deleted > 0) {
                    StringBuilder text;
                    Resources resources;
                    int wordId;
                    // The count picks the word: 1 uses string_note and 2 or more use string_notes,
                    // giving string_Deleted, a space, the number, a space, then that word, for
                    // example string_Deleted + " 3 " + string_notes.
                    if (deleted < 2) {
                        text = new StringBuilder();
                        text.append(fragment2.getResources().getString(R.string.string_Deleted));
                        text.append(" ");
                        text.append(deleted);
                        text.append(" ");
                        resources = fragment2.getResources();
                        wordId = R.string.string_note;
                    } else {
                        text = new StringBuilder();
                        text.append(fragment2.getResources().getString(R.string.string_Deleted));
                        text.append(" ");
                        text.append(deleted);
                        text.append(" ");
                        resources = fragment2.getResources();
                        wordId = R.string.string_notes;
                    }
                    message = text.append(resources.getString(wordId)).toString();
                } else {
                    message = fragment2.getResources().getString(R.string.no_selections);
                }
                Snackbar snackbar = Snackbar.make(content, message, Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                // This stretches the snackbar to full width.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                fragment2.notesAdapter.notifyDataSetChanged();
                // Every note in the list is unselected so the next deletion starts from an empty
                // selection.
                Iterator<PaperNote> iterator = fragment2.notes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setNoteSelection(false);
                }
                fragment2.viewModel.getPaperNotesForPaper();
                fragment2.loaded = true;
                fragment2.notesAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new NoOpDialogListener());
        builder.create().show();
    }
}
