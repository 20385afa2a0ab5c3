/*
 * Item click handler for the results list in ResultsFragment. Outside delete mode, a tap writes
 * the tapped result's id and the recipe id into the shared arguments bundle and gives that bundle
 * to the single helper OneResultFragment. That fragment is then shown, either by showing the one
 * already visible under its tag or by replacing the container with animation and a back stack
 * entry. In delete mode, a tap only flips the result's selection flag.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import garvaria.science.plantsresearch.RecipeResult;

import garvaria.science.plantsresearch.R;

/**
 * Handles taps on the results list,
 * behaving differently in normal vs. delete mode.
 */
public final class ResultListClickListener implements AdapterView.OnItemClickListener {
    private final ResultsFragment resultsFragment;

    public ResultListClickListener(ResultsFragment fragment) {
        this.resultsFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long rowID) {
        if (!resultsFragment.deleteMode) {
            RecipeResult clicked = resultsFragment.results.get(position);
            resultsFragment.arguments.putLong("resultID", clicked.getId());
            resultsFragment.arguments.putLong("recipeID", resultsFragment.recipeId);
            // The same helper instance and bundle are reused for every tap, so the newest tap's
            // ids overwrite earlier ones.
            resultsFragment.helper.setArguments(resultsFragment.arguments);
            OneResultFragment resultFragment = resultsFragment.helper;
            // Nothing is opened while the activity is finishing.
            if (!resultsFragment.requireActivity().isFinishing()) {
                resultsFragment.fragmentManager = resultsFragment.requireActivity().getSupportFragmentManager();
                resultsFragment.fragmentManager = resultsFragment.requireActivity().getSupportFragmentManager();
                Fragment shown = resultsFragment.fragmentManager.findFragmentByTag("OneResultFragment");
                // If the result screen is already visible, it is shown again instead of being
                // stacked a second time.
                if (shown != null && shown.isVisible()) {
                    Fragment existing = resultsFragment.fragmentManager.findFragmentByTag("OneResultFragment");
                    if (existing != null) {
                        resultsFragment.fragmentTransaction = resultsFragment.fragmentManager.beginTransaction();
                        resultsFragment.fragmentTransaction.show(existing);
                        resultsFragment.fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    // The first two animations play on entry and exit; the last two play when the
                    // back stack entry is popped.
                    resultsFragment.fragmentTransaction = resultsFragment.fragmentManager.beginTransaction();
                    resultsFragment.fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    resultsFragment.fragmentTransaction.replace(R.id.frame_fragment_container, resultFragment,
                            "OneResultFragment");
                    resultsFragment.fragmentTransaction.addToBackStack("ONE_RESULT_TRANSACTION");
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // state was saved, but such a change can be lost if the activity is recreated.
                    resultsFragment.fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } else {
            RecipeResult selected = resultsFragment.results.get(position);
            if (selected.isResultSelected()) { selected.setResultSelected(false); } else { selected.setResultSelected(true); }
            // The whole adapter is redrawn so the row shows its new selection state.
            resultsFragment.adapter.notifyDataSetChanged();
        }
    }
}
