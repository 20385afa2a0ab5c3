package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Listener for DialogInterface.OnClickListener.
 * Opens a dialog asking for the name of the new branch.
 */
public final class NewBranchDialogListener implements DialogInterface.OnClickListener {
    public final RecipeFragment fragment;

    /**
     * Creates a new NewBranchDialogListener.
     * @param fragment The parent RecipeFragment.
     */
    public NewBranchDialogListener(RecipeFragment fragment) {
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
        RecipeFragment frg = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(frg.U(), R.style.RoundedAlertDialogTheme);

        String titleNewBranchDialogMessage = frg.o().getString(R.string.new_branch_name);
        AlertController.AlertParams prompt = builder.a;
        prompt.d = titleNewBranchDialogMessage;
        // 2. Sets the message.
        String messageAddTitle = frg.o().getString(R.string.new_branch_name_message);
        prompt.f = messageAddTitle;

        // 3. Inflates the input layout.
        LayoutInflater inflater = LayoutInflater.from(frg.l());

        // The parent is used only for layout params. false keeps the view unattached so the dialog
        // can hold it.
        View dialogView = inflater.inflate(R.layout.create_recipe, (ViewGroup) frg.T, false);

        // 4. Finds the EditText in the dialog.
        EditText input = dialogView.findViewById(R.id.input);

        // 5. Gets the title then sets existing text to the given text.
        String currentTitle = frg.title;
        // Prefills only for titles of two or more characters, e.g. "Tea" becomes "Tea " plus the
        // suffix. Otherwise the field stays empty.
        if (currentTitle != null && currentTitle.length() > 1) {
            String branchSuffix = frg.p(R.string.new_branch_name_suffix_default);
            input.setText(currentTitle + " " + branchSuffix);
        }
        prompt.s = dialogView;

        // 6. Adds save button.
        String savePromptMessage = frg.o().getString(R.string.save_and_next);
        // The listener keeps the EditText and reads it when pressed, so edits made after the
        // prefill are kept.
        builder.h(savePromptMessage, new BranchNameClickListener(frg, input));

        // 7. Adds cancel button.
        builder.f(R.string.dialog_cancel, new DismissCancelListener());
        prompt.m = false;

        // 8. Opens the dialog.
        builder.k();
    }
}
