/*
 * Long-click handler for a paper screen whose mode picks the source of search terms: mode 0 uses
 * the species field and every other mode uses the paper title. In each case it vibrates briefly,
 * splits the text on semicolons and offers the parts in a search dialog. If the field is null, it
 * reports that no options are available instead.
 */
package app.ui;

import android.view.View;

public final class MultiLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final OnePaperFragment owner;

    public MultiLongClickListener(OnePaperFragment paperFragment, int i) {
        this.mode = i;
        this.owner = paperFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                OnePaperFragment paperFragment = this.owner;
                String[] types = OnePaperFragment.speciesTypes;
                paperFragment.vibrateShort();
                String str = paperFragment.species;
                if (str != null) {
                    // Species parts are trimmed, so "a; b" gives "a" and "b". Trailing empty parts
                    // are dropped by split, so "a;b;" gives two parts.
                    String[] parts = str.split(";");
                    for (int i2 = 0; i2 < parts.length; i2++) {
                        parts[i2] = parts[i2].trim();
                    }
                    paperFragment.showSearchDialog(parts);
                } else {
                    paperFragment.showNoOptions();
                }
                // The long click is consumed whether or not a dialog opens.
                return true;
            default:
                OnePaperFragment paperFragment2 = this.owner;
                String[] types2 = OnePaperFragment.speciesTypes;
                paperFragment2.vibrateShort();
                String str2 = paperFragment2.paperTitle;
                if (str2 != null) {
                    // Title parts are not trimmed, so "a; b" gives "a" and " b".
                    paperFragment2.showSearchDialog(str2.split(";"));
                } else {
                    paperFragment2.showNoOptions();
                }
                return true;
        }
    }
}
