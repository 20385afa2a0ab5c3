package app.ui;

import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

public final class ToggleLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NotesFragment2 fragment;
    public ToggleLongClickListener(NotesFragment2 noteFragment) { fragment = noteFragment; }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.vibrationFeedback) {
            ((Vibrator) fragment.getActivity().getSystemService("vibrator")).vibrate(100L);
        }
        // Each long press vibrates for 100 ms, if vibration feedback is on, and flips delete mode.
        // The flag changes after the mode call, so that call still sees the old value.
        if (fragment.deleteMode) {
            fragment.exitDeleteMode();
            fragment.deleteMode = false;
            return true;
        }
        fragment.enterDeleteMode();
        fragment.deleteMode = true;
        return true;
    }
}
