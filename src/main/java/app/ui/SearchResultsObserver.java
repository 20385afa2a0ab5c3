/*
 * Observer that stores each emitted list on the ingredient fragment as references, replacing any
 * earlier value; a null emission sets it to null.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class SearchResultsObserver implements Observer {
    public final OneIngredientFragment fragment;

    public SearchResultsObserver(OneIngredientFragment oneIngredientFragment) {
        this.fragment = oneIngredientFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast is unchecked, so a value that is not a List throws ClassCastException.
        List list = (List) obj;
        OneIngredientFragment fragment2 = this.fragment;
        List list2 = fragment2.references;
        if (list2 == null) {
            fragment2.references = list;
        }
        fragment2.references = list;
    }
}
