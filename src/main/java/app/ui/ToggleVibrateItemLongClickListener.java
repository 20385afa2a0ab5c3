/*
 * Long-press handler for the NotesFragment list that toggles delete mode. It vibrates first when
 * the fragment's vibrationFeedback setting is on. The pressed item and its position are not used.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

public final class ToggleVibrateItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final NotesFragment plantsFragment;

    public ToggleVibrateItemLongClickListener(NotesFragment notesFragment) {

        this.plantsFragment = notesFragment;

    }

    /*
     * WHEN ITEM IS LONG CLICKED A DELETE MODE IS TOGGLED
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        NotesFragment me = this.plantsFragment;
        /*
         * HAPTIC FEEDBACK
         */
        if (me.vibrationFeedback) {
            Vibrator vibrator = (Vibrator) me.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates once for 100 milliseconds.
            vibrator.vibrate(100);
        }
        /*
         * TOGGLE THE DELETE MODE
         */
        if (me.deleteMode) {
            // The flag is updated after the exit or enter call, so those methods still see the old
            // mode while they run.
            me.exitDeleteMode();
            me.deleteMode = false;
        } else {
            me.enterDeleteMode();
            me.deleteMode = true;
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
