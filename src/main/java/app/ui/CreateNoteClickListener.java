/*
 * Click handler that opens the note fragment's database and shows a rounded dialog asking for a
 * new note's title. Before showing the dialog, it clears the fragment's pending note text. Save
 * and next hands the input field to NoteTitleListener, and Cancel goes to CancelDialogListener4.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public final class CreateNoteClickListener implements View.OnClickListener {
    public final NotesFragment2 fragment;

    public CreateNoteClickListener(NotesFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.database.open();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(fragment.getResources().getString(R.string.note_title));
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        // The fragment's root view is passed as parent with attachToRoot false, so the layout gets
        // its layout params without being added to that view; the builder adds it to the dialog
        // instead.
        View dialogLayout = inflater.inflate(R.layout.create_note, (ViewGroup) fragment.getView(), false);
        final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
        builder.setView(dialogLayout);
        // The net effect is that an empty notes list sets loaded to true, and a non-empty list
        // leaves it unchanged. With an empty list and loaded false, it is set; with a non-empty
        // list and loaded true, it is set to the value it already holds.
        if (fragment.notes.isEmpty() != fragment.loaded) {
            fragment.loaded = true;
        }
        fragment.noteText = "";

        builder.setPositiveButton(fragment.getResources().getString(R.string.save_and_next),
                new NoteTitleListener(fragment, editText));
        builder.setNegativeButton(android.R.string.cancel,
                new CancelDialogListener4());
        builder.show();
    }
}
