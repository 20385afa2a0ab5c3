/*
 * Click handler on the one-paper screen that shows the hold-to-google hint only while the fab is
 * not hidden. Both switch branches do the same thing, so mode 0 and every other mode value act
 * alike.
 */
package app.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final int mode;
    private final OnePaperFragment fragment;

    RetryClickListener(OnePaperFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (!fragment.fabHidden)
                    fragment.showHoldToGoogleHint();
                break;
            default:
                if (!fragment.fabHidden)
                    fragment.showHoldToGoogleHint();
        }
    }
}
