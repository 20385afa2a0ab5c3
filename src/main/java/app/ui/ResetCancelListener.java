/*
 * Cancels the tapped dialog, then calls the RecipesFragment's showProgress and right after it
 * hideProgress, on the same thread.
 */
package app.ui;

import android.content.DialogInterface;

public final class ResetCancelListener implements DialogInterface.OnClickListener {

    public final RecipesFragment fragment;

    public ResetCancelListener(RecipesFragment recipesFragment) {
        this.fragment = recipesFragment;
    }

    @Override
    public final void onClick(DialogInterface source, int which) {
        source.cancel();
        this.fragment.showProgress();
        this.fragment.hideProgress();
    }
}
