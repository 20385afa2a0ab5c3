/*
 * Observer that stores the emitted ingredient list on IngredientsFragment as deletedIngredients
 * and sorts it in place by ingredient name.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

public final class SortedListObserver5 implements Observer {

    public final IngredientsFragment fragment;

    public SortedListObserver5(IngredientsFragment ingredientsFragment) {

        this.fragment = ingredientsFragment;

    }

    @Override

    public final void onChanged(Object object) {
        List sortedIngredients = (List) object;
        IngredientsFragment me = this.fragment;
        // The field holds the same list object that is sorted below, so it ends up sorted too; a
        // null list is stored as null.
        me.deletedIngredients = sortedIngredients;
        // Sorting uses String natural order through FunctionAdapter kind 0, so it is
        // case-sensitive: "Basil" comes before "aloe".
        if (sortedIngredients != null) {
            /*
             * SORT INGREDIENT NAMES ALPHABETICALLY
             */
            sortedIngredients.sort(Comparator.comparing(new FunctionAdapter(0)));
            // editingQuantity is set only when the list is non-null.
            me.editingQuantity = true;
        }
    }

}
