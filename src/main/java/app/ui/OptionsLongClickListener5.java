/*
 * Long-press handler on a plant screen that offers each scientific name as a choice in a Google
 * Images search dialog. It splits the stored names into lines, drops empty ones and hands the rest
 * to DialogChoiceListener; with no names stored, or none left after the split, it shows a short
 * toast instead.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.ToastHelper;
import garvaria.science.plantsresearch.R;

public final class OptionsLongClickListener5 implements View.OnLongClickListener {
    public final OnePlantFragment fragment;

    public OptionsLongClickListener5(OnePlantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        OnePlantFragment frag = fragment;
        frag.vibrateIfEnabled();
        String safetyWarnings = frag.scientificNames;
        if (safetyWarnings != null) {
            // The pattern absorbs blank lines and the spaces around each newline, so " A \n\n B "
            // gives just A and B; a value of only spaces leaves one empty entry that is removed
            // below, leading to the section-empty toast.
            String[] warningNotes = safetyWarnings.trim().split("\\s*\n\\s*");
            AlertDialog.Builder builder = new AlertDialog.Builder(frag.getActivity(),
                    R.style.RoundedAlertDialogTheme);
            builder.setTitle(frag.getResources().getString(R.string.google_images_search_));
            List<String> emptyNames = new ArrayList<>(Arrays.asList(warningNotes));
            emptyNames.removeAll(Collections.singleton(null));
            emptyNames.removeAll(Collections.singleton(""));
            if (emptyNames.size() > 0) {
                String[] shownNames = emptyNames.toArray(new String[0]);
                builder.setItems(shownNames, new DialogChoiceListener(fragment, shownNames));
                builder.setPositiveButton(R.string.dialog_cancel, new DismissDialogListener23());
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                ToastHelper.show(frag, R.string.section_empty, "short");
            }
        } else {
            ToastHelper.show(frag, R.string.no_options_available, "short");
        }
        // Returns true in every branch, so the long press is always consumed.
        return true;
    }
}
