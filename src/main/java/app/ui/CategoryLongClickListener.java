package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Long-press handler that either says a built-in recipe is protected or lets the user pick a new
 * category.
 */
public final class CategoryLongClickListener implements View.OnLongClickListener {
    public final RecipeFragment owner;

    public CategoryLongClickListener(RecipeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.vibrateShort();
        // Seeds the pending choice with the recipe's current category. The list preselects it, and
        // saving without a change keeps the same category.
        owner.typeCode = owner.recipe.typeCode;
        int origin = owner.recipe.origin;
        // Built-in recipes (origin 0 or 1) cannot have their category changed
        if (origin == 0 || origin == 1) {
            AlertDialog.Builder protectedBuilder = new AlertDialog.Builder(owner.h(), R.style.RoundedAlertDialogTheme);
            AlertController.AlertParams params = protectedBuilder.a;
            params.d = owner.o().getString(R.string.protected_recipe);
            params.f = owner.o().getString(R.string.protected_recipe_message);
            protectedBuilder.h(owner.o().getString(R.string.dialog_ok), new DismissClickListener2());
            params.m = true;
            protectedBuilder.a();
            protectedBuilder.k();
        } else {
            AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(owner.h(), R.style.RoundedAlertDialogTheme);
            categoryBuilder.j(R.string.choose_category);
            categoryBuilder.i(owner.categoryNames, owner.typeCode, new SelectedIndexListener(owner));
            categoryBuilder.e(R.string.dialog_cancel, new CancelDialogListenerTwo());
            categoryBuilder.g(R.string.save, new UpdateRecipeListener(owner));
            categoryBuilder.a().show();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
