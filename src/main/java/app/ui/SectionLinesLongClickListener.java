package app.ui;

import android.view.View;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;

/**
 * Listener for a long click on the notes text.
 * Splits the notes into lines and passes them, in reverse order, to the search dialog.
 */
public final class SectionLinesLongClickListener implements View.OnLongClickListener {
    public final OnePaperFragment fragment;

    /**
     * Creates a new SectionLinesLongClickListener.
     * @param fragment The parent OnePaperFragment.
     */
    public SectionLinesLongClickListener(OnePaperFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Gathers the notes lines and starts the search dialog.
     * @param view The view that was long-clicked.
     * @return True to indicate the long click was consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        String[] sharedStrings = OnePaperFragment.speciesTypes;
        OnePaperFragment frg = fragment;
        frg.vibrateShort();
        String fullTextNotesString;
        // Empty notes show a snackbar instead of the dialog.
        if (frg.notesText.length() > 0) {
            fullTextNotesString = frg.notesText;
            // Splits on "\n" only, so a trailing "\r" stays part of a line.
            String[] textLines = fullTextNotesString.split("\n");
            ArrayList<String> newLines = new ArrayList<>();
            // Collects the lines in reverse order, skipping those shorter than two characters.
            for (int i = textLines.length - 1; i >= 0; --i) {
                if (textLines[i].length() > 1) {
                    newLines.add(textLines[i]);
                }
            }
            // Example: notes "a\nbc\nde" give ["de", "bc"]. If every line is shorter than two
            // characters, the dialog gets an empty array.
            String[] linesToSearch = newLines.toArray(new String[newLines.size()]);
            frg.showSearchDialog(linesToSearch);
        } else {
            String sectionEmpty = frg.getResources().getString(R.string.section_empty);
            frg.showSnackbar(sectionEmpty, "short");
        }
        // Consumed in both branches, so no normal click follows.
        return true;
    }
}
