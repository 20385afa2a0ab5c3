/*
 * A Runnable whose action code picks one of four jobs on a fragment cast from target: 0 deletes an
 * ingredient and its links to the fragment's recipe, 1 fills OneRecipeFragment's argument Bundle
 * and sets it on a sibling fragment, 2 shows or opens the plant detail fragment, and any other
 * value stores a recipe category in the local database. Jobs 0, 1 and the default end by posting a
 * BackgroundTask or BackgroundTask2 to the UI thread, but only while their activity reference
 * still holds an activity. The target's type must match the action code, or the casts in the
 * constructor or run throw ClassCastException.
 */
package app.ui;

import java.util.List;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.R;

public final class FragmentAction implements Runnable {
    /**
     * Selects the job in run: 0, 1 or 2, with any other value taking the recipe-category branch.
     */
    public final int action;
    public final androidx.fragment.app.Fragment target;
    // The row tapped when the task was posted; a later tap changes selectedIngredient before it runs.
    private final Ingredient ingredient;
    public FragmentAction(int action, androidx.fragment.app.Fragment target) {
        this.action = action;
        this.target = target;
        // Other actions store null here and never read it.
        this.ingredient = action == 0 ? ((IngredientsFragment) target).selectedIngredient : null;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                IngredientsFragment ingredientsFragment = (IngredientsFragment) target;
                // Scans every link the loader returns and deletes the ones that join this
                // ingredient to the fragment's recipeId; links from the same ingredient to other
                // recipes stay.
                List<IngredientPaperLink> links = ingredientsFragment.loader.getAllIngredientPaperLinks();
                for (IngredientPaperLink link : links) {
                    if (link.getIngredientID() == ingredient.getIngredientID() && link.getRecipeID() == ingredientsFragment.recipeId)
                        ingredientsFragment.loader.deleteIngredientPaperLink(link);
                }
                // The ingredient row is deleted only after its links, and then dropped from the
                // in-memory list with remove, which matches by equals.
                ingredientsFragment.loader.deleteIngredient(ingredient);
                ingredientsFragment.ingredients.remove(ingredient);
                // If the activity is gone, the deletes still stand but no UI refresh is posted.
                if (ingredientsFragment.activityRef.get() != null) {
                    ingredientsFragment.activityRef.get().runOnUiThread(new BackgroundTask2(0, ingredientsFragment));
                    return;
                }
                return;
            case 1:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) target;
                // The recipe_ID key receives ingredientId, with recipe_TYPE 2 and ingredient_ID
                // -1; the same Bundle object is changed and then set on sibling, so any other keys
                // already in it are kept.
                oneRecipeFragment.recipeArgs.putLong("recipe_ID", oneRecipeFragment.ingredientId);
                oneRecipeFragment.recipeArgs.putInt("recipe_TYPE", 2);
                oneRecipeFragment.recipeArgs.putLong("ingredient_ID", -1L);
                oneRecipeFragment.sibling.setArguments(oneRecipeFragment.recipeArgs);
                if (oneRecipeFragment.activityRef.get() != null) {
                    // BackgroundTask 2 runs on the UI thread only if the activity still exists.
                    oneRecipeFragment.activityRef.get().runOnUiThread(new BackgroundTask(2, oneRecipeFragment));
                    return;
                }
                return;
            case 2:
                PlantsFragment plantsFragment = (PlantsFragment) target;
                // All fragment work is skipped while the activity is finishing.
                boolean notFinishing = !plantsFragment.requireActivity().isFinishing();
                // The detail fragment to insert is the OnePlantFragment held in the PlantsFragment
                // field observerBus.
                OnePlantFragment onePlantFragment = plantsFragment.observerBus;
                if (notFinishing) {
                    plantsFragment.fragmentManager = plantsFragment.getActivity().getSupportFragmentManager();
                    plantsFragment.fragmentManager = plantsFragment.getActivity().getSupportFragmentManager();
                    boolean isVisible = false;
                    // If the tagged fragment exists and is visible, it is shown again. Otherwise a
                    // new detail fragment is added.
                    androidx.fragment.app.Fragment onePlantFragmentLookup = plantsFragment.fragmentManager.findFragmentByTag("OnePlantFragment");
                    if (onePlantFragmentLookup != null && onePlantFragmentLookup.isVisible()) {
                        isVisible = true;
                    }
                    // The visible case only calls show and commits with commitAllowingStateLoss,
                    // which does not throw when the state has already been saved.
                    if (isVisible) {
                        androidx.fragment.app.Fragment currentFragment = plantsFragment.fragmentManager.findFragmentByTag("OnePlantFragment");
                        if (currentFragment != null) {
                            androidx.fragment.app.FragmentManager fm = plantsFragment.fragmentManager;
                            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                            plantsFragment.fragmentTransaction = transaction;
                            transaction.show(currentFragment);
                            transaction = plantsFragment.fragmentTransaction;
                            transaction.commitAllowingStateLoss();
                            return;
                        }
                        return;
                    }
                    androidx.fragment.app.FragmentManager fm2 = plantsFragment.fragmentManager;
                    androidx.fragment.app.FragmentTransaction transaction2 = fm2.beginTransaction();
                    plantsFragment.fragmentTransaction = transaction2;
                    // Enter and exit animations for the forward replace, then the pair used when
                    // the back stack pops it.
                    transaction2.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    // This tag must match the lookups above, or the toggle can never find the
                    // fragment to show it.
                    plantsFragment.fragmentTransaction.replace(R.id.frame_fragment_container, onePlantFragment, "OnePlantFragment");
                    // Recorded on the back stack as ONE_PLANT_TRANSACTION, so Back reverses the
                    // replace with the pop animations.
                    plantsFragment.fragmentTransaction.addToBackStack("ONE_PLANT_TRANSACTION");
                    // A plain commit, unlike the show path, throws IllegalStateException if the
                    // state has already been saved.
                    plantsFragment.fragmentTransaction.commit();
                    return;
                }
                return;
            default:
                // Any action other than 0, 1 or 2 lands here and needs a RecipesFragment target.
                RecipesFragment recipesFragment = (RecipesFragment) target;
                LocalDatabase dataSource = recipesFragment.dataSource;
                long paperId = recipesFragment.draftId;
                String currentDate = recipesFragment.getCurrentDate();
                // Stores selectedCategoryIndex for the recipe whose id is draftId, together with
                // the date string from getCurrentDate.
                dataSource.setRecipeCategory(recipesFragment.selectedCategoryIndex, paperId, currentDate);
                if (recipesFragment.transitionActivity.get() != null) {
                    // Posts BackgroundTask 4 to the UI thread through transitionActivity, only
                    // while that reference still holds an activity.
                    recipesFragment.transitionActivity.get().runOnUiThread(new BackgroundTask(4, recipesFragment));
                    return;
                }
                return;
        }
    }
}
