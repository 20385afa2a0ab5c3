package app.ui;

import garvaria.science.plantsresearch.R;

public final class ListRefreshedToast implements Runnable {
    public final PlantsFragment fragment;

    public ListRefreshedToast(PlantsFragment plantsFragment) {
        this.fragment = plantsFragment;
    }

    @Override
    public final void run() {
        PlantsFragment fragment2 = this.fragment;
        // Shows the message only while getView() is non-null; otherwise this run does nothing.
        if (fragment2.getView() != null) {
            fragment2.showSnackbar(fragment2.getResources().getString(R.string.list_refreshed), "short");
        }
    }
}
