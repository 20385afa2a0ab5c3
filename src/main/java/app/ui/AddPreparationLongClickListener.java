/*
 * Handles a long press on an ingredient view by vibrating, calling the owner's
 * backgroundTaskHelper.open(), and then showing one of two dialogs chosen by owner.recipeType. For
 * any type other than 0 and 1, it shows a text field prefilled with owner.preparation, and its
 * positive button passes that field to SaveNoteListener. For types 0 and 1, it shows a
 * protected-recipe notice with only an OK button.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class AddPreparationLongClickListener implements View.OnLongClickListener {

    public final OneIngredientFragment owner;


    public AddPreparationLongClickListener(OneIngredientFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onLongClick(View v) {

        owner.vibrate();
        owner.backgroundTaskHelper.open();

        androidx.appcompat.app.AlertDialog.Builder alertBuilder;
        // Only types outside 0 and 1 reach the editor; for example, recipeType 2 gets the text
        // field, while 0 or 1 get the notice.
        if ((owner.recipeType != 0) && (owner.recipeType != 1)) {
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(owner
                    .requireContext());
            alertBuilder.setTitle(owner.getResources().getString(R
                    .string.add_preparation));
            alertBuilder.setMessage(owner.getResources().getString(R
                    .string.add_preparation_message));

            // Inflate the input field for the preparation
            LayoutInflater li = LayoutInflater.from(owner.getContext());
            // The fragment view is passed as parent with attachToRoot false, so the field gets
            // proper layout params without being added to that view; the dialog hosts it instead.
            View promptView = li.inflate(R.layout
                    .edit_ingredient_preparation, (ViewGroup) owner.getView(), false);
            final EditText input = promptView.findViewById(R.id.input);
            input.setText(owner.preparation);

            // Build dialog
            alertBuilder.setView(promptView);
            alertBuilder.setPositiveButton((owner.getResources().getString(R
                    .string.save_and_next)), new SaveNoteListener(owner, input));
            alertBuilder.setNegativeButton(R.string.dialog_cancel, new CancelDialogListener6());

        } else {
            alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(owner
                    .requireActivity(), R.style.AlertDialogTheme);
            alertBuilder.setTitle(owner.getResources().getString(R
                    .string.protected_recipe));

            alertBuilder.setMessage(owner.getResources().getString(R
                    .string.protected_ingredient_message));

            alertBuilder.setPositiveButton((owner.getResources().getString(R
                    .string.dialog_ok)), new DismissDialogListener3());

            alertBuilder.setCancelable(true);

            alertBuilder.create();

        }
        alertBuilder.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
