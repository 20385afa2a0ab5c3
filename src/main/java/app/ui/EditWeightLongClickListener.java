package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class EditWeightLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment owner;

    public EditWeightLongClickListener(OneResultFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Vibrates 100 ms, opens progressTracker, then builds the weight-edit dialog.
     */
    @Override
    public final boolean onLongClick(View view) {
        ((Vibrator)this.owner.h().getSystemService("vibrator")).vibrate(100);
        this.owner.progressTracker.open();
        String weight = this.owner.ratingRepository.subjectWeight;
        if(weight == null) {
            // A null weight is treated as an empty string, so the equals check below is safe.
            weight = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.h(), R.style.RoundedAlertDialogTheme);
        String title = this.owner.o().getString(R.string.edit_subject_weight);
        AlertController.AlertParams params = builder.a;
        params.d = title;
        // false keeps the inflated view unattached. The dialog takes it below.
        View dialogView = LayoutInflater.from(this.owner.l()).inflate(R.layout.edit_subject_weight, (ViewGroup)this.owner.T, false);
        EditText input = (EditText)dialogView.findViewById(R.id.input);
        // The not-yet-assigned placeholder is shown as an empty field, not as editable text.
        if(weight.equals(this.owner.o().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(weight);
        }

        params.s = dialogView;
        builder.h(this.owner.o().getString(R.string.save_and_next), new SaveNameDialogListener(this.owner, input));
        builder.e(android.R.string.cancel, new CancelDialogListenerTwo2());
        builder.k();
        // true consumes the long press.
        return true;
    }
}
