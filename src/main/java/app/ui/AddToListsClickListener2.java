/*
 * Opens a multi-choice dialog listing the user's lists so the selected papers can be added to
 * them. It reads every list from the host's review loader and builds a parallel array of names for
 * the dialog rows plus a name-to-id map. Both go to the OK button's listener, together with a
 * selection list.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.TreeMap;

import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.R;

public final class AddToListsClickListener2 implements View.OnClickListener {
    public final PapersFragment host;

    public AddToListsClickListener2(PapersFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        PapersFragment host = this.host;
        // The loader is opened before getUserLists reads from it.
        host.reviewLoader.open();
        // Clearing the host's selection first makes the dialog start with nothing chosen.
        host.selectedPapers.clear();
        TreeMap map = new TreeMap<>();
        ArrayList list = host.reviewLoader.getUserLists();
        // names[i] is the i-th list's name, so a row index in the dialog maps back to a name and,
        // through the map, to an id.
        String[] names = new String[list.size()];
        int index = 0;
        for (UserList listItem : (ArrayList<UserList>) list) {
            String name = listItem.getUserListName();
            long id = listItem.getId();
            names[index] = name;
            // Keyed by name, so two lists with the same name keep only the later id.
            map.put(name, id);
            index++;
        }
        // The same list object goes to the multi-choice listener and the OK listener.
        ArrayList selected = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.add_to_lists_);
        builder.setMultiChoiceItems(names, null, new MultiChoiceListener(selected));
        builder.setPositiveButton(R.string.dialog_ok, new SelectIngredientsListener(host, selected, names, map));
        builder.setNegativeButton(R.string.dialog_cancel, new CancelDialogClickListener());
        builder.create().show();
    }
}
