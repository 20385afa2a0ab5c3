package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.d_2;

import garvaria.science.plantsresearch.R;

public final class NoteItemClickListener implements AdapterView.OnItemClickListener {
    public final NoteDetailFragment fragment;

    public NoteItemClickListener(NoteDetailFragment noteDetailFragment) {
        this.fragment = noteDetailFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NoteDetailFragment fragment2 = this.fragment;
        // Outside delete mode, a tap opens the options dialog. Position i must index notes in the
        // order the adapter shows.
        if (!fragment2.deleteMode) {
            fragment2.currentNote = fragment2.notes.get(i);
            // The id is kept separately from currentNote for later lookups.
            fragment2.lastSelectedId = fragment2.currentNote.id;
            d_2.a_2 builder = new d_2.a_2(fragment2.h(), R.style.RoundedAlertDialogTheme);
            builder.a.d = fragment2.o().getString(R.string.note_options);
            builder.b(new String[]{fragment2.p(R.string.open_note), fragment2.p(R.string.allnotes_option_edit_title), fragment2.p(R.string.allnotes_option_edit_note), fragment2.p(R.string.allnotes_option_delete_note), fragment2.p(R.string.allnotes_option_go_to_article)}, new NoteOptionsClickListener(fragment2));
            builder.e(android.R.string.cancel, new DialogCancelListenerC());
            builder.a().show();
            return;
        }
        // In delete mode a tap toggles the note's selection
        fragment2.currentNote = fragment2.notes.get(i);
        if (fragment2.currentNote.selected) {
            fragment2.currentNote.selected = false;
        } else {
            fragment2.currentNote.selected = true;
        }
        // Redraws the rows so the toggled selection becomes visible.
        fragment2.notesAdapter.notifyDataSetChanged();
    }
}
