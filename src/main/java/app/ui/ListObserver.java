/*
 * LiveData observer that stores the latest item list on a OneRecipeFragment, then posts
 * DeferredAction code 2 to its backgroundHandler to rebuild the report summary from it.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {
    public final OneRecipeFragment owner;

    public ListObserver(OneRecipeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        List items = (List)value;
        if(this.owner.sectionItems == null) {
            this.owner.sectionItems = items;
        }

        this.owner.sectionItems = items;
        this.owner.backgroundHandler.post(new DeferredAction(2, this.owner));
    }
}
