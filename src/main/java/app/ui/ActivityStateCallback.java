package app.ui;

import callbacks.ActionCallback;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Action callback that reads the static MainActivity.DEFAULT_VALUE and writes nothing.
 */
public final class ActivityStateCallback implements ActionCallback {
    public ActivityStateCallback() {
        super();
    }

    @Override
    public final void onAction() {
        int state = MainActivity.DEFAULT_VALUE;
    }
}
