/*
 * Runnable that does one of two jobs on an ingredients fragment, chosen by the mode set at
 * construction. The list-building branch reads user lists from the fragment's loader and fills the
 * fragment's name array and name-to-id map in the loader's order. It also resets selectedListId to
 * 0. The other branch reports an update through a snackbar.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.TreeMap;

import garvaria.science.plantsresearch.UserList;

public final class SwitchTaskRunnable implements Runnable {
    public final int mode;
    public final IngredientsFragment owner;

    public SwitchTaskRunnable(IngredientsFragment ingredientsFragment, int i) {
        this.mode = i;
        this.owner = ingredientsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        IngredientsFragment ingredientsFragment = this.owner;
        // Mode 0 rebuilds the list names and the name-to-id index; any other mode refreshes the list.
        switch (i) {
            case 0:
                int i2 = IngredientsFragment.NONE;
                // A TreeMap keeps names sorted. Two lists with the same name keep only the later
                // id: for example, "Herbs"→4 followed by "Herbs"→9 leaves "Herbs"→9 in the map,
                // while listNames still holds "Herbs" twice.
                ingredientsFragment.listIdsByName = new TreeMap();
                ingredientsFragment.ingredientNames = ingredientsFragment.loader.getUserLists();
                // The array is sized to the loaded list, so the counter fills each slot exactly
                // once.
                ingredientsFragment.listNames = new String[ingredientsFragment.ingredientNames.size()];
                ingredientsFragment.selectedListId = 0L;
                int i3 = 0;
                // The loop requires the loader's result to be an ArrayList of UserList.
                for (UserList listItem : (ArrayList<UserList>) ingredientsFragment.ingredientNames) {
                    String str = listItem.getUserListName();
                    long j = listItem.getId();
                    ingredientsFragment.listNames[i3] = str;
                    ingredientsFragment.listIdsByName.put(str, Long.valueOf(j));
                    i3++;
                }
                break;
            default:
                int i4 = IngredientsFragment.NONE;
                ingredientsFragment.showUpdatedSnackbar();
                // INVISIBLE hides the bar but keeps its space.
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
