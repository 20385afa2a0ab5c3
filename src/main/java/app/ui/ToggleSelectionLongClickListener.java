/*
 * Long-press handler for result rows. It vibrates for 100 ms and switches the results fragment
 * into or out of delete mode, whichever row was pressed.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

public final class ToggleSelectionLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ResultsFragment fragment;

    public ToggleSelectionLongClickListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long rowID) {
        Vibrator vibrator = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (fragment.deleteMode) {
            fragment.disableDeleteMode();
            // The flag is updated only after the fragment's disable or enable call has run.
            fragment.deleteMode = false;
        } else {
            fragment.enableDeleteMode();
            fragment.deleteMode = true;
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
