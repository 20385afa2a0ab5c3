/*
 * Handles every long press on its view by calling the fragment's vibrateShort() and returning
 * true, which marks the press as handled.
 */
package app.ui;

import android.view.View;

/**
 * Long-click listener that calls vibrateShort() on the OnePaperFragment.
 */
public class LongPressListener implements View.OnLongClickListener {
    public final OnePaperFragment fragment;

    public LongPressListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.vibrateShort();
        return true;
    }
}
