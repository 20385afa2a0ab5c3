/*
 * Click handler that calls showNoOptions on the paper fragment only while fabHidden is false;
 * otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

public final class ProceedClickListener implements View.OnClickListener {
    public final OnePaperFragment target;

    public ProceedClickListener(OnePaperFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (!target.fabHidden) {
            target.showNoOptions();
        }
    }
}
