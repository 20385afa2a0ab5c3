/*
 * Long-press handler that vibrates, then splits OneIngredientFragment's speciesName on semicolons
 * and offers the parts in a google_search_ dialog. WebSearchItemListener handles each choice.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class SectionSearchLongClickListener implements View.OnLongClickListener {
    public final OneIngredientFragment fragment;

    public SectionSearchLongClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        OneIngredientFragment fragment = this.fragment;
        fragment.vibrate();
        String speciesName = fragment.speciesName;
        // Without a speciesName, the fragment's no-options message is shown instead.
        if (speciesName != null) {
            String[] split = speciesName.split(";");
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity());
            builder.setTitle(fragment.getResources().getString(R.string.google_search_));
            if (split != null) {
                // The dialog appears only when the first part is longer than one character. For
                // example, "a;Rosa canina" shows nothing, though the press is still consumed.
                if (split[0].length() > 1) {
                    builder.setItems(split, new WebSearchItemListener(fragment, split));
                    builder.create().show();
                }
                return true;
            }
            fragment.showSnackbar(fragment.getResources().getString(R.string.sorry_section_empty), "short");
            return true;
        }
        fragment.showNoOptionsMessage();
        return true;
    }
}
