/*
 * Observer that stores the emitted list on the owner, records its size as the article count and
 * then asks the owner to refresh its views.
 */
package app.ui;

import java.util.List;

/** Stores the observed list and its size, then updates the views */
public final class ListSizeObserver implements androidx.lifecycle.Observer {
    public final OneIngredientFragment owner;

    public ListSizeObserver(OneIngredientFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        List papers = (List) o;
        owner.papers = papers;
        if (owner.papers == null) {
            owner.papers = papers;
        }
        // The emitted list must be non-null, since size() is called on it here.
        owner.articleCount = owner.papers.size();
        owner.updateViews();
    }
}
