/*
 * Long-press handler that vibrates for 100 ms, calls progressTracker.open() and shows a dialog for
 * editing the subject age held in ratingRepository. The save button's SaveIntValueListener gets
 * the EditText to read the new value from, and cancel uses CancelDialogAltListener.
 */
package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class SubjectAgeEditListener implements View.OnLongClickListener {
    public final OneResultFragment host;
    public SubjectAgeEditListener(OneResultFragment oneResultFragment) { this.host = oneResultFragment; }

    public final boolean onLongClick(View view) {
        ((Vibrator) this.host.getActivity().getSystemService("vibrator")).vibrate(100);
        this.host.progressTracker.open();
        String age = String.valueOf(this.host.ratingRepository.getSubjectAge());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getActivity(), R.style.RoundedAlertDialogTheme);
        String title = this.host.getResources().getString(R.string.edit_subject_age);
        builder.setTitle(title);
        // The host view is passed as parent only for layout params; attachToRoot false leaves the
        // attaching to the dialog's setView.
        View inflate = LayoutInflater.from(this.host.getContext()).inflate(R.layout.edit_subject_age, (ViewGroup) this.host.getView(), false);
        EditText editText = (EditText) inflate.findViewById(R.id.input);
        // An age of 0 is shown as an empty field rather than "0"; any other value is shown as its
        // text.
        if (this.host.ratingRepository.getSubjectAge() == 0) {
            editText.setText("");
        } else {
            editText.setText(age);
        }
        builder.setView(inflate);
        builder.setPositiveButton(this.host.getResources().getString(R.string.save_and_next), new SaveIntValueListener(this.host, editText));
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogAltListener());
        builder.show();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
