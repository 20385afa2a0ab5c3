/*
 * Item click handler for the notes list that acts by mode. Normally it records the tapped note and
 * opens an options dialog; in delete mode it flips that note's selection and refreshes the
 * adapter.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class NoteItemClickListener implements AdapterView.OnItemClickListener {
    public final NotesFragment fragment;

    public NoteItemClickListener(NotesFragment notesFragment) {
        this.fragment = notesFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NotesFragment fragment2 = this.fragment;
        if (!fragment2.deleteMode) {
            // i is the tapped position, used directly as an index into notes, so the adapter must
            // show notes in that list's order.
            fragment2.currentNote = fragment2.notes.get(i);
            fragment2.lastSelectedId = fragment2.currentNote.getId();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment2.getActivity(), R.style.RoundedAlertDialogTheme);
            builder.setTitle(fragment2.getResources().getString(R.string.note_options));
            // NoteOptionsClickListener receives the tapped index, fixed by this array order: 0 is
            // open_note through 4, allnotes_option_go_to_article.
            builder.setItems(new String[]{fragment2.getString(R.string.open_note), fragment2.getString(R.string.allnotes_option_edit_title), fragment2.getString(R.string.allnotes_option_edit_note), fragment2.getString(R.string.allnotes_option_delete_note), fragment2.getString(R.string.allnotes_option_go_to_article)}, new NoteOptionsClickListener(fragment2));
            builder.setNegativeButton(android.R.string.cancel, new DialogCancelListenerC());
            builder.create().show();
            return;
        }
        // In delete mode a tap toggles the note's selection
        fragment2.currentNote = fragment2.notes.get(i);
        if (fragment2.currentNote.isNoteSelected()) {
            fragment2.currentNote.setNoteSelection(false);
        } else {
            fragment2.currentNote.setNoteSelection(true);
        }
        fragment2.notesAdapter.notifyDataSetChanged();
    }
}
