/*
 * Long-press handler on a result screen that vibrates briefly, opens progressTracker, loads the
 * saved result notes and shows a dialog to edit them. The positive button hands the edit field to
 * RenameClickListener, and cancel closes the dialog.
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

public final class EditNotesLongClickListener implements View.OnLongClickListener {
    public final OneResultFragment fragment;

    public EditNotesLongClickListener(OneResultFragment fragment) {this.fragment = fragment;}

    @Override
    public boolean onLongClick(View v) {
        OneResultFragment frag = fragment;
        Vibrator v1 = (Vibrator) frag.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v1.vibrate(100);
        frag.progressTracker.open();
        String notes = frag.ratingRepository.getSubjectResultsNotes();
        // Missing notes become an empty string so the comparison below cannot fail on null.
        if (notes == null) {
            notes = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(frag.getActivity(),
                R.style.RoundedAlertDialogTheme);
        builder.setTitle(frag.getResources().getString(R.string.edit_subject_resultnotes));
        LayoutInflater factory = LayoutInflater.from(frag.getContext());
        final View field2 = factory.inflate(
                R.layout.edit_subject_resultnotes, (ViewGroup) frag.getView(), false);
        final EditText editText = (EditText) field2.findViewById(R.id.input);
        // When the stored notes equal the not-yet-assigned placeholder, the field starts empty
        // instead of showing placeholder text.
        if (notes.equals(frag.getResources().getString(R.string.not_yet_assigned))) {
            editText.setText("");
        } else {
            editText.setText(notes);
        }
        builder.setView(field2);
        String doneText = frag.getResources().getString(R.string.save_and_next);
        builder.setPositiveButton(doneText, new RenameClickListener(frag, editText));
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener1());
        builder.show();
        // Returning true consumes the long press, so no normal click fires after it.
        return true;
    }
}
