/*
 * Stores the tapped choice of a single-choice dialog as the fragment's selectedName; i must be a
 * valid index into sixthCategoryItems.
 */
package app.ui;

import android.content.DialogInterface;

public final class SelectItemListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public SelectItemListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.selectedName = fragment.sixthCategoryItems[i];
    }
}
