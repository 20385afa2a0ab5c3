package app.ui;

import android.view.View;

/**
 * A tap only shows the hold-to-edit hint. Editing starts from the long-press listeners.
 */
public final class RefreshClickListener2 implements View.OnClickListener {

    public final RecipeFragment owner;

    public RefreshClickListener2(RecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RecipeFragment recipeFragment = owner;
        recipeFragment.getClass();
        recipeFragment.showHoldToEditHint();
    }
}
