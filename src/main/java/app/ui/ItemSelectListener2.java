/*
 * List-dialog item handler that records the chosen entry. The clicked index picks from
 * secondCategoryItems, so index 2 stores the third item as selectedName.
 */
package app.ui;

import android.content.DialogInterface;

final class ItemSelectListener2 implements DialogInterface.OnClickListener {
    private final IngredientsFragment fragment;

    ItemSelectListener2(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.selectedName = fragment.secondCategoryItems[which];
    }
}
