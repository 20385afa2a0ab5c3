package app.work;

import app.ui.DeferredActionTask;
import app.ui.IngredientsFragment;

/**
 * Background step of the ingredient wizard. Case 1 stores the quantity typed for the new
 * ingredient, then shows the "ingredient updated" message on the UI thread.
 */
public final class DelayedIngredientsTask implements Runnable {
    public final int task;
    public final IngredientsFragment fragment;

    public DelayedIngredientsTask(int task, IngredientsFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 1:
                fragment.loader.setIngredientQuantity(fragment.selectedItemId, fragment.quantityInput, fragment.currentDate());
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(0, fragment));
                }
                break;
        }
    }
}
