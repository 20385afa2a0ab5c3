package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/**
 * Takes the entered branch author name (or a default one)
 * and starts creating the branch of the current recipe.
 */
public final class BranchNameDialogListener implements DialogInterface.OnClickListener {
    private final OneRecipeFragment fragment;
    private final EditText nameInput;

    public BranchNameDialogListener(OneRecipeFragment fragment, EditText input) {
        this.fragment = fragment;
        this.nameInput = input;
    }

    public final void onClick(DialogInterface dialog, int which) {
        fragment.notes = nameInput.getText().toString();
        // An empty entry falls back to the unnamed-branch-author string.
        if (fragment.notes.length() < 1) {
            fragment.notes = fragment.getResources().getString(R.string.unnamed_branch_author);
        }
        dialog.dismiss();
        fragment.loadingBar.setVisibility(View.VISIBLE);
        // RecipeListObserver3 is attached before the background task is posted, so it is in place
        // when the task runs.
        fragment.ingredientsViewModel.getRecipeIngredientLinks().observe(fragment.getViewLifecycleOwner(),
                new RecipeListObserver3(fragment));
        // A fresh sibling fragment and state bundle are created before the posted task runs.
        fragment.sibling = new OneRecipeFragment();
        fragment.recipeArgs = new Bundle();
        fragment.backgroundHandler.post(new CallbackRunnable(4, fragment));
    }
}
