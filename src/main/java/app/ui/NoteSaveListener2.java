/*
 * Positive-button handler for a note-title dialog. It dismisses the dialog, copies the EditText's
 * text to owner.noteTitle, and posts BackgroundTask2 action 3 on the owner's backgroundHandler.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import garvaria.science.plantsresearch.R;

public class NoteSaveListener2 implements DialogInterface.OnClickListener {

    public final EditText input;
    public final NotesFragment2 owner;


    public NoteSaveListener2(NotesFragment2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        String text = input.getText().toString();
        owner.noteTitle = text;

        // An empty entry is saved under the empty_note string instead.
        if (owner.noteTitle.length() < 1) {
            owner.noteTitle = owner.getResources().getString(R.string.empty_note);
        }

        owner.backgroundHandler.post(new BackgroundTask2(3, owner));
    }

}
