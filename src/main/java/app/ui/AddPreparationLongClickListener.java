package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/**
 * A long press opens the preparation editor, or an info dialog when the recipe is protected.
 */
public final class AddPreparationLongClickListener implements View.OnLongClickListener {

    public final OneIngredientFragment owner;


    public AddPreparationLongClickListener(OneIngredientFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onLongClick(View v) {

        owner.vibrate2();
        owner.backgroundTaskHelper.v();

        androidx.appcompat.app.d_2.a_2 alertBuilder;
        // recipeType 0 and 1 are protected and get only the info dialog. Every other type gets an
        // editable field prefilled with the current preparation.
        if ((owner.recipeType != 0) && (owner.recipeType != 1)) {
            alertBuilder = new androidx.appcompat.app.d_2.a_2(owner
                    .V());
            alertBuilder.a.d = owner.o().getString(R
                    .string.add_preparation);
            alertBuilder.a.f = owner.o().getString(R
                    .string.add_preparation_message);

            // Inflate the input field for the preparation
            LayoutInflater li = LayoutInflater.from(owner.l());
            // Inflated without attaching to a parent, because the dialog hosts the view.
            View promptView = li.inflate(R.layout
                    .edit_ingredient_preparation, (ViewGroup) owner.T, false);
            final EditText input = promptView.findViewById(R.id.input);
            input.setText(owner.preparation);

            // Build dialog
            alertBuilder.a.s = promptView;
            // Saving hands the input field to SaveNoteListener.
            alertBuilder.h((owner.o().getString(R
                    .string.save_and_next)), new SaveNoteListener(owner, input));
            alertBuilder.e(R.string.dialog_cancel, new CancelDialogListener6());

        } else {
            alertBuilder = new androidx.appcompat.app.d_2.a_2(owner
                    .U(), R.style.AlertDialogTheme);
            alertBuilder.a.d = owner.o().getString(R
                    .string.protected_recipe);

            alertBuilder.a.f = owner.o().getString(R
                    .string.protected_ingredient_message);

            alertBuilder.h((owner.o().getString(R
                    .string.dialog_ok)), new DismissDialogListener3());

            alertBuilder.a.m = true;

            alertBuilder.a();

        }
        alertBuilder.k();
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }

}
