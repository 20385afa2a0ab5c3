/*
 * Long-press handler on the one-result screen that opens the automatic specification dialog and
 * returns true, marking the press as handled.
 */
package app.ui;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
    private final OneResultFragment fragment;

    LongClickListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showAutomaticSpecificationDialog();

        return true;
    }
}
