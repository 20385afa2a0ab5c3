/*
 * Click listener that forwards every click to OneIngredientFragment.showNoOptionsMessage; the
 * clicked view is ignored.
 */
package app.ui;

import android.view.View;

public final class RefreshClickListener3 implements View.OnClickListener {

    public final OneIngredientFragment fragment;

    public RefreshClickListener3(OneIngredientFragment oneIngredientFragment) {

        this.fragment = oneIngredientFragment;

    }

    @Override

    public final void onClick(View view) {
        this.fragment.showNoOptionsMessage();

    }

}
