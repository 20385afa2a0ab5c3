/*
 * On a long press, vibrates for 100 ms, opens the progress tracker, and shows an edit dialog
 * prefilled with the stored intervention duration; saving passes the input to
 * HealthConditionDialogListener, cancelling goes to CancelPromptListener.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

// Método para ocorrer ao clicar e segurar no botão editar duração da intervenção.
public final class SubjectDurationEditListener implements View.OnLongClickListener {
    public final OneResultFragment fragment;

    public SubjectDurationEditListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        OneResultFragment frg = fragment;
        Vibrator v = (Vibrator) frg.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
        frg.progressTracker.open();
        String resultSubjectRating = frg.ratingRepository.getSubjectTakenRecipeDurationDays();
        // A missing duration becomes an empty string, so the equals check below never runs on null
        // and the field simply starts empty.
        if (resultSubjectRating == null) {
            resultSubjectRating = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(frg.getActivity(), R.style.RoundedAlertDialogTheme);
        String title = frg.getResources().getString(R.string.edit_subject_duration);
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(frg.getContext());
        View dialogView = inflater.inflate(R.layout.edit_subject_duration, (ViewGroup) frg.getView(), false);
        EditText input = dialogView.findViewById(R.id.input);
        // The not-yet-assigned placeholder text is shown as an empty field, so the user never
        // edits the placeholder itself; any other stored value is shown as it is.
        if (resultSubjectRating.equals(frg.getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        } else {
            input.setText(resultSubjectRating);
        }
        builder.setView(dialogView);
        builder.setPositiveButton(frg.getResources().getString(R.string.save_and_next), new HealthConditionDialogListener(frg, input));

        builder.setNegativeButton(android.R.string.cancel, new CancelPromptListener());
        builder.show();
        // Returning true consumes the long press so no ordinary click follows.
        return true;
    }
}
