/*
 * Click handler that calls OnePaperFragment's showHoldToGoogleHint while its fabHidden flag is
 * false. When the flag is true, a click does nothing.
 */
package app.ui;

import android.view.View;

public final class ContentClickListener implements View.OnClickListener {
    public final OnePaperFragment fragment;

    public ContentClickListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnePaperFragment fragment = this.fragment;
        if (!fragment.fabHidden) {
            fragment.showHoldToGoogleHint();
        }
    }
}
