/*
 * Long-press handler on OnePaperFragment that vibrates briefly and offers the lines of the journal
 * text as search choices. When there is no journal text, it shows no options.
 */
package app.ui;

import android.view.View;

public final class TextLongClickListener implements View.OnLongClickListener {
    public final OnePaperFragment owner;

    public TextLongClickListener(OnePaperFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        String[] optionLabels = OnePaperFragment.speciesTypes;
        this.owner.vibrateShort();
        String journal = this.owner.journal;
        if(journal != null) {
            // Each line becomes one option: "A\nB" gives two choices, and an empty string still
            // gives one empty choice.
            this.owner.showSearchDialog(journal.split("\n"));
        }
        else {
            this.owner.showNoOptions();
        }

        // Returns true to consume the long press.
        return true;
    }
}
