package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

/**
 * The click only shows a short snackbar telling the user to open the editor to make changes.
 */
public final class EditorHintClickListener2 implements View.OnClickListener {
    public final RecipeFragment owner;

    public EditorHintClickListener2(RecipeFragment recipeFragment) {
        this.owner = recipeFragment;
    }

    @Override
    public final void onClick(View view) {
        RecipeFragment recipeFragment = this.owner;
        recipeFragment.showSnackbar(recipeFragment.p(R.string.open_editor_to_modify), "short");
    }
}
