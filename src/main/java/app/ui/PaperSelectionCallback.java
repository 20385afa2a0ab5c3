/*
 * Selection callbacks for a list of papers. Clearing the selection toggles delete mode. Acting on
 * an item stores the paper's id and whether it has recipes in the host's extras, then opens the
 * paper fragment. The fragment is not opened when a non-premium user picks a paper with a
 * non-empty premium marker.
 */
package app.ui;

import android.os.BaseBundle;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.R;

public final class PaperSelectionCallback implements PaperListAdapter.PaperListener<Paper> {
    public final OneListFragment host;

    public PaperSelectionCallback(OneListFragment host) {
        this.host = host;
    }

    @Override
    public final void onSelectionCleared() {
        OneListFragment host = this.host;
        // Vibrates for 100 ms only when the user has feedback enabled.
        if (host.vibrationFeedback) {
            ((Vibrator) host.getActivity().getSystemService("vibrator")).vibrate(100L);
        }
        boolean enabled;
        if (host.deleteMode) {
            host.hideDeleteMode();
            enabled = false;
        } else {
            host.enterDeleteMode();
            enabled = true;
        }
        // The flag flips after the UI change: true leads to hideDeleteMode and false, false leads
        // to enterDeleteMode and true.
        host.deleteMode = enabled;
    }

    @Override
    public final void onItemAction(int index) {
        OneListFragment host = this.host;
        // Records the tapped paper as host.listItem, which the premium check reads below.
        long id = (host.listItem = host.journals.get(index)).getId();
        host.extras.putLong("paper_id", id);
        BaseBundle bundle = host.extras;
        // Linear search of pendingItems for this id; a hit means the paper has recipes. For
        // example, pendingItems [4, 9] with id 9 gives true.
        Iterator iterator = host.pendingItems.iterator();
        boolean found;
        while (true) {
            if (!iterator.hasNext()) {
                found = false;
                break;
            }
            if (((Long) iterator.next()).longValue() == id) {
                found = true;
                break;
            }
        }
        bundle.putBoolean("paper_has_recipes", found);
        // Arguments are set before the premium check, so the fragment holds this paper's extras
        // even when it is not opened.
        host.paperFragment.setArguments(host.extras);
        host.scrollToTop = false;
        // Non-premium users get a notice instead of a premium review.
        if (!host.isPremium) {
            String type = host.listItem.getPremium();
            // A null or empty marker counts as free and falls through to opening. "1" shows the
            // premium notice, and any other non-empty value returns with neither notice nor
            // opening.
            if (type != null && type.length() >= 1) {
                if (type.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext(), R.style.RoundedAlertDialogTheme);
                    String title = host.getString(R.string.premium_reviews);
                    builder.setTitle(title);
                    builder.setMessage(host.getString(R.string.premium_reviews_message));
                    builder.setPositiveButton(host.getString(R.string.dialog_close), new DismissDialogAction());
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
                return;
            }
        }
        OneListFragment.openPaperFragment(host, host.paperFragment);
    }
}
