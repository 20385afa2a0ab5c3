/*
 * Click handler that calls the paper fragment's showNoOptions only while fabHidden is false;
 * otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

public final class ClickToggleListener implements View.OnClickListener {
    public final OnePaperFragment owner;

    public ClickToggleListener(OnePaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.fabHidden) {
            owner.showNoOptions();
        }
    }
}
