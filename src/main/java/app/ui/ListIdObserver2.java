/*
 * LiveData observer for a NotesFragment's paper-note list. Each non-null emission replaces the
 * fragment's notes, records every paper id and may queue a one-time child animation. It then asks
 * the view model to load papers for those ids, reverses the list and copies it into the adapter's
 * notes.
 */
package app.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import app.adapters.NoteAdapter;
import garvaria.science.plantsresearch.PaperNote;

public final class ListIdObserver2 implements Observer<List<PaperNote>> {

    public final NotesFragment viewModel;

    public ListIdObserver2(NotesFragment viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public final void onChanged(@Nullable final List<PaperNote> notes) {
        NotesFragment fragment = this.viewModel;
        if (fragment.notes == null) {
            fragment.notes = notes;
        }
        fragment.notes = notes;
        if (notes != null) {
            boolean refresh = notes.isEmpty();
            for (PaperNote paperItem : fragment.notes) {
                // Every emission adds the paper id of every note to selectedIds.
                fragment.selectedIds.add(paperItem.getPaperID());
            }
            // The animation is queued when the list is empty or when initialized is still set.
            // Clearing initialized keeps a later non-empty emission from queuing it again.
            if (refresh || fragment.initialized) {
                fragment.initialized = false;
                fragment.notesListView.getViewTreeObserver()
                        .addOnPreDrawListener(new AnimateChildrenPreDraw(fragment));
            }
            fragment.notesViewModel.loadPapersForPaperIds();
            // The reversal works in place on the list LiveData delivered, after the ids were
            // recorded, so the adapter shows the notes in reverse of the emitted order.
            Collections.reverse(fragment.notes);
            NoteAdapter adapter = fragment.notesAdapter;
            List<PaperNote> paperItems = adapter.notes;
            paperItems.clear();
            paperItems.addAll(fragment.notes);
            adapter.notifyDataSetChanged();
        }
    }
}
