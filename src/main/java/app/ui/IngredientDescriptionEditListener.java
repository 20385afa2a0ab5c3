/*
 * On a long press, vibrates, calls open on backgroundTaskHelper and shows one of two dialogs
 * depending on the recipe type. Recipe types 0 and 1 get a read-only notice with an OK button. Any
 * other type gets an edit dialog prefilled with the pending ingredient's description, whose save
 * button hands the EditText to NoteEditDialogListener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

// Método para ocorrer ao clicar e segurar no botão editar descrição da referência dos ingredientes.
public final class IngredientDescriptionEditListener implements View.OnLongClickListener {
    public final OneIngredientFragment fragment;

    public IngredientDescriptionEditListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        OneIngredientFragment frg = fragment;
        frg.vibrate(); // Play vibration.
        frg.backgroundTaskHelper.open();

        // The description is read before either branch runs, so the edit dialog starts from the
        // stored text.
        String currentDescription = frg.pendingIngredient.getIngredientDescription();

        // Types 0 and 1 are treated as protected: the user only sees an explanation and gets no
        // way to edit.
        int recipeType = frg.recipeType;
        if (recipeType == 0 || recipeType == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(frg.getActivity(), R.style.RoundedAlertDialogTheme);
            String title = frg.getResources().getString(R.string.protected_recipe);
            builder.setTitle(title);
            String content = frg.getResources().getString(R.string.protected_ingredient_message);
            builder.setMessage(content);
            String ok = frg.getResources().getString(R.string.dialog_ok);
            builder.setPositiveButton(ok, new DismissDialogListener7());
            builder.setCancelable(true);
            builder.create();
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(frg.getActivity(), R.style.RoundedAlertDialogTheme);
            String title = frg.getResources().getString(R.string.edit_ingredient_description);
            builder.setTitle(title);
            LayoutInflater inflater = LayoutInflater.from(frg.getContext());
            View dialogView = inflater.inflate(R.layout.edit_ingredient_description, (ViewGroup) frg.getView(), false);

            EditText input = dialogView.findViewById(R.id.input);
            input.setText(currentDescription);
            builder.setView(dialogView);

            // The listener receives the input view itself, so it reads whatever the user has typed
            // at the moment the button is pressed.
            builder.setPositiveButton(frg.getResources().getString(R.string.save_and_next), new NoteEditDialogListener(frg, input));
            builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener9());
            builder.show();
        }
        // Returning true consumes the long press, so no ordinary click is delivered for it.
        return true;
    }
}
