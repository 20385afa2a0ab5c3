package app.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Listener that captures the new recipe branch name.
 *
 * <p>It stores the entered name as the fragment's subtitle (or a default name when
 * empty) and then opens a dialog asking for the branch author's name.
 */
public class BranchNameClickListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;
    public final EditText input;

    public BranchNameClickListener(OneRecipeFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The subtitle is set before the author prompt is built. Empty input falls back to
        // unnamed_recipe_branch.
        fragment.subtitle = input.getText().toString();
        if(fragment.subtitle.length()<1) fragment.subtitle =
                fragment.getResources().getString(R.string.unnamed_recipe_branch);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(),
                R.style.RoundedAlertDialogTheme);
        builder.setTitle(fragment.getResources().getString(R.string.new_branch_author_name));
        builder.setMessage(fragment.getResources().getString(R.string.new_branch_author_name_message));
        LayoutInflater li = LayoutInflater.from(fragment.getContext());
        final View promptsView = li.inflate(R.layout.create_recipe,
        (ViewGroup)fragment.getView(), false);
        // This local input shadows the field. It belongs to the new author prompt, starts empty,
        // and is handed to BranchNameDialogListener.
        EditText input = promptsView
            .findViewById(R.id.input);
        input.setText("");
        builder.setView(promptsView);
        builder.setPositiveButton(fragment.getResources().getString(R.string.save_and_next),
                new BranchNameDialogListener(fragment,input));
        builder.setNeutralButton(R.string.dialog_cancel,
                new DismissOnCancel());
        builder.setCancelable(false);
        builder.show();
        // The name dialog is dismissed only after builder.show() has run for the author prompt.
        dialog.dismiss();
    }
}
