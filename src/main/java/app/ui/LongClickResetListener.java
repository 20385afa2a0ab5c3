/*
 * On a long press, gives short vibration feedback and opens the fragment's edit-author dialog.
 */
package app.ui;

import android.view.View;

public final class LongClickResetListener implements View.OnLongClickListener {
    private final OneRecipeFragment fragment;

    public LongClickResetListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onLongClick(View view) {
        fragment.vibrateShort();
        fragment.showEditAuthorDialog();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
