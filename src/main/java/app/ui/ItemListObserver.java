/*
 * Observer that saves each emitted list as the owner ShareRecipeFragment's sectionItems and then
 * posts MultiTaskRunnable action 6 on the owner's backgroundHandler.
 */
package app.ui;

import java.util.List;

public final class ItemListObserver implements androidx.lifecycle.Observer {

    public final ShareRecipeFragment owner;


    public ItemListObserver(ShareRecipeFragment owner) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onChanged(Object list) {

        if (owner.recipe == null) {
            owner.sectionItems = (List) list;
        }
        owner.sectionItems = (List) list;

        owner.backgroundHandler.post(new MultiTaskRunnable(6, owner));
    }
}
