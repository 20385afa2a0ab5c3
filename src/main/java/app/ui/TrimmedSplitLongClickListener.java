/*
 * Long-press handler for OnePaperFragment. Mode 0 uses studyType and any other mode uses authors.
 * After a short vibration, the chosen text is split on semicolons, each part is trimmed, and the
 * parts go to showSearchDialog. A null text calls showNoOptions instead.
 */
package app.ui;

import android.view.View;

public final class TrimmedSplitLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final OnePaperFragment fragment;

    public TrimmedSplitLongClickListener(OnePaperFragment onePaperFragment, int i) {
        this.mode = i;
        this.fragment = onePaperFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.mode;
        OnePaperFragment onePaperFragment = this.fragment;
        switch (i) {
            case 0:
                String[] strArr = OnePaperFragment.speciesTypes;
                onePaperFragment.vibrateShort();
                String str = onePaperFragment.studyType;
                if (str != null) {
                    // For example, "in vitro; field trial" becomes ["in vitro", "field trial"],
                    // and a text without semicolons yields one item.
                    String[] split = str.split(";");
                    for (int i2 = 0; i2 < split.length; i2++) {
                        split[i2] = split[i2].trim();
                    }
                    onePaperFragment.showSearchDialog(split);
                    // Returning true consumes the long press on every path, so no plain click
                    // follows.
                    return true;
                }
                onePaperFragment.showNoOptions();
                return true;
            default:
                String[] strArr2 = OnePaperFragment.speciesTypes;
                onePaperFragment.vibrateShort();
                String str2 = onePaperFragment.authors;
                if (str2 != null) {
                    String[] split2 = str2.split(";");
                    for (int i3 = 0; i3 < split2.length; i3++) {
                        split2[i3] = split2[i3].trim();
                    }
                    onePaperFragment.showSearchDialog(split2);
                    return true;
                }
                onePaperFragment.showNoOptions();
                return true;
        }
    }
}
