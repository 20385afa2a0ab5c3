/*
 * Click handler that queues ActivityPostRunnable with code 1 on the paper fragment's background
 * handler instead of doing the work inside the click.
 */
package app.ui;

import android.view.View;

public final class EditorClickListener implements View.OnClickListener {

    public final OnePaperFragment fragment;

    public EditorClickListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.backgroundHandler.post(new ActivityPostRunnable(this.fragment, 1));
    }
}
