/*
 * Slides each row currently attached to the notes list up into place just before the next draw,
 * over 400 ms per row, starting each row 50 ms after the one above it.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class AnimateChildrenPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final NotesFragment fragment;
    public AnimateChildrenPreDraw(NotesFragment notesFragment) { fragment = notesFragment; }

    @Override
    public final boolean onPreDraw() {
        // Removes itself first, so the animation runs on this draw only and not on every later
        // frame.
        fragment.notesListView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < fragment.notesListView.getChildCount(); i++) {
            View recipeRow = fragment.notesListView.getChildAt(i);
            // Each row starts one full list height below its slot; with 50 ms per index, the row
            // at index 3 starts moving after 150 ms.
            recipeRow.setTranslationY(fragment.notesListView.getHeight());
            recipeRow.animate().translationY(0.0f).setDuration(400L).setStartDelay(i * 50).start();
        }
        return true;
    }
}
