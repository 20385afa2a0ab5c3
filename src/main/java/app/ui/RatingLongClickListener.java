package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

/**
 * Long-click listener that opens a single-choice dialog for editing the result rating.
 */
public class RatingLongClickListener implements View.OnLongClickListener {

    public final OneResultFragment fragment;

    public RatingLongClickListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Vibrator vi = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vi.vibrate(100);
        fragment.progressTracker.open();
        // The dialog opens at index 10 minus the current rating, e.g. a rating of 7 gives 3.
        // scrollPosition keeps the rating itself, which Save writes when nothing is picked.
        fragment.scrollPosition = fragment.ratingRepository.getSubjectResultRating();
        String preLabel = String.valueOf(fragment.ratingRepository.getSubjectResultRating());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),R.style.RoundedAlertDialogTheme);
        builder.setTitle(fragment.getResources().getString(R.string.edit_subject_resultrating));
        builder.setSingleChoiceItems(OneResultFragment.DIGITS_DESCENDING,
                10 - fragment.scrollPosition, new SelectIndexListener(fragment));
        builder.setNegativeButton(R.string.dialog_cancel,
                new NoOpDialogCloseListener());
        builder.setPositiveButton(R.string.save_and_next,
                new SubjectDurationSaveListener(fragment));
        AlertDialog alert;
        alert = builder.create();
        alert.show();
        // Returning true consumes the long click, so no ordinary click follows.
        return true;
    };
}
