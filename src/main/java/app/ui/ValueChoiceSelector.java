/*
 * Single-choice listener that stores the tapped entry of the IngredientsFragment's
 * tenthCategoryItems as its selectedName.
 */
package app.ui;

import android.content.DialogInterface;

public final class ValueChoiceSelector implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ValueChoiceSelector(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must index tenthCategoryItems; 0 picks the first entry.
        this.owner.selectedName = this.owner.tenthCategoryItems[which];
    }
}
