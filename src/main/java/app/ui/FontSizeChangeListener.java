/*
 * Applies the font size of the newly checked radio button to the given view group and saves it in
 * preferences under "fontSizeOnePlant".
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class FontSizeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final OnePlantFragment owner;

    public final View container;

    public final ViewGroup fontSizeGroup;

    public FontSizeChangeListener(OnePlantFragment owner, View container, ViewGroup fontSizeGroup) {
        this.owner = owner;
        this.container = container;
        this.fontSizeGroup = fontSizeGroup;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // findViewById gives null for an id not under the container, such as -1 when the group's
        // check is cleared; then nothing changes.
        View view = (RadioButton) container.findViewById(checkedId);
        if (view != null) {
            // Each radio button carries its font size in its tag.
            float fontSize = Float.parseFloat(view.getTag().toString());
            OnePlantFragment owner = this.owner;
            owner.applyFontSize(fontSizeGroup, fontSize);
            // Stored as a string such as "18.0"; apply() writes in the background.
            owner.preferences.edit().putString("fontSizeOnePlant", String.valueOf(fontSize)).apply();
        }
    }
}
