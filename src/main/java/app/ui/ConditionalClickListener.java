/*
 * Click handler that calls the owner's showNoOptions only while fabHidden is false; clicks made
 * while that flag is true do nothing.
 */
package app.ui;

import android.view.View;

/** Shows the options unless the button is hidden */
public final class ConditionalClickListener implements View.OnClickListener {
    public final OnePaperFragment owner;

    public ConditionalClickListener(OnePaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.fabHidden) {
            owner.showNoOptions();
        }
    }
}
