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
        // The index is 10 minus the current rating, e.g. a rating of 7 gives 3. It goes with
        // DIGITS_DESCENDING to setSingleChoiceItems and to SelectIndexListener.
        fragment.scrollPosition = -fragment.ratingRepository.getSubjectResultRating()+10;
        String preLabel = String.valueOf(fragment.ratingRepository.getSubjectResultRating());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(),R.style.RoundedAlertDialogTheme);
        builder.setTitle(fragment.getResources().getString(R.string.edit_subject_resultrating));
        builder.setSingleChoiceItems(OneResultFragment.DIGITS_DESCENDING,
                fragment.scrollPosition, new SelectIndexListener(fragment));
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
