/*
 * Reacts to a change in the font-size radio group on the paper screen. The checked button's tag
 * holds a scale factor. That factor is applied to the given view group through
 * OnePaperFragment.applyFontSize and saved in shared preferences under fontSizeOnePaper.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class FontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final OnePaperFragment fontFragment;
    public final View view;
    public final ViewGroup group;

    public FontSizeCheckedListener(OnePaperFragment paperFragment, View view,
                                   ViewGroup group) {

        this.fontFragment = paperFragment;
        this.view = view;
        this.group = group;

    }

    @Override

    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // When the selection is cleared, checkedId is -1, findViewById returns null, and nothing
        // changes.
        RadioButton radioButton = (RadioButton) this.view.findViewById(checkedId);
        // Each button's tag must hold text that Float.parseFloat accepts, or a
        // NumberFormatException is thrown.
        if (radioButton != null) {
            /* READ THE FONT FACTOR FROM THE BUTTON TAG, APPLY AND STORE IT */
            float fontFactor = Float.parseFloat(radioButton.getTag().toString());
            String[] speciesTypes = OnePaperFragment.speciesTypes;
            this.fontFragment.applyFontSize(this.group, fontFactor);
            // The factor is stored as text; for example, tag "1.2" is parsed to 1.2f and saved as
            // "1.2". apply() writes the preference asynchronously.
            this.fontFragment.sharedPreferences.edit().putString("fontSizeOnePaper", String.valueOf(fontFactor)).apply();
        }
    }

}
