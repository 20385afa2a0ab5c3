package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import garvaria.science.plantsresearch.R;

/**
 * On a long press, recipes of type 0 or 1 get a read-only notice. Any other type gets a dialog to
 * edit the ingredient's quantity.
 */
public final class IngredientLongClickListener3 implements View.OnLongClickListener {

    public final OneIngredientFragment fragment;

    public IngredientLongClickListener3(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        OneIngredientFragment fragment = this.fragment;

        fragment.vibrate2();

        fragment.backgroundTaskHelper.open();
        String itemQuantity = fragment.pendingIngredient.quantity;

            // Types 0 and 1 are protected and offer no edit path.
            if (fragment.recipeType == 0 || fragment.recipeType == 1) {
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(fragment.h(), R.style.RoundedAlertDialogTheme);
                String message = fragment.o().getString(R.string.protected_recipe);
                AlertController.b_2 params = builder.a;
                params.d = message;
                params.f = fragment.o().getString(R.string.protected_ingredient_message);
                builder.h(fragment.o().getString(R.string.dialog_ok), new ProtectedRecipeOkListener());
                params.m = true;
                builder.a();
                builder.k();
            } else {
                androidx.appcompat.app.d_2.a_2 builder2 = new androidx.appcompat.app.d_2.a_2(fragment.h(), R.style.RoundedAlertDialogTheme);
                String message2 = fragment.o().getString(R.string.edit_ingredient_quantity);
                AlertController.b_2 params2 = builder2.a;
                params2.d = message2;
                View inflate = LayoutInflater.from(fragment.l()).inflate(R.layout.edit_ingredient_quantity, fragment.T, false);
                EditText editText = inflate.findViewById(R.id.input);
                // The field is prefilled with the current quantity.
                editText.setText(itemQuantity);
                params2.s = inflate;
                // The listener gets the EditText itself so it reads the value when Save is
                // pressed.
                builder2.h(fragment.o().getString(R.string.save_and_next), new QuantitySaveListener(fragment, editText));
                builder2.e(android.R.string.cancel, new QuantityCancelListener());
                builder2.k();
            }

        // Returning true marks the long press as handled.
        return true;
    }

}
