/*
 * Click handler on the recipe screen that changes no data and only asks the owning fragment to
 * show its hold-to-edit hint.
 */
package app.ui;

import android.view.View;

public final class RefreshClickListener2 implements View.OnClickListener {

    public final OneRecipeFragment owner;

    public RefreshClickListener2(OneRecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OneRecipeFragment recipeFragment = owner;
        recipeFragment.getClass();
        recipeFragment.showHoldToEditHint();
    }
}
