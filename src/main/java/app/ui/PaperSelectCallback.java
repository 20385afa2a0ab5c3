/*
 * Handles callbacks from the paper list adapter for PapersFragment. A selection-cleared event may
 * vibrate and then toggles delete mode. An item action records the tapped paper, writes its id to
 * the fragment's pendingArgs Bundle along with whether pendingPapers contains that id, and sets
 * the Bundle on referenceTracker. It then opens that fragment or shows a premium dialog, depending
 * on userPremium and the paper's premium field.
 */
package app.ui;

import android.os.BaseBundle;
import android.os.Vibrator;


import java.util.Iterator;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;

public final class PaperSelectCallback implements PaperListAdapter.PaperListener<Paper> {
    public final PapersFragment fragment;
    public PaperSelectCallback(PapersFragment papersFragment) { fragment = papersFragment; }

    @Override
    public final void onSelectionCleared() {
        Vibrator vibrator;
        // Vibrates for 100 ms only when vibrationFeedback is on; getActivity() must be non-null
        // here.
        if (fragment.vibrationFeedback) {
            vibrator = (Vibrator) fragment.getActivity().getSystemService("vibrator");
            vibrator.vibrate(100L);
        }
        // Toggles between the two modes, choosing the call from the current deleteMode flag.
        if (fragment.deleteMode) {
            fragment.exitDeleteMode();
        } else {
            fragment.enterDeleteMode();
        }
    }

    @Override
    public final void onItemAction(int position) {
        PapersFragment papersFragment = fragment;
        // position indexes currentPapers directly and must be within that list's bounds.
        Paper paper = papersFragment.currentPapers.get(position);
        papersFragment.selectedPaper = paper;
        long currentPaperId = paper.getId();
        papersFragment.pendingArgs.putLong("paper_id", currentPaperId);
        BaseBundle args = papersFragment.pendingArgs;
        // Linear search of pendingPapers for the tapped id that stops at the first match; every
        // element must be a Long or the cast throws. With pendingPapers [4, 9], id 9 gives
        // paper_has_recipes true and id 5 gives false.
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
        args.putBoolean("paper_has_recipes", containsKey);
        // referenceTracker gets the same Bundle object, so keys from earlier taps stay in it
        // unless overwritten; both keys here are written on every tap.
        papersFragment.referenceTracker.setArguments(papersFragment.pendingArgs);
        papersFragment.scrollToTopOnLoad = false;
        // Non-premium users open the paper directly when its premium field is null or empty; the
        // value 1 shows a premium dialog with a close button instead, and any other value does
        // nothing.
        if (!papersFragment.userPremium) {
            String str = papersFragment.selectedPaper.getPremium();
            if ((str == null) || str.length() < 1) {
                papersFragment.replaceFragment(papersFragment.referenceTracker,
                        "OnePaperFragment", "ONE_PAPER_TRANSACTION");
            } else if (str.equals("1")) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(papersFragment.requireActivity(), R.style.RoundedAlertDialogTheme);
                String aa = papersFragment.getString(R.string.premium_reviews);
                alertDialogBuilder.setTitle(aa);
                alertDialogBuilder.setMessage(papersFragment.getString(R.string.premium_reviews_message));
                alertDialogBuilder.setPositiveButton(papersFragment.getString(
                        R.string.dialog_close), new SimpleDismissClickListener());
                // Back also closes the dialog.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create();
                alertDialogBuilder.show();
            }
        } else {
            // Premium users open the paper whatever its premium field holds.
            papersFragment.replaceFragment(papersFragment.referenceTracker,
                    "OnePaperFragment", "ONE_PAPER_TRANSACTION");
        }
    }
}
