/*
 * Positive handler for the share warning dialog. It saves the don't-show-again choice, then shows
 * the owner's checkboxes. Next it makes the share button visible and wires it to
 * ShareClickListener2. Finally it vibrates briefly and dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garvaria.science.plantsresearch.R;

/** Stores the warning choice, shows the checkboxes and the share button */
public final class ShareWarningDialogListener implements DialogInterface.OnClickListener {
    public final OneRecipeFragment owner;
    public final CheckBox checkBox;

    public ShareWarningDialogListener(OneRecipeFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            // Written only when checked, so leaving the box unchecked never resets an earlier
            // true; apply() saves asynchronously.
            owner.prefs.edit().putBoolean("DontShow_ShareRecipeViaTextWarning", true).apply();
        }
        owner.showCheckBoxes();
        FloatingActionButton button = (FloatingActionButton) owner.rootView.findViewById(R.id.fab_share_result);
        button.setVisibility(View.VISIBLE);
        // A new listener is set on each confirmation and replaces any earlier one on the button.
        button.setOnClickListener(new ShareClickListener2(owner));
        owner.vibrateShort();
        dialog.dismiss();
    }
}
