/*
 * LiveData observer on the recipes screen that stores each delivered list as recipeEntries. It
 * replaces any earlier list by reference, without copying.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

final class PlantListObserver4 implements Observer {
    private final RecipesFragment fragment;

    PlantListObserver4(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        List plantIds = (List) obj;

        if (fragment.recipeEntries == null)
            fragment.recipeEntries = plantIds;

        fragment.recipeEntries = plantIds;
    }
}
