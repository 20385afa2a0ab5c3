package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Listener for DialogInterface.OnClickListener.
 * Opens a dialog asking for the name of the new branch.
 */
public final class NewBranchDialogListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;

    /**
     * Creates a new NewBranchDialogListener.
     * @param fragment The parent OneRecipeFragment.
     */
    public NewBranchDialogListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the new branch name dialog.
     * @param dialog The dialog that was clicked.
     * @param which The button that was selected. This is not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 1. Define build new prompt.
        OneRecipeFragment frg = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(frg.requireActivity(), R.style.RoundedAlertDialogTheme);

        String titleNewBranchDialogMessage = frg.getResources().getString(R.string.new_branch_name);
        builder.setTitle(titleNewBranchDialogMessage);
        // 2. Sets the message.
        String messageAddTitle = frg.getResources().getString(R.string.new_branch_name_message);
        builder.setMessage(messageAddTitle);

        // 3. Inflates the input layout.
        LayoutInflater inflater = LayoutInflater.from(frg.getContext());

        // The parent is used only for layout params. false keeps the view unattached so the dialog
        // can hold it.
        View dialogView = inflater.inflate(R.layout.create_recipe, (ViewGroup) frg.getView(), false);

        // 4. Finds the EditText in the dialog.
        EditText input = dialogView.findViewById(R.id.input);

        // 5. Gets the title then sets existing text to the given text.
        String currentTitle = frg.title;
        // Prefills only for titles of two or more characters, e.g. "Tea" becomes "Tea " plus the
        // suffix. Otherwise the field stays empty.
        if (currentTitle != null && currentTitle.length() > 1) {
            String branchSuffix = frg.getString(R.string.new_branch_name_suffix_default);
            input.setText(currentTitle + " " + branchSuffix);
        }
        builder.setView(dialogView);

        // 6. Adds save button.
        String savePromptMessage = frg.getResources().getString(R.string.save_and_next);
        // The listener keeps the EditText and reads it when pressed, so edits made after the
        // prefill are kept.
        builder.setPositiveButton(savePromptMessage, new BranchNameClickListener(frg, input));

        // 7. Adds cancel button.
        builder.setNeutralButton(R.string.dialog_cancel, new DismissCancelListener());
        builder.setCancelable(false);

        // 8. Opens the dialog.
        builder.show();
    }
}
