package app.ui;

import androidx.lifecycle.r_2;

import java.util.List;

public final class SearchResultsObserver implements r_2 {
    public final OneIngredientFragment fragment;

    public SearchResultsObserver(OneIngredientFragment oneIngredientFragment) {
        this.fragment = oneIngredientFragment;
    }

    @Override
    public final void a(Object obj) {
        List list = (List) obj;
        OneIngredientFragment fragment2 = this.fragment;
        List list2 = fragment2.references;
        // Whatever the old value, references ends up as the emitted list, including null.
        if (list2 == null) {
            fragment2.references = list;
        }
        fragment2.references = list;
    }
}
