/*
 * Copies the label at the tapped row index from the owner's seventhCategoryItems into its
 * selectedName; an out-of-range index throws.
 */
package app.ui;

import android.content.DialogInterface;

public final class SpinnerSelectionListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment owner;


    public SpinnerSelectionListener(IngredientsFragment owner) {
        this.owner = owner;

    }


    @Override
    public  void onClick(DialogInterface dialog, int which) {

        owner.selectedName = owner.seventhCategoryItems[which];

    }
}
