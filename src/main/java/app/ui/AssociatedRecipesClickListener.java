/*
 * Handles a tap on a paper's associated-recipes control. When recipeCount is non-zero it opens the
 * recipes by running OpenRecipesRunnable on the UI thread. When the count is zero it shows a
 * dialog with an OK button and a neutral button that goes to the editor through DismissUiListener.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class AssociatedRecipesClickListener implements View.OnClickListener {
    public final OnePaperFragment host;
    public AssociatedRecipesClickListener(OnePaperFragment onePaperFragment) { this.host = onePaperFragment; }

    public final void onClick(View view) {
        OnePaperFragment onePaperFragment = this.host;
        // Any non-zero count, including a negative one, takes the open path. Nothing happens if
        // activityRef.get() returns null.
        if (onePaperFragment.recipeCount != 0) {
            if (onePaperFragment.activityRef.get() != null) {
                onePaperFragment.activityRef.get().runOnUiThread(new OpenRecipesRunnable(onePaperFragment, 1));
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(onePaperFragment.getActivity(), R.style.RoundedAlertDialogTheme);
            String title = onePaperFragment.getResources().getString(R.string.no_associated_recipes);
            builder.setTitle(title);
            builder.setMessage(onePaperFragment.getResources().getString(R.string.no_associated_recipes_message));
            builder.setPositiveButton(onePaperFragment.getResources().getString(R.string.dialog_ok), new CloseDialogListener2());
            String editorLabel = onePaperFragment.getResources().getString(R.string.open_editor);
            DismissUiListener editorListener = new DismissUiListener(onePaperFragment);
            builder.setNeutralButton(editorLabel, editorListener);
            // The dialog is cancelable, so a back press or an outside tap closes it without
            // running either button's listener.
            builder.setCancelable(true);
            builder.create();
            builder.show();
        }
    }
}
