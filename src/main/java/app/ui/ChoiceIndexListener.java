/*
 * Records a choice from a list dialog by copying the clicked entry of the ingredients fragment's
 * eighthCategoryItems array into its selectedName field.
 */
package app.ui;

import android.content.DialogInterface;

public final class ChoiceIndexListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public ChoiceIndexListener(IngredientsFragment ingredientsFragment) {

        this.fragment = ingredientsFragment;

    }

    @Override

    public final void onClick(DialogInterface dialog, int index) {
        IngredientsFragment me = this.fragment;
        // The clicked row index is used directly, so the dialog's rows must follow the array's
        // order and stay within its bounds.
        me.selectedName = me.eighthCategoryItems[index];
    }

}
