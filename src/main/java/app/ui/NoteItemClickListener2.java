/*
 * Handles taps on the notes list of NotesFragment2 in two modes. Outside delete mode, the tapped
 * note becomes currentNote. An options dialog then offers open, edit title, edit note and delete,
 * and NoteActionsListener handles the choice. In delete mode, the tap instead flips the note's
 * selection flag and refreshes the adapter so the list redraws.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.PaperNote;

public final class NoteItemClickListener2 implements AdapterView.OnItemClickListener {

    public final NotesFragment2 notesFragment;

    public NoteItemClickListener2(NotesFragment2 noteFragment) {

        this.notesFragment = noteFragment;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotesFragment2 me = this.notesFragment;

        // deleteMode is switched elsewhere, so the same tap either opens the options dialog or
        // toggles the selection.
        if (!me.deleteMode) {
            /*
             * GET THE PROPER NOTE TO BE OPENED
             */
            me.currentNote = me.notes.get(position);
            // lastEditTime receives the note's ID.
            me.lastEditTime = me.currentNote.getId();
            /*
             * SHOW DIALOG AND GIVE USER THE OPTION TO OPEN THE NOTE
             */
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(me.getActivity(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE CONFIRM NOTE DIALOG
             */
            String title = me.getResources().getString(R.string.note_options);
            builder.setTitle(title);
            // The order of these four labels fixes the index passed to NoteActionsListener: 0 is
            // open, 1 edit title, 2 edit note and 3 delete.
            String[] options = {me.getString(R.string.open_note), me.getString(R.string.allnotes_option_edit_title), me.getString(R.string.allnotes_option_edit_note), me.getString(R.string.allnotes_option_delete_note)};
            /*
             * A DIALOG WITH SPECIFIC OPTIONS
             */
            builder.setItems(options, new NoteActionsListener(me));
            CancelDialogListener8 cancelBtn = new CancelDialogListener8();
            // The cancel button only closes the dialog through CancelDialogListener8; currentNote
            // stays set.
            builder.setNegativeButton(android.R.string.cancel, cancelBtn);
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // position indexes notes directly, so the adapter's rows must follow the order of this
            // list.
            PaperNote currentNote = me.notes.get(position);
            me.currentNote = currentNote;
            if (currentNote.isNoteSelected()) {
                currentNote.setNoteSelection(false);
            } else {
                currentNote.setNoteSelection(true);
            }
            // The adapter is told to redraw so the changed selection state becomes visible.
            me.notesAdapter.notifyDataSetChanged();
        }
    }


}
