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

// Método para ocorrer ao clicar e segurar no botão editar duração da intervenção.
public final class SubjectDurationEditListener implements View.OnLongClickListener {
    public final SubjectFragment fragment;

    public SubjectDurationEditListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        SubjectFragment frg = fragment;
        Vibrator v = (Vibrator) frg.h().getSystemService(Context.VIBRATOR_SERVICE);
        // A 100 ms pulse confirms that the long press registered.
        v.vibrate(100);
        frg.progressTracker.open();
        String resultSubjectRating = frg.ratingRepository.subjectDuration;
        // A missing duration becomes empty text, so the equals check below cannot be called on
        // null.
        if (resultSubjectRating == null) {
            resultSubjectRating = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(frg.h(), R.style.RoundedAlertDialogTheme);
        String title = frg.o().getString(R.string.edit_subject_duration);
        AlertController.AlertParams prompt = builder.a;
        prompt.d = title;
        LayoutInflater inflater = LayoutInflater.from(frg.l());
        View dialogView = inflater.inflate(R.layout.edit_subject_duration, (ViewGroup) frg.T, false);
        EditText input = dialogView.findViewById(R.id.input);
        // The placeholder text is shown as an empty field, so the user never edits the placeholder
        // itself.
        if (resultSubjectRating.equals(frg.o().getString(R.string.not_yet_assigned))) {
            input.setText("");
        } else {
            input.setText(resultSubjectRating);
        }
        prompt.s = dialogView;
        builder.h(frg.o().getString(R.string.save_and_next), new HealthConditionDialogListener(frg, input));

        builder.e(android.R.string.cancel, new CancelPromptListener());
        builder.k();
        // Returning true consumes the long press, so no regular click follows.
        return true;
    }
}
