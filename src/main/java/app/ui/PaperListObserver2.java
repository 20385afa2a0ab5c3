/*
 * Pushes each observed ingredient list into the host and its adapter. An empty list outside
 * instruction mode 1 clears initialized and shows the no-ingredients dialog after 400 ms.
 * Otherwise the list is reversed and, while initialized is set, a slide-in runs before the next
 * draw.
 */
package app.ui;

import android.os.Handler;

import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import app.adapters.IngredientAdapter;
import garvaria.science.plantsresearch.Ingredient;

public final class PaperListObserver2 implements Observer {
    public final IngredientsFragment host;

    public PaperListObserver2(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object o) {
        List list = (List) o;
        IngredientsFragment host = this.host;
        if (host.ingredients == null) {
            host.ingredients = list;
        }
        // Stored by reference, so the reverse below reorders the observed list object itself.
        host.ingredients = list;
        // In instruction mode 1, an empty list takes the else branch instead of prompting.
        if (list.isEmpty() && host.instructionMode != 1) {
            host.initialized = false;
            new Handler().postDelayed(new NoIngredientsDialogRunnable(this), 400L);
        } else {
            // Show the newest entries first.
            Collections.reverse(host.ingredients);
            if (host.initialized) {
                // Cleared before the listener is added, so the slide-in is hooked once per time
                // initialized is set.
                host.initialized = false;
                host.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ChildSlideInListener(host));
            }
        }
        IngredientAdapter adapter = host.ingredientAdapter;
        List<Ingredient> adapterIngredients = adapter.ingredients;
        // The adapter's own list is refilled rather than replaced, so its reference stays valid.
        adapterIngredients.clear();
        adapterIngredients.addAll(host.ingredients);
        adapter.notifyDataSetChanged();
    }
}
