package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/**
 * Saves the new recipe name to the repository.
 *
 * <p>This listener is attached to the save button in the dialog opened by
 * RecipeEditLongClickListener. When the user confirms the dialog, it updates the recipe
 * name, refreshes the views and displays a snack-bar confirmation.
 *
 * @see RecipeEditLongClickListener
 */
public class RecipeRenameClickListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;
    public final EditText input;

    public RecipeRenameClickListener(OneRecipeFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        String name = input.getText().toString();
        // Empty input falls back to the new_recipe string, while whitespace-only input is saved as
        // typed.
        if (name.length() < 1) name = fragment.getResources().getString(R.string.new_recipe);
        // The store is updated before refresh() and updateViews(), so both read the new name.
        fragment.recipeStore.setRecipeName(fragment.recipeId, name, fragment.todayDate());
        fragment.recipeViewModel.loadRecipe();
        fragment.updateViews();
        fragment.showSnackbar(fragment.getString(R.string.recipe_updated),
                "long");
        fragment.vibrateLong();
    }
}
