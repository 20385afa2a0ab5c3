/*
 * Shows a short full-width snackbar on the lists fragment's content view saying the lists have
 * been rebuilt.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

// Mostra a mensagem que as listas foram finalizadas.
public final class RebuildFinishedSnackbarRunnable implements Runnable {
    public final ListsFragment fragment;

    public RebuildFinishedSnackbarRunnable(ListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ListsFragment frg = fragment;
        String snackMsg = frg.getResources().getString(R.string.finished_rebuilding_lists);
        Snackbar snackFinished = Snackbar.make(frg.contentView, snackMsg, Snackbar.LENGTH_SHORT);
        snackFinished.setAction("Action", null);
        View snackView = snackFinished.getView();
        // The layout params of the snackbar's view are set to MATCH_PARENT width before show, so
        // the bar fills the width of its parent instead of its default width.
        ViewGroup.LayoutParams layoutParams = snackView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackFinished.show();
    }
}
