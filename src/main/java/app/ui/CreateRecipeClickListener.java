/*
 * Starts the create-recipe flow. A tap shows the progress bar, clears the draft text fields,
 * resets selectedCategoryIndex to 8 and asks for confirmation in a dialog. Confirming inserts
 * pendingRecipe into the fragment's recipe list and the adapter, scrolls to the top and posts
 * CallbackRunnable kind 6 to backgroundHandler. Cancelling in any way hides the progress bar
 * again, so the bar stays visible only while the dialog is open or the confirmed work is queued.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.RecipeListAdapter;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.R;

public final class CreateRecipeClickListener implements View.OnClickListener {
    public final RecipesFragment host;
    public CreateRecipeClickListener(RecipesFragment recipeDetailFragment) { this.host = recipeDetailFragment; }

    @Override public final void onClick(View view) {
        RecipesFragment recipeDetailFragment = this.host;
        recipeDetailFragment.progressBar.setVisibility(View.VISIBLE);
        // The drafts are reset to "" before the dialog opens, so both outcomes leave empty drafts
        // behind.
        recipeDetailFragment.preparationDraft = "";
        recipeDetailFragment.authorDraft = "";
        recipeDetailFragment.titleDraft = "";
        recipeDetailFragment.descriptionDraft = "";
        recipeDetailFragment.applicationDraft = "";
        recipeDetailFragment.selectedCategoryIndex = 8;
        AlertDialog.Builder builder = new AlertDialog.Builder(recipeDetailFragment.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.create_a_recipe);
        builder.setMessage(R.string.create_a_recipe_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                CreateRecipeClickListener createRecipeClickListener = CreateRecipeClickListener.this;
                // host.recipes gets the recipe at its end, while the adapter list gets it at index
                // 0, so its position differs between the two lists. selectedRecipePosition comes
                // from host.recipes, and indexOf returns the earlier index if the same object was
                // already in that list.
                createRecipeClickListener.host.recipes.add(recipeDetailFragment.pendingRecipe);
                createRecipeClickListener.host.selectedRecipePosition = recipeDetailFragment.recipes.indexOf(recipeDetailFragment.pendingRecipe);
                RecipeListAdapter adapter = recipeDetailFragment.recipesAdapter;
                Recipe pendingRecipe = recipeDetailFragment.pendingRecipe;
                adapter.recipes.add(0, pendingRecipe);
                adapter.notifyItemInserted(0);
                // The helper's target position and the scroll both point at index 0, where the
                // adapter has just inserted the new row.
                recipeDetailFragment.recipeHelper.setTargetPosition(0);
                // Scroll the list back to the top, dropping any restored anchor position
                recipeDetailFragment.layoutManager.scrollToPositionWithOffset(0, 0);
                // Both flags are set, and the progress bar is shown again, before CallbackRunnable
                // kind 6 is queued on backgroundHandler.
                recipeDetailFragment.firstLoad = true;
                recipeDetailFragment.shouldShowIngredients = true;
                recipeDetailFragment.progressBar.setVisibility(View.VISIBLE);
                recipeDetailFragment.backgroundHandler.post(new CallbackRunnable(6, recipeDetailFragment));
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                CreateRecipeClickListener createRecipeClickListener = CreateRecipeClickListener.this;
                // dialog.cancel() below also triggers the cancel listener, so the bar is set
                // INVISIBLE twice with the same result.
                createRecipeClickListener.host.progressBar.setVisibility(View.INVISIBLE);
                dialog.cancel();
            }
        });
        // Covers back presses and outside taps, which close the dialog without any button and
        // would otherwise leave the progress bar showing.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                CreateRecipeClickListener createRecipeClickListener = CreateRecipeClickListener.this;
                createRecipeClickListener.host.progressBar.setVisibility(View.INVISIBLE);
            }
        };
        builder.setOnCancelListener(cancelListener);
        builder.create().show();
    }
}
