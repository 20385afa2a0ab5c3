/*
 * Lifecycle observer that stores each emitted list as the fragment's ingredientEntries. It keeps
 * the emitted list object itself rather than a copy and refreshes no view.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PaperListObserver implements Observer {
    public final IngredientsFragment host;
    public PaperListObserver(IngredientsFragment ingredientsFragment) { this.host = ingredientsFragment; }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (this.host.ingredientEntries == null) {
            this.host.ingredientEntries = list;
        }
        this.host.ingredientEntries = list;
    }
}
