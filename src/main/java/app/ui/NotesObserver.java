/*
 * Observer that replaces the paper fragment's notesList with each emitted value, null included,
 * and then always calls joinSummaries.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class NotesObserver implements Observer {
    public final OnePaperFragment fragment;

    public NotesObserver(OnePaperFragment onePaperFragment) {
        this.fragment = onePaperFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.notesList = (List) obj;
        this.fragment.joinSummaries();
    }
}
