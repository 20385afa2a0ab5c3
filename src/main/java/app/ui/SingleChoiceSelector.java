/*
 * Single-choice listener that stores the tapped entry of the IngredientsFragment's
 * fifthCategoryItems as its selectedName.
 */
package app.ui;

import android.content.DialogInterface;

public final class SingleChoiceSelector implements DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public SingleChoiceSelector(IngredientsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the row index and must lie within fifthCategoryItems; 2 picks the third entry.
        this.owner.selectedName = this.owner.fifthCategoryItems[which];
    }
}
