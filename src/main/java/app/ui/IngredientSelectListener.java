/*
 * Tap handler for ingredient rows. It first records the tapped ingredient, its position and its
 * two ids on the fragment, then chooses one of three paths from deleteModeOn and
 * deleteModeStarted. Outside delete mode the work is posted to the background handler. In a
 * started delete mode the row is removed at once; otherwise a dialog is shown. Recipe types 0 and
 * 1 block removal on both delete paths.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.adapters.IngredientAdapter;
import garvaria.science.plantsresearch.Ingredient;

import garvaria.science.plantsresearch.R;

/**
 * Handles taps on ingredient rows,
 * behaving differently in normal vs. delete mode.
 */
public final class IngredientSelectListener implements IngredientAdapter.ItemActionListener<Ingredient> {
    private final IngredientsFragment fragment;

    public IngredientSelectListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void selectIngredient(int id) {
        // The id parameter is used as a list position, both to read the ingredient and as
        // selectedPosition.
        Ingredient selected = fragment.ingredients.get(id);
        fragment.selectedIngredient = selected;
        fragment.selectedPosition = id;
        fragment.tempId = selected.getId();
        fragment.typeId = selected.getIngredientID();
        if (!fragment.deleteModeOn) {
            fragment.backgroundHandler.post(new RunnableTask(0, fragment));
        } else if (fragment.deleteModeStarted) {
            // Recipe types 0 and 1 are protected; their ingredients cannot be deleted
            if (fragment.recipeType != 0 && fragment.recipeType != 1) {
                // The fragment's selectIngredient runs before the row leaves the adapter list. The
                // two notify calls then animate one removal and rebind the rows that moved up; for
                // example, removing position 2 of 6 rows leaves 5, so 5 - 2 = 3 rows are rebound,
                // positions 2 to 4.
                fragment.selectIngredient();
                fragment.ingredientAdapter.ingredients.remove(fragment.selectedPosition);
                fragment.ingredientAdapter.notifyItemRangeRemoved(fragment.selectedPosition, 1);
                fragment.ingredientAdapter.notifyItemRangeChanged(fragment.selectedPosition, fragment.ingredientAdapter.getItemCount() - fragment.selectedPosition);
            } else {
                Snackbar snackbar = Snackbar.make(fragment.getActivity().findViewById(android.R.id.content),
                        fragment.getResources().getString(R.string.protected_recipe),
                        Snackbar.LENGTH_SHORT);
                snackbar.setAction("Action", null);
                // The snackbar spans the full width.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        } else {
            AlertDialog.Builder dialogBuilder;
            if (fragment.recipeType != 0 && fragment.recipeType != 1) {
                // Confirm ingredient deletion with dialog
                dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                        R.style.RoundedAlertDialogTheme);
                dialogBuilder.setTitle(R.string.delete_ingredient);
                dialogBuilder.setMessage(R.string.delete_ingredient_text);
                // The three buttons go to separate listeners; only the cancel listener is built
                // without the fragment.
                dialogBuilder.setPositiveButton(R.string.dialog_ok, new RemoveItemDialogListener(fragment));
                dialogBuilder.setNegativeButton(R.string.dialog_cancel, new DismissDialogListener1());
                dialogBuilder.setNeutralButton(R.string.session, new DeleteSessionListener(fragment));
            } else {
                // Protected recipe: only inform the user
                dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                        R.style.RoundedAlertDialogTheme);
                dialogBuilder.setTitle(R.string.protected_recipe);
                dialogBuilder.setMessage(R.string.protected_ingredient_delete_message);
                dialogBuilder.setPositiveButton(R.string.dialog_ok, new DismissClickListener5());
            }
            // The built dialog is kept in currentDialog, so the fragment holds a handle to the one
            // now showing.
            fragment.currentDialog = dialogBuilder.create();
            fragment.currentDialog.show();
        }
    }
}
