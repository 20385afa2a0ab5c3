/*
 * Runnable that runs one of six jobs chosen by the code passed to its constructor, and casts
 * target to the type that job needs. Code 0 inserts the pending ingredient at the top of an
 * ingredients list. Code 1 finishes the main activity's loading label. Code 2 deletes one
 * ingredient with its paper links, code 3 deletes a recipe with its links and ingredients, and
 * code 4 collects the papers that match the search words. Any other code deletes the selected
 * recipes. Codes 2, 3, 4 and the default post their follow-up work through runOnUiThread, whereas
 * codes 0 and 1 change views directly and so must run on the main thread.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

/** Runs one of several tasks, chosen by code */
public final class SwitchTaskRunnable2 implements Runnable {

    /**
     * Picks the branch in run(); target must be of the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int code;
    public final Object target;
    /**
     * These final ints have constant initialisers, so they count as compile-time constants and can
     * serve as case labels.
     */
    private final int SHOW_INGREDIENT_SNACKBAR_CALLBACK = 0;
    private final int SHOW_FINAL_SNACKBAR_CALLBACK = 1;
    private final int DELETE_INGREDIENT_RUNNABLE = 2;
    private static final int DELETE_RECIPE_RUNNABLE = 3;
    /**
     * Any code that is not 0 to 4, for example 7 or -1, reaches the default branch.
     */
    private static final int UNSELECT_RUNNABLE = 4;

    public SwitchTaskRunnable2(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case SHOW_INGREDIENT_SNACKBAR_CALLBACK:
                IngredientsFragment fragment = (IngredientsFragment) target;
                fragment.progressBar.setVisibility(View.INVISIBLE);

                // Inserts at index 0 and reports one inserted item so the adapter can animate it.
                // The later notifyDataSetChanged rebinds every row as well.
                fragment.ingredientAdapter.ingredients.add(0, fragment.pendingIngredient);
                fragment.ingredientAdapter.notifyItemRangeInserted(0, 1);
                // Position 0 is the slot the new ingredient was just inserted into.
                fragment.contextHelper.setTargetPosition(0);
                // Scroll to the top
                LinearLayoutManager layoutManager = fragment.layoutManager;
                // Offset 0 aligns the top of the first item with the top edge of the list.
                layoutManager.scrollToPositionWithOffset(0, 0);
                fragment.ingredientAdapter.notifyDataSetChanged();
                // ---- Show snackbar when added
                Snackbar snackbar = Snackbar.make(fragment.contentView, fragment.getResources().getString(R.string.ingredient_created), Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                final ViewGroup.LayoutParams snackbarParams = snackbar.getView().getLayoutParams();
                snackbarParams.width = ViewGroup.LayoutParams.MATCH_PARENT; //or any other fixed value
                snackbar.show();
                // Pattern {0, 100, 50, 100}: no delay, 100 ms buzz, 50 ms pause, 100 ms buzz; a
                // repeat index of -1 plays it once.
                if (fragment.vibrationFeedback) {
                    Vibrator v = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    long[] plusminus_vibration = {0, 100, 50, 100};
                    v.vibrate(plusminus_vibration, -1);
                }
                break;
            case SHOW_FINAL_SNACKBAR_CALLBACK:
                MainActivity activity = (MainActivity) target;
                // The finished text is set and then the label is hidden, so it ends up invisible
                // while holding that text.
                activity.loadingLabel.setText(activity.getResources().getString(R.string.finished_update));
                activity.loadingLabel.setVisibility(View.INVISIBLE);
                break;
            case DELETE_INGREDIENT_RUNNABLE:
                OneIngredientFragment fragment2 = (OneIngredientFragment) target;
                fragment2.backgroundTaskHelper.open();
                // Every paper link is removed before the ingredient itself, so no link row is left
                // pointing at the deleted ingredient.
                for (IngredientPaperLink ingredientPaperLink : fragment2.references) {
                    fragment2.backgroundTaskHelper.deleteIngredientPaperLink(ingredientPaperLink);
                }
                fragment2.backgroundTaskHelper.deleteIngredient(fragment2.pendingIngredient);
                // The follow-up UI task is skipped when the activity reference yields null; get()
                // is called again to post it.
                if (fragment2.activityRef.get() != null) {
                    fragment2.activityRef.get().runOnUiThread(new DispatchRunnable(2, fragment2));
                }
                break;
            case DELETE_RECIPE_RUNNABLE:
                OneRecipeFragment fragment3 = (OneRecipeFragment) target;

                // Deletion order is links, then ingredients, then the recipe row itself.
                for (IngredientPaperLink ingredientPaperLink : fragment3.articleItems) {
                    fragment3.recipeStore.deleteIngredientPaperLink(ingredientPaperLink);
                }
                for (Ingredient ingredient : fragment3.ingredientItems) {
                    fragment3.recipeStore.deleteIngredient(ingredient);
                }
                long recipeId = fragment3.recipe.getId();
                // Removes the RECIPES row whose ID equals the recipe's id; the id is placed in the
                // where clause, so no argument array is passed.
                fragment3.recipeStore.database.delete("RECIPES", "ID = " + recipeId, null);
                if (fragment3.activityRef.get() != null) {
                    fragment3.activityRef.get().runOnUiThread(new DeferredUiTask(2, fragment3));
                }
                break;
            case UNSELECT_RUNNABLE:
                PapersFragment fragment4 = (PapersFragment) target;
                // The selection is rebuilt from scratch: each displayed paper is added once if any
                // search word matches a title word, a reviewer-comment word or a primary tag.
                fragment4.selectedPaperIds.clear();
                String search = fragment4.searchText;
                // The search is split on single spaces, so "rose oil" gives the two words rose and
                // oil.
                String[] array2 = search.split(" ");
                for (Paper paper : fragment4.displayedPapers) {
                    String categoryEntry = paper.getPaperTitle();
                    String[] array = categoryEntry.split(" ");
                    for (int i = 0; i < array2.length; i++) {
                        for (int j = 0; j < array.length; j++) {
                            // Words are trimmed and compared ignoring case; for example, search
                            // word "Rose" matches the title "Wild rose".
                            if (array2[i].trim().equalsIgnoreCase(array[j].trim())) {
                                // The contains check keeps each paper id in the list only once,
                                // even when several words match.
                                if (!fragment4.selectedPaperIds.contains(paper.getId())) {
                                    fragment4.selectedPaperIds.add(paper.getId());
                                }
                            }
                        }
                    }
                    // Reviewer comments are split without a null check, so they must be non-null
                    // here, unlike the primary tags below.
                    String categoryYear = paper.getReviewerComments();
                    String[] array1 = categoryYear.split(" ");
                    for (int i = 0; i < array1.length; i++) {
                        for (int j = 0; j < array2.length; j++) {
                            if (array2[j].trim().equalsIgnoreCase(array1[i].trim())) {
                                if (!fragment4.selectedPaperIds.contains(paper.getId())) {
                                    fragment4.selectedPaperIds.add(paper.getId());
                                }
                            }
                        }
                    }
                    if (paper.getPrimaryTags() != null) {
                        String categoryName = paper.getPrimaryTags();
                        // Tags are split on semicolons and trimmed, so "herb; tonic" matches
                        // search word "Tonic". A single search word never equals a tag that
                        // contains a space, such as "green tea".
                        String[] array3 = categoryName.split(";");
                        for (int i = 0; i < array3.length; i++) {
                            for (int j = 0; j < array2.length; j++) {
                                if (array2[j].trim().equalsIgnoreCase(array3[i].trim())) {
                                    if (!fragment4.selectedPaperIds.contains(paper.getId())) {
                                        fragment4.selectedPaperIds.add(paper.getId());
                                    }
                                }
                            }
                        }
                    }
                }
                if (fragment4.activityRef.get() != null) {
                    // Hands the rebuilt selection to the UI thread as main task code 3.
                    fragment4.activityRef.get().runOnUiThread(new MainUiTask(3, fragment4));
                }
                break;
            default:
                RecipesFragment f = (RecipesFragment) target;
                f.dataSource.open();
                for (Recipe r : f.recipes) {
                    // For each selected recipe, draftId is set and the ingredients are reloaded;
                    // the loops then read f.ingredients and f.recipeEntries exactly as that call
                    // leaves them.
                    if (r.isRecipeSelected()) {
                        f.draftId = r.getId();
                        f.paperViewModel.loadRecipeIngredients();
                        for (IngredientPaperLink ingredientPaperLink : f.ingredients) {
                            f.dataSource.deleteIngredientPaperLink(ingredientPaperLink);
                        }
                        for (Ingredient ingredient : f.recipeEntries) {
                            f.dataSource.deleteIngredient(ingredient);
                        }
                        long draftId = f.selectedRecipe.getId();
                        // The row removed is the one whose ID is f.selectedRecipe's id, read again
                        // on each pass of the loop.
                        f.dataSource.database.delete("RECIPES", "ID = " + draftId, null);
                    }
                }
                // Flags are cleared only after the deletion pass, so the first loop still sees
                // every selection.
                for (Recipe r : f.recipes) {
                    r.setRecipeSelected(false);
                }
                if (f.transitionActivity.get() != null) {
                    // Posts deferred UI task code 3 when the activity reference yields non-null.
                    f.transitionActivity.get().runOnUiThread(new DeferredUiTask(3, f));
                }
                break;
        }
    }
}
