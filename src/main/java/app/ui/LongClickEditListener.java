package app.ui;

import android.view.View;

/**
 * Opens the automatic specification dialog after a long press.
 */
public final class LongClickEditListener implements View.OnLongClickListener {
    private final OneResultFragment fragment;

    public LongClickEditListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true consumes the press, so no ordinary click follows it.
        fragment.showAutomaticSpecificationDialog();
        return true;
    }
}
