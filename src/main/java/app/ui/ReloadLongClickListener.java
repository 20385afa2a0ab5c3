/*
 * Long-press handler that opens the result fragment's automatic specification dialog and returns
 * true, so the press counts as handled.
 */
package app.ui;

import android.view.View;

public final class ReloadLongClickListener implements View.OnLongClickListener {

    public final OneResultFragment owner;

    public ReloadLongClickListener(OneResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showAutomaticSpecificationDialog();
        return true;
    }
}
