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
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(fragment.h(), R.style.RoundedAlertDialogTheme);
        builder.a.d = fragment.o().getString(R.string.note_title);
        LayoutInflater inflater = LayoutInflater.from(fragment.l());
        View dialogLayout = inflater.inflate(R.layout.create_note, (ViewGroup) fragment.T, false);
        final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
        builder.a.s = dialogLayout;
        // The net effect is that loaded becomes true when notes is empty. Otherwise it keeps its
        // value.
        if (fragment.notes.isEmpty() != fragment.loaded) {
            fragment.loaded = true;
        }
        // Reset so the new note starts with empty text before the title is saved.
        fragment.noteText = "";

        builder.h(fragment.o().getString(R.string.save_and_next),
                new NoteTitleListener(fragment, editText));
        builder.e(android.R.string.cancel,
                new CancelDialogListener4());
        builder.k();
    }
}
