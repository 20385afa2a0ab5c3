/*
 * Long-press handler on the ingredient screen: after a vibration it either refuses editing with an
 * information dialog or opens a dialog to change the ingredient's quantity. Recipe types 0 and 1
 * count as protected and get only an OK dialog. Any other type gets an editor prefilled with the
 * current quantity, whose save button hands the EditText to SaveTextDialogListener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;


import garvaria.science.plantsresearch.R;

public final class IngredientLongClickListener3 implements View.OnLongClickListener {

    public final OneIngredientFragment fragment;

    public IngredientLongClickListener3(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        OneIngredientFragment fragment = this.fragment;

        fragment.vibrate();

        // open() is called on every long press, before either dialog, including the protected one.
        fragment.backgroundTaskHelper.open();
        String itemQuantity = fragment.pendingIngredient.getIngredientQuantity();

            if (fragment.recipeType == 0 || fragment.recipeType == 1) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
                String message = fragment.getResources().getString(R.string.protected_recipe);
                builder.setTitle(message);
                builder.setMessage(fragment.getResources().getString(R.string.protected_ingredient_message));
                builder.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new ProtectedRecipeOkListener());
                builder.setCancelable(true);
                builder.create();
                builder.show();
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
                String message2 = fragment.getResources().getString(R.string.edit_ingredient_quantity);
                builder2.setTitle(message2);
                // Inflated with the fragment view as the parent for layout params but not
                // attached, because the dialog takes the view.
                View inflate = LayoutInflater.from(fragment.getContext()).inflate(R.layout.edit_ingredient_quantity, (android.view.ViewGroup) fragment.getView(), false);
                EditText editText = inflate.findViewById(R.id.input);
                editText.setText(itemQuantity);
                builder2.setView(inflate);
                builder2.setPositiveButton(fragment.getResources().getString(R.string.save_and_next), new SaveTextDialogListener(fragment, editText));
                builder2.setNegativeButton(android.R.string.cancel, new DismissListener3());
                builder2.show();
            }

        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

}
