/*
 * Click handler whose only effect is calling showHoldToEditHint on the recipe fragment.
 */
package app.ui;

import android.view.View;

public final class ResultsRefreshClickListener implements View.OnClickListener {
    public final OneRecipeFragment fragment;

    public ResultsRefreshClickListener(OneRecipeFragment oneRecipeFragment) {
        this.fragment = oneRecipeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showHoldToEditHint();
    }
}
