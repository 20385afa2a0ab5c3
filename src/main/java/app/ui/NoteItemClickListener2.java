package app.ui;

import android.view.View;
import android.widget.AdapterView;

import garvaria.science.plantsresearch.R;
import app.model.PaperItem;

/**
 * A tap opens the note options dialog, but in delete mode toggles the note's selection instead.
 */
public final class NoteItemClickListener2 implements AdapterView.OnItemClickListener {

    public final NoteFragment notesFragment;

    public NoteItemClickListener2(NoteFragment noteFragment) {

        this.notesFragment = noteFragment;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoteFragment me = this.notesFragment;

        if (!me.deleteMode) {
            /*
             * GET THE PROPER NOTE TO BE OPENED
             */
            me.currentNote = me.notes.get(position);
            me.lastEditTime = me.currentNote.id;
            /*
             * SHOW DIALOG AND GIVE USER THE OPTION TO OPEN THE NOTE
             */
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(me.h(), R.style.RoundedAlertDialogTheme);
            /*
             * BUILD THE CONFIRM NOTE DIALOG
             */
            String q = me.o().getString(R.string.note_options);
            builder.a.d = q;
            String[] options = {me.p(R.string.open_note), me.p(R.string.allnotes_option_edit_title), me.p(R.string.allnotes_option_edit_note), me.p(R.string.allnotes_option_delete_note)};
            /*
             * A DIALOG WITH SPECIFIC OPTIONS
             */
            builder.b(options, new NoteActionsListener(me));
            CancelDialogListener8 cancelBtn = new CancelDialogListener8();
            builder.e(android.R.string.cancel, cancelBtn);
            androidx.appcompat.app.d_2 alertDialog = builder.a();
            alertDialog.show();
        } else {
            PaperItem currentNote = me.notes.get(position);
            me.currentNote = currentNote;
            if (currentNote.selected) {
                currentNote.selected = false;
            } else {
                currentNote.selected = true;
            }
            // A full refresh redraws the changed selection.
            me.notesAdapter.notifyDataSetChanged();
        }
    }


}
