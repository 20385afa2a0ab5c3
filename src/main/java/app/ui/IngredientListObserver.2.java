package app.ui;

import java.util.List;

/**
 * Stores each emitted ingredient list on the fragment and schedules background work.
 */
public final class IngredientListObserver implements androidx.lifecycle.Observer {
    public final OneRecipeFragment fragment;

    public IngredientListObserver(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List list = (List) obj;
        OneRecipeFragment fragment = this.fragment;
        if (fragment.ingredientAdapter == null) {
            fragment.ingredients = list;
        }
        fragment.ingredients = list;
        // DispatchRunnable mode 4 is posted on every emission, even while ingredientAdapter is
        // still null.
        fragment.backgroundHandler.post(new DispatchRunnable(4, fragment));
    }
}
