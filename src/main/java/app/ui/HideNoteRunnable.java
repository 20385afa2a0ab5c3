/*
 * Runnable that reopens the recipes fragment's title dialog and then hides the fragment's progress
 * bar, in that order.
 */
package app.ui;

import android.view.View;

public final class HideNoteRunnable implements Runnable {
    public final RecipesFragment owner;

    public HideNoteRunnable(RecipesFragment recipesFragment) {
        this.owner = recipesFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecipesFragment recipesFragment = this.owner;
        recipesFragment.showTitleDialog();
        // INVISIBLE keeps the bar's layout space.
        recipesFragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
