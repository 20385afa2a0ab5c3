/*
 * Runnable that runs one of two startup steps on the main activity, chosen by the action code
 * fixed at construction.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import garvaria.science.plantsresearch.SerialDataWrapper;
import support.StartupHelper;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int action;

    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity activity = this.activity;
        // Action 0 shows the plants fragment; any other value goes through StartupHelper.
        switch (action) {
            case 0: {
                // The recent counts go into the plants fragment's arguments, wrapped as a
                // serializable, before the fragment is swapped in.
                activity.plantsArgs.putSerializable("newly_added_counter_dictionary", new SerialDataWrapper(activity.recentCounts));
                activity.plantsFragment.setArguments(activity.plantsArgs);
                activity.replaceFragment(activity.plantsFragment, "PlantsFragment", "PLANTS_TRANSACTION");
                // Both loading indicators are hidden only after the swap.
                activity.loadingLabel.setVisibility(View.INVISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
                // Delayed task 1 runs half a second after the swap; new Handler() binds to the
                // looper of the thread calling run.
                new Handler().postDelayed(new DelayedActivityTask(1, activity), 500L);
                return;
            }
            default: {
                StartupHelper.start(activity, new ActivityStateCallback());
                return;
            }
        }
    }
}
