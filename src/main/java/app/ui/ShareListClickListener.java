/*
 * On tap, shows a short "one moment" snackbar, builds a plain-text message with the list's name,
 * description and each checked paper's title and DOI link, and opens the system share chooser with
 * it. A paper counts as checked when the checkbox preferences hold true under "isChecked_" plus
 * its id, with false as the default. Afterwards the fragment leaves delete mode.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;

// Cria um intent para compartilhar a lista.
public final class ShareListClickListener implements View.OnClickListener {
    public final OneListFragment fragment;

    public ShareListClickListener(OneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        OneListFragment frg = fragment;

        String preparingMsg = frg.getResources().getString(R.string.snackbar_one_moment);
        Snackbar prepareSnack = Snackbar.make(frg.contentView, preparingMsg, Snackbar.LENGTH_SHORT);
        prepareSnack.setAction("Action", null);
        View snackView = prepareSnack.getView();
        ViewGroup.LayoutParams layoutParams = snackView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        prepareSnack.show();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String shareableText = frg.getResources().getString(R.string.sending_from_list_) + "\n\n";

        shareableText += (frg.getResources().getString(R.string.list_name_) + " ");

        shareableText += frg.listName + "\n\n";

        shareableText += frg.getResources().getString(R.string.list_description_) + " ";

        shareableText += frg.listDescription + "\n";

        // Counts checked papers so a note can be added when none was picked; for example three
        // papers with only one checked add one article block and no note.
        int selectedCount = 0;
        for (Paper currentPaper : frg.journals) {
            boolean isPaperSelected = frg.checkboxPrefs.getBoolean("isChecked_" + currentPaper.getId(), false);

            if (isPaperSelected) {
                selectedCount++;
                shareableText += "\n" + frg.getResources().getString(R.string.article_) + " \n";

                shareableText += (currentPaper.getPaperTitle() + "\n");

                shareableText += frg.getString(R.string.string_Link);

                // Each article block is a header, the title, a link label and the DOI resolver
                // address followed by the paper's DOI.
                shareableText += " \nhttps://doi.org/";

                shareableText += (currentPaper.getPaper_DOI() + "\n");
            }
        }

        if (selectedCount == 0) {
            shareableText += "\n";
            shareableText += frg.getResources().getString(R.string.no_specific_articles_selected) + "\n";
        }

        shareIntent.setType("text/plain");
        String intentSubject = frg.getString(R.string.share_subject);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, intentSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareableText);
        String shareChooserText = frg.getString(R.string.share_using);
        // Wrapping the send intent in a chooser lets the user pick the app to send with; subject
        // and text travel as extras.
        Intent chooserIntent = Intent.createChooser(shareIntent, shareChooserText);
        frg.startActivity(chooserIntent);
        // Delete mode is hidden right after the chooser is started.
        frg.hideDeleteMode();
    }
}
