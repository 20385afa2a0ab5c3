/*
 * Long-click handler on a result screen that opens an edit dialog for the subject's health
 * condition. It vibrates for 100 ms, calls open() on the fragment's progress tracker, reads the
 * current value from the rating repository and pre-fills the input. The positive button passes the
 * fragment and the input field to EditSubjectHeightSaveListener. The negative button cancels.
 */
package app.ui;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class EditHealthConditionLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment owner;

    public EditHealthConditionLongClickListener(OneResultFragment oneResultFragment) {
        this.owner = oneResultFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        OneResultFragment oneResultFragment = this.owner;
        ((Vibrator) oneResultFragment.getActivity().getSystemService("vibrator")).vibrate(100L);
        oneResultFragment.progressTracker.open();
        String condition = oneResultFragment.ratingRepository.getSubjectHealthConditionTreated();
        // A missing value becomes empty text, so the equals check below never runs on null.
        if (condition == null) {
            condition = "";
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(oneResultFragment.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(oneResultFragment.getResources().getString(R.string.edit_subject_healthcondition));
        // The view is inflated against getView() without being attached; the dialog receives it below.
        View dialogView = LayoutInflater.from(oneResultFragment.getContext()).inflate(R.layout.edit_subject_health, (ViewGroup) oneResultFragment.getView(), false);
        EditText editText = (EditText) dialogView.findViewById(R.id.input);
        // The not-yet-assigned placeholder is never shown as editable text. For example, a stored
        // value equal to that string leaves the field empty, while any other value is shown as is.
        if (condition.equals(oneResultFragment.getResources().getString(R.string.not_yet_assigned))) {
            editText.setText("");
        } else {
            editText.setText(condition);
        }
        builder.setView(dialogView);
        builder.setPositiveButton(oneResultFragment.getResources().getString(R.string.save_and_next), new EditSubjectHeightSaveListener(oneResultFragment, editText));
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogAction());
        builder.show();
        // The long click is always reported as consumed once the dialog is shown.
        return true;
    }
}
