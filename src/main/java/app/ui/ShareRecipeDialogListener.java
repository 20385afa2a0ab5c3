/*
 * List-dialog handler for the share options on the one-recipe screen; the clicked index picks how
 * to share. Index 0 shares as text. If the warning was turned off earlier, it shows the checkboxes
 * and a share fab wired to ShareClickListener2 at once. Otherwise it first shows a warning dialog
 * with a don't-show-again box. Indexes other than 0 and 1 do nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garvaria.science.plantsresearch.R;

final class ShareRecipeDialogListener implements DialogInterface.OnClickListener {
    private final OneRecipeFragment fragment;

    ShareRecipeDialogListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                dialog.dismiss();

                // The preference defaults to false, so with no saved value the warning dialog is
                // shown.
                if (fragment.prefs.getBoolean("DontShow_ShareRecipeViaTextWarning", false)) {
                    fragment.showCheckBoxes();

                    FloatingActionButton fab = fragment.rootView.findViewById(R.id.fab_share_result);
                    fab.setVisibility(View.VISIBLE);
                    fab.setOnClickListener(new ShareClickListener2(fragment));

                    fragment.vibrateShort();
                    dialog.dismiss();
                } else {
                    View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                    final CheckBox checkBox = dialogView.findViewById(R.id.checkbox_dont_show_again);

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
                    builder2.setTitle(R.string.share_recipe);
                    builder2.setView(dialogView);
                    // OK gets the fragment and the don't-show-again checkbox. Cancel goes to
                    // ClearShareResultListener.
                    builder2.setPositiveButton(R.string.dialog_ok, new ShareWarningDialogListener(fragment, checkBox));
                    builder2.setNegativeButton(R.string.dialog_cancel, new ClearShareResultListener(fragment));

                    AlertDialog dontShowAgainDialog = builder2.create();

                    dontShowAgainDialog.show();
                }
                break;
            case 1:
                dialog.dismiss();

                // A short recipe opens the sections dialog directly. A long one (isLongRecipe) gets
                // a yes/no warning first, and yes leads to ConfirmClickListener.
                if (!fragment.isLongRecipe)
                    fragment.showSectionsDialog();
                else {
                    // Unlike branch 0, this uses requireActivity, which throws if the fragment is
                    // not attached instead of passing null to the builder.
                    AlertDialog.Builder warningBuilder = new AlertDialog.Builder(fragment.requireActivity(), R.style.RoundedAlertDialogTheme);
                    warningBuilder.setTitle(R.string.long_recipe_title);
                    warningBuilder.setMessage(R.string.long_recipe_message);

                    warningBuilder.setPositiveButton(R.string.yes, new ConfirmClickListener(fragment));
                    warningBuilder.setNegativeButton(R.string.no, new CancelDialogListenerThree());

                    warningBuilder.create().show();
                }
                break;
            default:
        }
    }
}
