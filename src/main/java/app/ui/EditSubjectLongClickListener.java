/*
 * Long-click handler that vibrates, opens the progress tracker and shows a dialog for renaming the
 * subject read from the rating repository. The input field is prefilled from the current name.
 * Saving is handed to SaveItemNameListener together with that field, and cancelling is handed to
 * CancelButtonListener2.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

/** Long click opens a dialog to edit the subject name */
public final class EditSubjectLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment owner;

    public EditSubjectLongClickListener(OneResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        Vibrator v_1 = (Vibrator) owner.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // A single 100 ms pulse gives tactile feedback that the long press was recognised.
        v_1.vibrate(100);
        owner.progressTracker.open();
        String oldName = owner.ratingRepository.getSubjectName();
        // A null name becomes empty, so the equals check below cannot throw.
        if (oldName == null) {
            oldName = "";
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(owner.getResources().getString(R.string.edit_subject_name));
        LayoutInflater inflater = LayoutInflater.from(owner.getContext());
        // The fragment view is passed only to supply layout params; attachToRoot is false because
        // the dialog, not the fragment, hosts this view.
        final View dialogView = inflater.inflate(R.layout.edit_subject_name, (ViewGroup) owner.getView(), false);
        EditText editText = (EditText) dialogView.findViewById(R.id.input);
        final EditText input = editText;
        // The not-yet-assigned placeholder is shown as an empty field, so the user starts typing
        // on a blank name. Any other name is prefilled for editing.
        if (oldName.equals(owner.getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        } else {
            input.setText(oldName);
        }
        builder.setView(dialogView);
        builder.setPositiveButton(owner.getResources().getString(R.string.save_and_next), new SaveItemNameListener(owner, input));
        builder.setNegativeButton(android.R.string.cancel, new CancelButtonListener2());
        builder.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
