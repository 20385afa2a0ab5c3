package app.refresh;

import app.ui.OneListFragment;

/**
 * Runs one UI step picked by task. Case 2 follows the deletion of the shown list: the list screen
 * is left, back to the lists.
 */
public final class ListRefreshTask implements Runnable {
    public final int task;
    public final OneListFragment fragment;

    public ListRefreshTask(int task, OneListFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 2:
                if (fragment.getActivity() != null) {
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
        }
    }
}
