/*
 * Any long press shows the fragment's no-options message and returns true, consuming the press.
 */
package app.ui;

import android.view.View;

public final class InfoLongClickListener implements View.OnLongClickListener {
    public final OneIngredientFragment fragment;
    public InfoLongClickListener(OneIngredientFragment oneIngredientFragment) { fragment = oneIngredientFragment; }

    @Override
    public final boolean onLongClick(View v) {
        fragment.showNoOptionsMessage();
        return true;
    }
}
