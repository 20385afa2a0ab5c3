package app.ui;

import androidx.lifecycle.r_2;

import java.util.Comparator;
import java.util.List;

import model.Ingredient;

public final class SortedNotesObserver implements r_2 {
    public final IngredientsFragment fragment;

    public SortedNotesObserver(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void a(Object obj) {
        List<Ingredient> list = (List) obj;
        IngredientsFragment fragment2 = this.fragment;
        fragment2.filteredIngredients = list;
        // Sorting is in place, so the emitted list itself is reordered. A null emission is stored
        // but leaves askedPreparation unchanged.
        if (list != null) {
            list.sort(Comparator.comparing(Ingredient::name));
            fragment2.askedPreparation = true;
        }
    }
}
