/*
 * Runs once on the first pre-draw of the owner's notes list: it unregisters itself, moves each
 * visible child down by the list's height, then animates each back to its place over 400 ms,
 * starting 50 ms later per row.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ChildSlideInAnimator implements ViewTreeObserver.OnPreDrawListener {

    public final NotesFragment2 owner;

    public ChildSlideInAnimator(final NotesFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        owner.notesListView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i =  0; i < owner.notesListView.getChildCount (); i++) {
            final View v = owner.notesListView.getChildAt(i);
            v.setTranslationY(owner.notesListView.getHeight());
            v.animate()
                    .translationY(0)
                    .setDuration(400)
                    .setStartDelay(i * 50)
                    .start();
        }
        return true;
    }
}
