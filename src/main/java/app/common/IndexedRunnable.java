package app.common;

import app.ui.DeferredActionTask;
import app.ui.OneIngredientFragment;

/**
 * Runs one background step picked by index. Case 2 hands the shown ingredient to the papers
 * screen (request code 4, the ingredient's own references, in links editor mode), then opens it
 * on the UI thread.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final OneIngredientFragment fragment;

    public IndexedRunnable(int index, OneIngredientFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (index) {
            case 2:
                fragment.bundle.putLong("ingredient_ID", fragment.ingredientId);
                fragment.bundle.putInt("recipe_TYPE", fragment.recipeType);
                fragment.bundle.putLong("recipe_ID", fragment.recipeId);
                fragment.bundle.putInt("papers_request_code", 4);
                fragment.bundle.putBoolean("ingredient_links_editor_mode", true);
                fragment.bundle.putString("non_specific", "Ingredient References");
                fragment.helper.setArguments(fragment.bundle);
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(1, fragment));
                }
                break;
        }
    }
}
