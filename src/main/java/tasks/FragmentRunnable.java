package tasks;

import app.ui.RecipesFragment;

/**
 * Runs one UI step picked by task. Case 6 opens the recipe chosen in the recipes list, whose
 * arguments are already set on recipeViewer.
 */
public final class FragmentRunnable implements Runnable {
    public final int task;
    public final Object target;

    public FragmentRunnable(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 6: {
                RecipesFragment fragment = (RecipesFragment) target;
                fragment.replaceFragment(fragment.recipeViewer, "OneRecipeFragment", "ONE_RECIPE_TRANSACTION");
                break;
            }
        }
    }
}
