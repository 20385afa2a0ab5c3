/*
 * Handles the choice made in a note's options list: indices 0 to 4 show the note text, edit its
 * title, edit its content, delete it, or open its paper. The edit and delete paths open the
 * owner's repository first and hand the follow-up work to separate button listeners. Opening a
 * paper passes the paper id and a recipes flag to the owner's tapHandler fragment and swaps it
 * into the frame container on the back stack.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import garvaria.science.plantsresearch.R;

public final class NoteOptionsClickListener implements DialogInterface.OnClickListener {

    public final NotesFragment owner;

    public NoteOptionsClickListener(final NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        // Index values are matched exactly; negative values or values above 4 fall through every
        // branch and nothing happens.
        if (index == 0)
            save_note();
        else if (index == 1)
            edit_note_title();
        else if (index == 2)
            edit_note_content();
        else if (index == 3)
            delete_note();
        else if (index == 4)
            open_paper();
    }

    /**
     * Shows the owner's currentNote text read-only in a dialog whose single positive button closes
     * it; the repository is not touched here.
     */
    private void save_note() {
        final androidx.appcompat.app.AlertDialog.Builder text_dialog =
                new androidx.appcompat.app.AlertDialog.Builder(owner.requireActivity(), R.style.RoundedAlertDialogTheme);
        final String title = owner.getResources().getString(R.string.saved_note);
        text_dialog.setTitle(title);
        text_dialog.setMessage(owner.currentNote.getPaperNote());
        text_dialog.setPositiveButton(owner.getResources().getString(R.string.dialog_close), new DismissMainDialogListener());
        text_dialog.setCancelable(true);        // could be finished due to outer touch
        text_dialog.create();
        text_dialog.show();
    }

    private void edit_note_title() {
        final NotesFragment songListFragment = this.owner;
        // The repository is opened before getPaperNote reads the note stored under lastSelectedId,
        // whose title pre-fills the input field.
        songListFragment.notesRepository.open();

        final String oneNoteTitleText = songListFragment.notesRepository.getPaperNote(songListFragment.lastSelectedId).getNoteTitle();
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(songListFragment.getActivity(), R.style.RoundedAlertDialogTheme);
        {
            builder.setTitle(songListFragment.getResources().getString(R.string.edit_note_title));

            // The layout is inflated against the fragment's root view for its layout parameters
            // but not attached, since the dialog becomes its parent through setView.
            View createNoteView = LayoutInflater.from(songListFragment.getContext()).inflate(R.layout.create_note, (ViewGroup) songListFragment.getView(), false);

            EditText input_title = createNoteView.findViewById(R.id.input);
            input_title.setText(oneNoteTitleText);
            builder.setView(createNoteView);
            builder.setPositiveButton(songListFragment.getResources().getString(R.string.save_and_next), new NoteTitleClickListener(songListFragment, input_title));
            builder.setNegativeButton(android.R.string.cancel, new CancelClickListener2());
            builder.show();
        }
    }

    private void edit_note_content() {
        final NotesFragment songListFragment = this.owner;
        songListFragment.notesRepository.open();
        // Same lookup as the title edit, but the note's body text pre-fills the edit_note layout
        // and NoteSaveListener receives that input for the save button.
        final String oneNoteContentText = songListFragment.notesRepository.getPaperNote(songListFragment.lastSelectedId).getPaperNote();
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(songListFragment.getActivity(), R.style.RoundedAlertDialogTheme);
        {
            builder.setTitle(songListFragment.getResources().getString(R.string.edit_note_content));

            LayoutInflater inflater = LayoutInflater.from(songListFragment.getContext());
            View editNoteView = inflater.inflate(R.layout.edit_note, (ViewGroup) songListFragment.getView(), false);

            EditText input_content = editNoteView.findViewById(R.id.input);
            input_content.setText(oneNoteContentText);

            builder.setView(editNoteView);
            builder.setPositiveButton(songListFragment.getResources().getString(R.string.save_and_next), new NoteSaveListener(songListFragment, input_content));
            builder.setNegativeButton(android.R.string.cancel, new CancelListener());
            builder.show();
        }
    }

    private void delete_note() {
        final NotesFragment songListFragment = this.owner;
        songListFragment.notesRepository.open();

        // Nothing is removed here: the confirmation dialog hands the OK press to
        // NoteDeleteListener2 with the fragment, and cancel to CancelDeleteClickListener.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(songListFragment.getActivity(), R.style.RoundedAlertDialogTheme);
        {
            builder.setTitle(R.string.delete_note);
            builder.setMessage(R.string.delete_note_text);
            builder.setPositiveButton(R.string.dialog_ok, new NoteDeleteListener2(songListFragment));
            builder
                    .setNegativeButton(R.string.dialog_cancel, new CancelDeleteClickListener());

            builder.create().show();
        }
    }

    private void open_paper() {
        final NotesFragment songListFragment = this.owner;
        Bundle arguments = new Bundle();
        final long paperId = songListFragment.currentNote.getPaperID();
        arguments.putLong("paper_id", paperId);
        boolean result = false;
        // paper_has_recipes is true only if the paper id appears among selectedNotes; each entry
        // is unboxed from Long, so an id of 42 matches an entry 42L by value, while an entry of
        // another type would throw ClassCastException.
        for (final Object id : songListFragment.selectedNotes) {
            if ((Long) id == paperId) {
                result = true;
                break;
            }
        }
        arguments.putBoolean( "paper_has_recipes", result);

        // The same tapHandler instance is reused for each open, so its arguments are replaced
        // before it goes into the transaction.
        songListFragment.tapHandler.setArguments(arguments);
        final androidx.fragment.app.FragmentManager fragmentManager = songListFragment.getActivity().getSupportFragmentManager();
        songListFragment.fragmentHost = fragmentManager.beginTransaction();

        // slide the new fragment in from the right, and back out to the right when popped
        songListFragment.fragmentHost.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        // Replacing the container's fragment under the tag "OnePaperFragment" and adding the
        // transaction to the back stack lets Back restore the previous fragment; commit schedules
        // the change rather than running it at once.
        songListFragment.fragmentHost.replace(R.id.frame_fragment_container, songListFragment.tapHandler, "OnePaperFragment");
        songListFragment.fragmentHost.addToBackStack(null);
        songListFragment.fragmentHost.commit();
    }
}
