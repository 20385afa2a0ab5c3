/*
 * On long press, vibrates for 100 ms, reads the stored subject height and opens an edit dialog
 * with it prefilled. The save button's listener gets the host and the input field, and cancel just
 * cancels.
 */
package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class EditSubjectHeightLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment host;

    public EditSubjectHeightLongClickListener(OneResultFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View view) {
        OneResultFragment host = this.host;
        ((Vibrator) host.getActivity().getSystemService("vibrator")).vibrate(100L);
        host.progressTracker.open();
        String height = host.ratingRepository.getSubjectHeightcm();
        if (height == null) {
            // A missing height becomes "", so the equals check below works and the field starts
            // empty.
            height = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
        String string = host.getResources().getString(R.string.edit_subject_height);
        builder.setTitle(string);
        // Inflated with the host's view as parent only for layout params and not attached (false);
        // setView then places it in the dialog.
        View dialogView = LayoutInflater.from(host.getContext()).inflate(R.layout.edit_subject_height, (ViewGroup) host.getView(), false);
        EditText text = (EditText) dialogView.findViewById(R.id.input);
        // The placeholder text is not prefilled for editing.
        if (height.equals(host.getResources().getString(R.string.not_yet_assigned))) {
            text.setText("");
        } else {
            text.setText(height);
        }
        builder.setView(dialogView);
        // The listener is handed the EditText itself, so it reads whatever the user has typed when
        // save is pressed.
        builder.setPositiveButton(host.getResources().getString(R.string.save_and_next), new RenameDialogListener(host, text));
        builder.setNegativeButton(android.R.string.cancel, new DialogCancelListenerB());
        builder.show();
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
