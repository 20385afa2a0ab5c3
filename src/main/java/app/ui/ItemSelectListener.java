/*
 * List-dialog item handler that stores the clicked entry of firstCategoryItems as the ingredients
 * fragment's selectedName.
 */
package app.ui;

import android.content.DialogInterface;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public ItemSelectListener(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        IngredientsFragment fragment2 = this.fragment;
        String[] strArr = fragment2.firstCategoryItems;
        // i must index firstCategoryItems, which DeferredTask fills from savedIngredients; an
        // index past its end throws.
        fragment2.selectedName = strArr[i];
    }
}
