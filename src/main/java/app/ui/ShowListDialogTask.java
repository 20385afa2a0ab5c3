/*
 * Runnable that shows a multi-choice dialog of list names. On OK, it hands the ticked choices to
 * AddToListsClickListener together with the names and the name-to-id map.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import garvaria.science.plantsresearch.R;

public final class ShowListDialogTask implements Runnable {
    public final OnePaperFragment fragment;
    public final String[] names;
    public final Map itemsByName;

    public ShowListDialogTask(OnePaperFragment fragment, String[] names, TreeMap itemsByName) {
        this.fragment = fragment;
        this.names = names;
        this.itemsByName = itemsByName;
    }

    @Override
    public void run() {
        String[] types = OnePaperFragment.speciesTypes;
        // checks is shared: the same list instance goes to MultiChoiceCollector and to
        // AddToListsClickListener, so the OK handler sees what the collector records.
        ArrayList checks = new ArrayList<>();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder
                (this.fragment.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.add_to_lists_);
        MultiChoiceCollector collector = new MultiChoiceCollector(checks);
        String[] names = this.names;
        // A null checked array starts every item unticked.
        builder.setMultiChoiceItems(names, null, collector);
        builder.setPositiveButton(R.string.dialog_ok,
                new AddToListsClickListener
                        (this.fragment, checks,
                                names, this.itemsByName));
        builder.setNegativeButton(R.string.dialog_cancel,
                new EmptyDialogListener());
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}
