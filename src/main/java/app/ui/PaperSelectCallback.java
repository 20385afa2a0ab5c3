package app.ui;

import android.os.BaseBundle;
import android.os.Vibrator;

import androidx.appcompat.app.AlertController;

import java.util.Iterator;

import app.adapters.PaperListAdapter;
import app.model.Paper;
import garvaria.science.plantsresearch.R;

public final class PaperSelectCallback implements PaperListAdapter.PaperListener<Paper> {
    public final PapersFragment fragment;
    public PaperSelectCallback(PapersFragment papersFragment) { fragment = papersFragment; }

    @Override
    public final void onSelectionCleared() {
        Vibrator vibrator;
        // Vibrates only when vibrationFeedback is on. Either way, each call toggles delete mode.
        if (fragment.vibrationFeedback) {
            vibrator = (Vibrator) fragment.h().getSystemService("vibrator");
            vibrator.vibrate(100L);
        }
        if (fragment.deleteMode) {
            fragment.exitDeleteMode();
        } else {
            fragment.enterDeleteMode();
        }
    }

    @Override
    public final void onItemAction(int position) {
        PapersFragment papersFragment = fragment;
        // position must index into currentPapers, or get throws.
        Paper paper = papersFragment.currentPapers.get(position);
        papersFragment.selectedPaper = paper;
        long currentPaperId = paper.id;
        papersFragment.pendingArgs.putLong("paper_id", currentPaperId);
        BaseBundle args = papersFragment.pendingArgs;
        // Linear scan of pendingPapers for the selected id. Each entry is unboxed, so a null entry
        // throws.
        Iterator papersIterator = papersFragment.pendingPapers.iterator();
        boolean containsKey = false;
        while (true) {
            if (!papersIterator.hasNext()) {
                break;
            }
            else {
                long id = ((Long) papersIterator.next()).longValue();
                if (id == currentPaperId) {
                    containsKey = true;
                    break;
                }
            }
        }
        // pendingArgs is reused, and both keys are rewritten on every selection before
        // referenceTracker receives the bundle.
        args.putBoolean("paper_has_recipes", containsKey);
        papersFragment.referenceTracker.Y(papersFragment.pendingArgs);
        papersFragment.scrollToTopOnLoad = false;
        // Premium users always open the paper. Others open it only when reviewType is null or
        // empty; "1" shows the premium dialog, and any other value does nothing.
        if (!papersFragment.userPremium) {
            String str = papersFragment.selectedPaper.reviewType;
            if ((str == null) || str.length() < 1) {
                papersFragment.showFragment(papersFragment.referenceTracker,
                        "OnePaperFragment", "ONE_PAPER_TRANSACTION");
            } else if (str.equals("1")) {
                androidx.appcompat.app.d_2.a_2 alertDialogBuilder = new androidx.appcompat.app.d_2.a_2(papersFragment.U(), R.style.RoundedAlertDialogTheme);
                String aa = papersFragment.p(R.string.premium_reviews);
                AlertController.b_2 ba = alertDialogBuilder.a;
                ba.d = aa;
                ba.f = papersFragment.p(R.string.premium_reviews_message);
                alertDialogBuilder.h(papersFragment.p(
                        R.string.dialog_close), new SimpleDismissClickListener());
                ba.m = true;
                alertDialogBuilder.a();
                alertDialogBuilder.k();
            }
        } else {
            papersFragment.showFragment(papersFragment.referenceTracker,
                    "OnePaperFragment", "ONE_PAPER_TRANSACTION");
        }
    }
}
