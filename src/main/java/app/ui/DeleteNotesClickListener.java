/*
 * Opens a confirmation dialog on click. OK deletes each note in fragment.notes whose selection
 * flag is set, through notesRepository, and reports the count in a snackbar. It then clears all
 * selection flags, leaves delete mode and has plantsViewModel fetch the notes again. Cancel
 * changes nothing.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;

/** Asks for confirmation and deletes the selected notes. */
public class DeleteNotesClickListener implements View.OnClickListener {

    public final NotesFragment fragment;

    public DeleteNotesClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),
                R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.delete_notes_title);
        builder.setMessage(R.string.delete_notes_text);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The repository is opened before any delete call in the loop below.
                        fragment.notesRepository.open();
                        int count = 0;
                        for (PaperNote selItem : fragment.notes) {
                            // Only notes flagged as selected are deleted; count tracks how many,
                            // for the message.
                            if (selItem.isNoteSelected()) {
                                fragment.notesRepository.deletePaperNote(selItem);
                                count++;
                            }
                        }
                        View anchorView = fragment.getActivity().findViewById(android.R.id.content);
                        String message;
                        // The 200 ms vibration happens only when at least one note was deleted.
                        // Example: count 3 gives the string_Deleted text, then "3", then the
                        // plural string_notes; count 1 uses string_note.
                        if (count > 0) {
                            Vibrator v = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(200);
                            message = fragment.getResources().getString(R.string.string_Deleted) + " "
                                    + count + " "
                                    + (count < 2 ? fragment.getResources().getString(R.string.string_note) :
                                    fragment.getResources().getString(R.string.string_notes));
                        } else {
                            // With nothing selected, nothing is deleted, and the snackbar says so
                            // instead of giving a count.
                            message = fragment.getResources().getString(R.string.no_selections);
                        }
                        Snackbar snackbar = Snackbar.make(anchorView,
                                message, Snackbar.LENGTH_LONG);
                        snackbar.setAction("Action", null);
                        // Widens the snackbar view to the full width of its parent.
                        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        snackbar.show();
                        fragment.plantsViewModel.getPaperNotes();
                        // Selection flags are cleared after the deletes, so the count above is
                        // based on the selections the user made.
                        for (PaperNote selItem : fragment.notes) {
                            selItem.setNoteSelection(false);
                        }
                        fragment.exitDeleteMode();
                        fragment.initialized = true;
                        fragment.plantsViewModel.getPaperNotes();
                    }
                });
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do on cancel.
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
