/*
 * LiveData observer that stores emitted papers as the NotesFragment's filtered list, reverses them
 * in place, and replaces the adapter's labels with them before redrawing.
 */
package app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import app.adapters.NoteAdapter;
import garvaria.science.plantsresearch.Paper;

public final class ListObserver3 implements Observer<List<Paper>> {
    public final NotesFragment viewModel;

    public ListObserver3(NotesFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(@Nullable final List<Paper> notes) {
        NotesFragment fragment = this.viewModel;
        fragment.filteredNotes = notes;
        if (notes != null) {
            Collections.reverse(notes);
        }
        NoteAdapter adapter = fragment.notesAdapter;
        List<Paper> papers = adapter.labels;
        // The adapter list is cleared and refilled rather than swapped, so the adapter keeps its
        // own list object.
        papers.clear();
        papers.addAll(fragment.filteredNotes);
        adapter.notifyDataSetChanged();
    }
}
