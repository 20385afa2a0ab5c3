/*
 * Click handler tied to a OnePaperFragment. Whatever mode it was built with, a click calls
 * showNoOptions only while the fragment's fabHidden flag is false, and does nothing otherwise.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int mode;
    public final OnePaperFragment fragment;

    public ActionClickListener2(OnePaperFragment onePaperFragment, int i) {
        this.mode = i;
        this.fragment = onePaperFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        OnePaperFragment onePaperFragment = this.fragment;
        // Both branches run the same check, so the mode value does not change the outcome of a
        // click.
        switch (i) {
            case 0:
                if (!onePaperFragment.fabHidden) {
                    onePaperFragment.showNoOptions();
                    return;
                }
                return;
            default:
                if (!onePaperFragment.fabHidden) {
                    onePaperFragment.showNoOptions();
                    return;
                }
                return;
        }
    }
}
