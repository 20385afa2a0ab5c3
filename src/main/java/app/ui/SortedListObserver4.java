package app.ui;

import androidx.lifecycle.r_2;

import java.util.Comparator;
import java.util.List;

import model.Ingredient;

public final class SortedListObserver4 implements r_2 {
    public final IngredientsFragment fragment;

    public SortedListObserver4(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void a(Object obj) {
        List<Ingredient> list = (List) obj;
        IngredientsFragment fragment2 = this.fragment;
        fragment2.pendingIngredients = list;
        // Sorting is in place, so the emitted list itself is reordered. A null emission is stored
        // but leaves pendingSorted unchanged.
        if (list != null) {
            list.sort(Comparator.comparing(Ingredient::name));
            fragment2.pendingSorted = true;
        }
    }
}
