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

    /**
     * Runs on the UI thread. checks and names go both to the collector and to the OK listener, so
     * dialog positions refer to the same names.
     */
    @Override
    public void run() {
        String[] types = OnePaperFragment.speciesTypes;
        ArrayList checks = new ArrayList<>();
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2
                (this.fragment.h(), R.style.RoundedAlertDialogTheme);
        builder.j(R.string.add_to_lists_);
        MultiChoiceCollector collector = new MultiChoiceCollector(checks);
        String[] names = this.names;
        builder.d(names, null, collector);
        builder.g(R.string.dialog_ok,
                new AddToListsClickListener
                        (this.fragment, checks,
                                names, this.itemsByName));
        builder.e(R.string.dialog_cancel,
                new EmptyDialogListener());
        androidx.appcompat.app.d_2 dialog = builder.a();
        dialog.show();
    }
}
