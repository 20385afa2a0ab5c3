package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class SubjectAgeEditListener implements View.OnLongClickListener {
    public final OneResultFragment host;
    public SubjectAgeEditListener(OneResultFragment oneResultFragment) { this.host = oneResultFragment; }

    public final boolean onLongClick(View view) {
        ((Vibrator) this.host.h().getSystemService("vibrator")).vibrate(100);
        // Progress tracking is paused before the dialog opens.
        this.host.progressTracker.pause();
        String age = String.valueOf(this.host.ratingRepository.age);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.h(), R.style.RoundedAlertDialogTheme);
        String title = this.host.o().getString(R.string.edit_subject_age);
        AlertController.AlertParams params = builder.a;
        params.d = title;
        // The view is inflated without attaching it to the parent, because the dialog hosts it.
        View inflate = LayoutInflater.from(this.host.l()).inflate(R.layout.edit_subject_age, (ViewGroup) this.host.T, false);
        EditText editText = (EditText) inflate.findViewById(R.id.input);
        // An age of 0 leaves the field empty instead of showing "0".
        if (this.host.ratingRepository.age == 0) {
            editText.setText("");
        } else {
            editText.setText(age);
        }
        params.s = inflate;
        // The save listener receives the same EditText instance that the dialog shows.
        builder.h(this.host.o().getString(R.string.save_and_next), new SaveIntValueListener(this.host, editText));
        builder.e(android.R.string.cancel, new CancelDialogAltListener());
        builder.k();
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
