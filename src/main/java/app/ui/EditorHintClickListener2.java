/*
 * Click handler that answers a plain click on the recipe screen with the fragment's short snackbar
 * asking the user to open the editor to make changes. Nothing is edited here.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class EditorHintClickListener2 implements View.OnClickListener {
    public final OneRecipeFragment owner;

    public EditorHintClickListener2(OneRecipeFragment recipeFragment) {
        this.owner = recipeFragment;
    }

    @Override
    public final void onClick(View view) {
        OneRecipeFragment recipeFragment = this.owner;
        recipeFragment.showSnackbar(recipeFragment.getString(R.string.open_editor_to_modify), "short");
    }
}
