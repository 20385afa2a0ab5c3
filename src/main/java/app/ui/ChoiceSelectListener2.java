/*
 * Dialog click handler that takes the tapped row index, looks it up in the owner's fourth category
 * item array and stores that string as the owner's selected name.
 */
package app.ui;

import android.content.DialogInterface;

/** Stores the chosen category name */
public final class ChoiceSelectListener2 implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ChoiceSelectListener2(IngredientsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index must lie within fourthCategoryItems; for example, which = 2 stores the third
        // entry.
        owner.selectedName = owner.fourthCategoryItems[which];
    }
}
