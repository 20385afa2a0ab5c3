/*
 * Opens a new RecipesFragment for the fragment's paper, passing paperId and filterCode in its
 * arguments and showing it through OnePaperFragment.showFragment with tag OnePaperRecipesFragment.
 */
package app.ui;

import android.os.Bundle;

public final class OpenRecipesRunnable implements Runnable {
    public final int filterCode;
    public final OnePaperFragment fragment;
    public OpenRecipesRunnable(OnePaperFragment onePaperFragment, int filterCode) {
        fragment = onePaperFragment;
        this.filterCode = filterCode;
    }

    @Override
    public final void run() {
        String[] speciesTypes = OnePaperFragment.speciesTypes;
        OnePaperFragment onePaperFragment = fragment;
        // A new RecipesFragment and Bundle are made on each run, so repeated runs never share
        // arguments.
        androidx.fragment.app.Fragment fragment = new RecipesFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("paper_id", onePaperFragment.paperId);
        bundle.putInt("filtered_recipes_code", filterCode);
        fragment.setArguments(bundle);
        onePaperFragment.showFragment(fragment, "OnePaperRecipesFragment", "ONE_PAPER_RECIPES_TRANSACTION");
    }
}
