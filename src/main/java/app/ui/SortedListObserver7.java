/*
 * LiveData observer that stores the delivered ingredient list on the fragment, then sorts it and
 * sets askedQuantity.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.Comparator;
import java.util.List;

final class SortedListObserver7 implements Observer {
    private final IngredientsFragment fragment;

    SortedListObserver7(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        List loadedIngredients = (List) obj;

        fragment.addedIngredients = loadedIngredients;

        if (loadedIngredients != null) {
            // The list is sorted in place, so addedIngredients, which holds the same object, ends
            // up sorted too. A null list is stored but not sorted or flagged.
            loadedIngredients.sort(Comparator.comparing(new FunctionAdapter(0)));
            fragment.askedQuantity = true;
        }
    }
}
