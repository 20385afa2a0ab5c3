/*
 * Confirm handler that deletes the NotesFragment2's current note from the database and reloads the
 * notes through the view model. It then shows a long, full-width snackbar and, if feedback is
 * enabled, vibrates for 200 ms.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class NoteDeleteListener implements DialogInterface.OnClickListener {
    public final NotesFragment2 owner;

    public NoteDeleteListener(NotesFragment2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The database is opened before the delete call uses it.
        this.owner.database.open();
        this.owner.database.deletePaperNote(this.owner.currentNote);
        // loaded is set before the reload request.
        this.owner.loaded = true;
        this.owner.viewModel.getPaperNotesForPaper();
        Snackbar snackbar = Snackbar.make(this.owner.getActivity().findViewById(android.R.id.content), this.owner.getResources().getString(R.string.note_deleted), Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
        if(this.owner.vibrationFeedback) {
            ((Vibrator)this.owner.getActivity().getSystemService("vibrator")).vibrate(200);
        }
    }
}
