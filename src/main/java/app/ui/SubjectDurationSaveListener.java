/*
 * On confirm, writes the result's subject rating with the scroll position, result id and current
 * date, then reloads the result, rebinds the views and shows the report-updated snackbar, in that
 * order.
 */
package app.ui;

import android.content.DialogInterface;

// Ao confirmar, grava os dados do resultado e atualiza a tela.
public final class SubjectDurationSaveListener implements DialogInterface.OnClickListener {
    public final OneResultFragment fragment;

    public SubjectDurationSaveListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        fragment.progressTracker.setResultSubjectRating(fragment.scrollPosition, fragment.resultId, fragment.formatCurrentDate());
        fragment.resultViewModel.loadResult();
        fragment.bindResultToViews();
        fragment.showReportUpdatedSnackbar();
    }
}
