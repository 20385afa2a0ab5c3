package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class EditNotesLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment fragment;

    public EditNotesLongClickListener(OneResultFragment fragment) {this.fragment = fragment;}

    @Override
    public boolean onLongClick(View v) {
        OneResultFragment frag = fragment;
        Vibrator v1 = (Vibrator) frag.h().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms on every long press, without checking any vibration setting.
        v1.vibrate(100);
        frag.progressTracker.refresh();
        String notes = frag.ratingRepository.notes;
        // Null notes are treated as empty.
        if (notes == null) {
            notes = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(frag.h(),
                R.style.RoundedAlertDialogTheme);
        AlertController.AlertParams params = builder.a;
        params.d = frag.o().getString(R.string.edit_subject_resultnotes);
        LayoutInflater factory = LayoutInflater.from(frag.l());
        final View field2 = factory.inflate(
                R.layout.edit_subject_resultnotes, (ViewGroup) frag.T, false);
        final EditText editText = (EditText) field2.findViewById(R.id.input);
        // The not-yet-assigned placeholder is shown as an empty field, so it is never saved back
        // as real text.
        if (notes.equals(frag.o().getString(R.string.not_yet_assigned))) {
            editText.setText("");
        } else {
            editText.setText(notes);
        }
        params.s = field2;
        String doneText = frag.o().getString(R.string.save_and_next);
        // Saving goes through RenameClickListener with this field.
        builder.h(doneText, new RenameClickListener(frag, editText));
        builder.e(android.R.string.cancel, new CancelDialogListener1());
        builder.k();
        // Returning true consumes the long press.
        return true;
    }
}
