/*
 * Click handler for a paper screen whose action code picks the message: 0 shows the no-options
 * notice and any other code the hold-to-search hint, and neither shows while fabHidden is set.
 */
package app.ui;

import android.view.View;

public final class SwitchActionClickListener implements View.OnClickListener {
    public final int action;
    public final OnePaperFragment fragment;

    public SwitchActionClickListener(OnePaperFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                if (!fragment.fabHidden) {
                    fragment.showNoOptions();
                }
                break;
            default:
                if (!fragment.fabHidden) {
                    fragment.showHoldToGoogleHint();
                }
                break;
        }
    }
}
