/*
 * Shows a long snackbar on contentView that reports savedPosition as the number of removed
 * articles, or the no_selections text when savedPosition is zero or below.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

/**
 * Shows a snackbar with the number of articles removed from the list.
 */
public class SnackbarRemovedRunnable implements Runnable {
    public final OneListFragment fragment;

    public SnackbarRemovedRunnable(OneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String message;
        View anchorView;
        // savedPosition is read as a removal count. Example: 4 gives the string_Removed text, then
        // "4", then the plural articles_from_this_list; a count of exactly 1 takes the singular
        // string.
        if (fragment.savedPosition >0) {
            anchorView = fragment.contentView;
            message = fragment.getResources().getString(R.string.string_Removed) + " "
                    + fragment.savedPosition + " "
                    + (fragment.savedPosition < 2 ? fragment.getResources().getString(R.string.article_from_this_list) :
                    fragment.getResources().getString(R.string.articles_from_this_list));
        } else {
            anchorView = fragment.contentView;
            message = fragment.getResources().getString(R.string.no_selections);
        }

        Snackbar snackbar = Snackbar.make(anchorView,
                message, Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        // Widens the snackbar to the full width of its parent.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }
}
