/*
 * Opens the detail screen for a tapped user list. The clicked list comes from either all lists or
 * only visible ones, chosen by showHiddenLists, so position must index that same list. The
 * resolved description, name, id and -1 for ingredient and recipe ids are put into savedState,
 * which becomes the arguments of the shared list fragment before it is shown.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.R;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final ListsFragment fragment;

    public ListItemClickListener(ListsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListsFragment frag = fragment;
        List<UserList> items = frag.showHiddenLists ? frag.allLists : frag.visibleLists;
        UserList clickedItem = items.get(position);
        String listItemTitle = clickedItem.getUserListName();
        String listItemDescription = clickedItem.getUserListDescription();
        long itemId = clickedItem.getId();
        String description;
        // Rules: a null description gives the new-list text; the favorites text on any list other
        // than id 1 is replaced by the generic text; otherwise id 1 shows the favorites text,
        // other ids below 40 the generic text, and ids of 40 or more keep their own. Example: id
        // 45 with its own text keeps it, id 12 shows the generic text.
        if (listItemDescription == null) {
            description = frag.getResources().getString(R.string.new_list_null_description);
        }
        else if (itemId != 1L && listItemDescription.equals(frag.getResources().getString(R.string.favorites_description))) {
            description = frag.getResources().getString(R.string.custom_list_generic_description);
        }
        else {
            if (itemId == 1L) {
                description = frag.getResources().getString(R.string.favorites_description);
            }
            else if (itemId < 40L) {
                description = frag.getResources().getString(R.string.custom_list_generic_description);
            }
            else {
                description = listItemDescription;
            }
        }
        fragment.fragmentManager= frag.requireActivity().getSupportFragmentManager();
        fragment.savedState.putString("list_name", listItemTitle);
        fragment.savedState.putLong("list_id", itemId);
        fragment.savedState.putLong("ingredient_ID", -1);
        fragment.savedState.putLong("recipe_ID", -1);
        fragment.savedState.putString("list_description", description);
        fragment.listsHelper.setArguments(fragment.savedState);
        fragment.showFragment(fragment.listsHelper, "OneListFragment",
                "ONE_LIST_TRANSACTION");
    }
}
