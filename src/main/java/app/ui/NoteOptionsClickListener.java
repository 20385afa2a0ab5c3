package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import garvaria.science.plantsresearch.R;

public final class NoteOptionsClickListener implements DialogInterface.OnClickListener {

    public final NoteDetailFragment owner;

    public NoteOptionsClickListener(final NoteDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        // Index order matches the option list: save, title, content, delete, paper. Other indexes
        // do nothing.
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
     * Shows the current note's content with a close button only.
     */
    private void save_note() {
        final androidx.appcompat.app.d_2.a_2 text_dialog =
                new androidx.appcompat.app.d_2.a_2(owner.U(), R.style.RoundedAlertDialogTheme);
        final String title = owner.o().getString(R.string.saved_note);
        AlertController.b_2 alertDialog = text_dialog.a;
        alertDialog.d = title;
        alertDialog.f = owner.currentNote.content;
        text_dialog.h(owner.o().getString(R.string.dialog_close), new CloseSavedNoteClickListener());
        alertDialog.m = true;        // could be finished due to outer touch
        text_dialog.a();
        text_dialog.k();
    }

    private void edit_note_title() {
        final NoteDetailFragment songListFragment = this.owner;
        // The repository is opened before getNote reads lastSelectedId.
        songListFragment.notesRepository.open();

        final String oneNoteTitleText = songListFragment.notesRepository.getNote(songListFragment.lastSelectedId).title;
        androidx.appcompat.app.d_2.a_2 builder =
                new androidx.appcompat.app.d_2.a_2(songListFragment.h(), R.style.RoundedAlertDialogTheme);
        {
            builder.a.d = songListFragment.o().getString(R.string.edit_note_title);

            View createNoteView = LayoutInflater.from(songListFragment.l()).inflate(R.layout.create_note, (ViewGroup) songListFragment.T, false);

            EditText input_title = createNoteView.findViewById(R.id.input);
            input_title.setText(oneNoteTitleText);
            builder.a.s = createNoteView;
            // The listener keeps the EditText so it can read the edited title when pressed.
            builder.h(songListFragment.o().getString(R.string.save_and_next), new SaveTitleClickListener(songListFragment, input_title));
            builder.e(android.R.string.cancel, new CancelTitleClickListener());
            builder.k();
        }
    }

    private void edit_note_content() {
        final NoteDetailFragment songListFragment = this.owner;
        songListFragment.notesRepository.open();
        final String oneNoteContentText = songListFragment.notesRepository.getNote(songListFragment.lastSelectedId).content;
        androidx.appcompat.app.d_2.a_2 builder =
                new androidx.appcompat.app.d_2.a_2(songListFragment.h(), R.style.RoundedAlertDialogTheme);
        {
            builder.a.d = songListFragment.o().getString(R.string.edit_note_content);

            LayoutInflater inflater = LayoutInflater.from(songListFragment.l());
            View editNoteView = inflater.inflate(R.layout.edit_note, (ViewGroup) songListFragment.T, false);

            EditText input_content = editNoteView.findViewById(R.id.input);
            input_content.setText(oneNoteContentText);

            builder.a.s = editNoteView;
            // The listener keeps the EditText so it can read the edited content when pressed.
            builder.h(songListFragment.o().getString(R.string.save_and_next), new SaveContentClickListener(songListFragment, input_content));
            builder.e(android.R.string.cancel, new CancelContentClickListener());
            builder.k();
        }
    }

    private void delete_note() {
        final NoteDetailFragment songListFragment = this.owner;
        songListFragment.notesRepository.open();

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(songListFragment.h(), R.style.RoundedAlertDialogTheme);
        {
            // Deletion waits for confirmation; only DeleteNoteClickListener acts on it.
            builder.j(R.string.delete_note);
            builder.c(R.string.delete_note_text);
            builder.g(R.string.dialog_ok, new DeleteNoteClickListener(songListFragment));
            builder
                    .e(R.string.dialog_cancel, new CancelDeleteClickListener());

            builder.a().show();
        }
    }

    private void open_paper() {
        final NoteDetailFragment songListFragment = this.owner;
        Bundle arguments = new Bundle();
        final long paperId = songListFragment.currentNote.paperId;
        arguments.putLong("paper_id", paperId);
        boolean result = false;
        // paper_has_recipes is true when paperId appears in selectedNotes. Each id is unboxed as
        // Long, so a null or non-Long entry throws.
        for (final Object id : songListFragment.selectedNotes) {
            if ((Long) id == paperId) {
                result = true;
                break;
            }
        }
        arguments.putBoolean( "paper_has_recipes", result);

        songListFragment.tapHandler.Y(arguments);
        final androidx.fragment.app.s_2 fragmentManager = songListFragment.h().p();
        songListFragment.fragmentHost = com.google.android.gms.internal.ads.w9.b(fragmentManager, fragmentManager);

        // slide the new fragment in from the right, and back out to the right when popped
        songListFragment.fragmentHost.f(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        // The fragment is tagged "OnePaperFragment" inside frame_fragment_container.
        songListFragment.fragmentHost.e(R.id.frame_fragment_container, songListFragment.tapHandler, "OnePaperFragment");
        songListFragment.fragmentHost.c(null);
        songListFragment.fragmentHost.h();
    }
}
