/*
 * Long-press handler on a OneResultFragment view that gives short haptic feedback and reads the
 * stored subject weight. It then opens a dialog whose editable field is prefilled with that
 * weight. Saving goes to SaveNameDialogListener with the fragment and the field, and the negative
 * button uses CancelDialogListenerTwo2.
 */
package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class EditWeightLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment owner;

    public EditWeightLongClickListener(OneResultFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((Vibrator)this.owner.getActivity().getSystemService("vibrator")).vibrate(100);
        // progressTracker is opened before the weight is read.
        this.owner.progressTracker.open();
        String weight = this.owner.ratingRepository.getSubjectWeightKG();
        // A missing weight becomes empty text, so the comparison below never runs on null.
        if(weight == null) {
            weight = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), R.style.RoundedAlertDialogTheme);
        String title = this.owner.getResources().getString(R.string.edit_subject_weight);
        builder.setTitle(title);
        // Inflated against the fragment view for layout params but not attached; the dialog hosts
        // it.
        View dialogView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.edit_subject_weight, (ViewGroup)this.owner.getView(), false);
        EditText input = (EditText)dialogView.findViewById(R.id.input);
        // The not_yet_assigned placeholder is shown as an empty field rather than as editable
        // text.
        if(weight.equals(this.owner.getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(weight);
        }

        builder.setView(dialogView);
        builder.setPositiveButton(this.owner.getResources().getString(R.string.save_and_next), new SaveNameDialogListener(this.owner, input));
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogListenerTwo2());
        builder.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
