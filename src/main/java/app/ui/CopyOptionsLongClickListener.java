/*
 * On long press, gives haptic feedback, turns the plant's numbered ingredient references into
 * plain lines and shows them in the host's search dialog. With no references it shows a short
 * toast instead.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class CopyOptionsLongClickListener implements View.OnLongClickListener {
    public final OnePlantFragment owner;

    public CopyOptionsLongClickListener(OnePlantFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        OnePlantFragment owner = this.owner;
        owner.vibrateIfEnabled();
        String ingredientReferences = owner.ingredientReferences;
        if (ingredientReferences != null) {
            String[] lines = ingredientReferences.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Lines of length 0 or 1 are left unchanged; empty ones are removed further down.
                if (lines[i].length() > 1) {
                    // Drop the leading "n)" numbering from each line.
                    String line = lines[i].trim();
                    // Keeps the text after the first ")"; with none, indexOf gives -1 and the
                    // whole trimmed line is kept. Example: " 2) Rose oil " becomes "Rose oil\n".
                    lines[i] = line.substring(line.indexOf(")") + 1, line.length()).trim() + "\n";
                }
            }
            ArrayList list = new ArrayList<>(Arrays.asList(lines));
            list.removeAll(Collections.singleton(null));
            // Drops blank entries, such as those produced by consecutive newlines.
            list.removeAll(Collections.singleton(""));
            owner.showSearchDialog((String[]) list.toArray(new String[list.size()]));
        } else {
            ToastHelper.show(owner, R.string.no_options_available, "short");
        }
        // Returning true consumes the long press, so no click is fired after it.
        return true;
    }
}
