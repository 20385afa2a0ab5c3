/*
 * Handles a choice from the note-actions list. Row 0 shows the current note in a read-only dialog.
 * Rows 1 and 2 fetch the note by the host's lastEditTime and open an edit dialog for its title or
 * content, with a save listener that gets the input field. Row 3 asks for delete confirmation, and
 * any other index does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class NoteActionsListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 host;

    public NoteActionsListener(NotesFragment2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotesFragment2 host = this.host;
        // 0: view, 1: edit title, 2: edit content, 3: delete
        if (which != 0) {
            if (which != 1) {
                if (which != 2) {
                    if (which == 3) {
                        // Opens the database before the confirmation appears; the negative
                        // button's listener takes no further action.
                        host.database.open();
                        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
                        builder.setTitle(R.string.delete_note);
                        builder.setMessage(R.string.delete_note_text);
                        builder.setPositiveButton(R.string.dialog_ok, new NoteDeleteListener(host));
                        builder.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener());
                        builder.create().show();
                    }
                } else {
                    host.database.open();
                    // The note is fetched by host.lastEditTime, so the prefilled content is the
                    // stored text, not host.currentNote.
                    String content = host.database.getPaperNote(host.lastEditTime).getPaperNote();
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
                    String string = host.getResources().getString(R.string.edit_note_content);
                    builder.setTitle(string);
                    // Inflated with the host's view as parent only for layout params and not
                    // attached; setView places it in the dialog.
                    View view = LayoutInflater.from(host.getContext()).inflate(R.layout.edit_note, (ViewGroup) host.getView(), false);
                    EditText text = (EditText) view.findViewById(R.id.input);
                    text.setText(content);
                    builder.setView(view);
                    // The save listener gets the EditText, so it reads the edited text when
                    // pressed.
                    builder.setPositiveButton(host.getResources().getString(R.string.save_and_next), new NoteSaveClickListener(host, text));
                    builder.setNegativeButton(android.R.string.cancel, new CancelButtonListener());
                    builder.show();
                }
            } else {
                host.database.open();
                // The title edit uses the create_note layout and a different save listener from
                // the content edit, so changes to one path do not carry over to the other.
                String title = host.database.getPaperNote(host.lastEditTime).getNoteTitle();
                AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
                String string = host.getResources().getString(R.string.edit_note_title);
                builder.setTitle(string);
                View view = LayoutInflater.from(host.getContext()).inflate(R.layout.create_note, (ViewGroup) host.getView(), false);
                EditText text = (EditText) view.findViewById(R.id.input);
                // Prefills the field with the stored title so the user edits it rather than
                // retyping it.
                text.setText(title);
                builder.setView(view);
                builder.setPositiveButton(host.getResources().getString(R.string.save_and_next), new SaveNoteDialogListener(host, text));
                builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
                builder.show();
            }
        } else {
            // The view case reads host.currentNote directly and never opens the database. It uses
            // requireContext, which throws if the fragment is detached, while the other branches
            // use getActivity.
            AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext(), R.style.RoundedAlertDialogTheme);
            String string = host.getResources().getString(R.string.saved_note);
            builder.setTitle(string);
            builder.setMessage(host.currentNote.getPaperNote());
            builder.setPositiveButton(host.getResources().getString(R.string.dialog_close), new DismissDialogListenerR6());
            // Cancelable, so back or an outside tap also closes the note.
            builder.setCancelable(true);
            builder.create();
            builder.show();
        }
    }
}
