package app.ui;

import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import app.adapters.HighlightNoteAdapter;
import garvaria.science.plantsresearch.PaperNote;

/**
 * Receives the note list, keeps it reversed on the fragment and copies it into the adapter.
 */
public final class ReversedListObserver implements Observer {

    public final NotesFragment2 notesFragment;

    public ReversedListObserver(NotesFragment2 noteFragment) {

        this.notesFragment = noteFragment;

    }

    @Override

    public final void onChanged(Object object) {

        List allNotes = (List) object;
        NotesFragment2 fragment = this.notesFragment;
        /* INITIALIZE THE LIST ON FIRST LOAD */
        if (fragment.notes == null) {
            fragment.notes = allNotes;
        }
        // Reversing works in place, so the delivered list object itself ends up reversed.
        fragment.notes = allNotes;
        boolean emptyList = allNotes.isEmpty();
        /* REVERSE THE ORDER OF THE NOTES */
        Collections.reverse(fragment.notes);
        /* ON AN EMPTY LIST OR A PENDING LOAD, HOOK A PRE-DRAW LISTENER ON THE LIST VIEW */
        if (emptyList || fragment.loaded) {
            fragment.loaded = false;
            fragment.notesListView.getViewTreeObserver()
                    .addOnPreDrawListener(new ChildSlideInAnimator(fragment));
        }
        /* REPLACE THE ADAPTER CONTENTS */
        HighlightNoteAdapter adapter = fragment.notesAdapter;
        List<PaperNote> newNotes = fragment.notes;
        // Contents are swapped inside the adapter's own list, not the reference, then one full
        // refresh follows.
        adapter.notes.clear();
        adapter.notes.addAll(newNotes);

        adapter.notifyDataSetChanged();

    }

}
