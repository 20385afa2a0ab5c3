/*
 * Keeps the host's ingredient pairs in step with the observed data, then posts deferred action 4
 * for the host on its background handler.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ItemsObserver implements Observer {
    public final RecipesFragment host;

    public ItemsObserver(RecipesFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object o) {
        List list = (List) o;
        RecipesFragment host = this.host;
        // A null update keeps the old pairs, but the deferred action is posted anyway.
        if (list != null) {
            host.ingredientPairs = list;
        }
        host.backgroundHandler.post(new DeferredActionTask(4, host));
    }
}
