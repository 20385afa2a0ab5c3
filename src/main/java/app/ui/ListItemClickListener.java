package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.models.ListItem;
import garvaria.science.plantsresearch.R;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final ListsFragment fragment;

    public ListItemClickListener(ListsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListsFragment frag = fragment;
        // Position indexes whichever list is shown, so it must follow the showHiddenLists flag.
        List<ListItem> items = frag.showHiddenLists ? frag.allLists : frag.visibleLists;
        ListItem clickedItem = items.get(position);
        String listItemTitle = clickedItem.name;
        String listItemDescription = clickedItem.description;
        long itemId = clickedItem.id;
        String description;
        // Description rules: null gets the null-description text; an id other than 1 carrying the
        // favorites text gets the generic text.
        if (listItemDescription == null) {
            description = frag.o().getString(R.string.new_list_null_description);
        }
        else if (itemId != 1L && listItemDescription.equals(frag.o().getString(R.string.favorites_description))) {
            description = frag.o().getString(R.string.custom_list_generic_description);
        }
        else {
            // Id 1 always gets the favorites text and ids below 40 the generic text. Example: id
            // 25 with its own text shows the generic one; id 40 shows its own.
            if (itemId == 1L) {
                description = frag.o().getString(R.string.favorites_description);
            }
            else if (itemId < 40L) {
                description = frag.o().getString(R.string.custom_list_generic_description);
            }
            else {
                description = listItemDescription;
            }
        }
        fragment.fragmentManager= frag.U().p();
        fragment.savedState.putString("list_name", listItemTitle);
        fragment.savedState.putLong("list_id", itemId);
        // Both ids are passed as -1 for a list opened from here.
        fragment.savedState.putLong("ingredient_ID", -1);
        fragment.savedState.putLong("recipe_ID", -1);
        fragment.savedState.putString("list_description", description);
        fragment.listsHelper.Y(fragment.savedState);
        fragment.showFragment(fragment.listsHelper, "OneListFragment",
                "ONE_LIST_TRANSACTION");
    }
}
