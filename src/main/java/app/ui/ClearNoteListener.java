/*
 * Dialog button handler that cancels the dialog, resets the note fragment's title to the
 * empty-note string resource, and posts BackgroundTask2 with code 3 for that fragment.
 */
package app.ui;

import android.content.DialogInterface;

import garvaria.science.plantsresearch.R;

public final class ClearNoteListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 noteFragment;

    public ClearNoteListener(NotesFragment2 noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        noteFragment.noteTitle = noteFragment.getResources().getString(R.string.empty_note);
        // The title is assigned before posting, so it is already in place when the posted task
        // runs.
        noteFragment.backgroundHandler.post(new BackgroundTask2(
                3,
                noteFragment
        ));
    }
}
