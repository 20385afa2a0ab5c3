/*
 * Long-press handler that reads the ingredient's saved plant parts, a semicolon-separated list of
 * indices into plantParts, into a checked array and a list of chosen indices. For editable recipes
 * these feed a multi-choice dialog whose save button goes to SavePartsClickListener. For protected
 * recipes only a notice is shown.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;

/**
 * Enables selection of plant parts (e.g., leaves, stem)
 * to specify how an ingredient participates in a preparation.
 */
public final class SpecifyPartsLongClickListener implements View.OnLongClickListener {
    private final OneIngredientFragment fragment;

    public SpecifyPartsLongClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onLongClick(View view) {
        fragment.vibrate();
        fragment.backgroundTaskHelper.open();
        ArrayList selectedParts = new ArrayList();
        // One flag per plant part name; all flags stay false until the saved string sets them.
        boolean[] isSelected = new boolean[fragment.plantParts.length];
        fragment.notes = fragment.pendingIngredient.getIngredientPlantParts();
        if (fragment.notes != null && fragment.notes.length() >= 1) {
            // For example, a saved 1;3 with five part names marks positions 1 and 3 and puts 1 and
            // 3 into selectedParts.
            String[] partIndices = fragment.notes.split(";");
            for (int i = 0; i < partIndices.length; i++) {
                int index = Integer.parseInt(partIndices[i]);
                // Indices outside 0 to plantParts.length - 1 are skipped, so the flag array is
                // never indexed out of range.
                if (index < fragment.plantParts.length && index > -1) {
                    isSelected[index] = true;
                    selectedParts.add(index);
                }
            }
        }

        // Recipe types 0 and 1 are protected and cannot be edited
        if (fragment.recipeType != 0 && fragment.recipeType != 1) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            // notes is emptied here because SavePartsClickListener appends the new indices to it.
            fragment.notes = "";
            dialogBuilder.setTitle(R.string.specify_parts);
            // The same selectedParts list goes to the selector and to the save listener, so Save
            // reads that list as it stands when tapped.
            dialogBuilder.setMultiChoiceItems(fragment.plantParts, isSelected, new MultiChoiceSelector(selectedParts));
            dialogBuilder.setPositiveButton(R.string.save_and_next, new SavePartsClickListener(fragment, selectedParts));
            dialogBuilder.setNegativeButton(R.string.dialog_cancel, new NoOpDialogListener());
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            dialogBuilder.setTitle(fragment.getResources().getString(R.string.protected_recipe));
            dialogBuilder.setMessage(fragment.getResources().getString(R.string.protected_ingredient_message));
            dialogBuilder.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new DismissClickListener());
            dialogBuilder.setCancelable(true);
            dialogBuilder.create();
            dialogBuilder.show();
        }

        return true;
    }
}
