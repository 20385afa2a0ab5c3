package tasks;

import app.ui.OneRecipeFragment;

/**
 * Runs one background step picked by task. Case 3 hands the shown recipe to its ingredients
 * editor, then opens the editor on the UI thread.
 */
public final class FragmentTask implements Runnable {
    public final int task;
    public final Object target;

    public FragmentTask(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 3: {
                final OneRecipeFragment fragment = (OneRecipeFragment) target;
                fragment.ingredientArgs.putLong("recipe_ID", fragment.recipeId);
                fragment.ingredientArgs.putInt("recipe_TYPE", fragment.recipeTypeCode);
                fragment.imageLoader.setArguments(fragment.ingredientArgs);
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.openFragment(fragment.imageLoader, "IngredientsFragment", "INGREDIENTS_TRANSACTION");
                        }
                    });
                }
                break;
            }
        }
    }
}
