/*
 * Purchase-update handler that hides MainActivity's progress bar and then reacts by result.a: 0
 * hands each purchase to handlePurchase, 1 shows the cancelled snackbar, 7 shows the
 * already-subscribed dialog, and anything else shows an error snackbar.
 */
package app.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import java.util.List;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class PurchaseResponseHandler implements com.android.billingclient.api.PurchasesUpdatedListener {
    public final MainActivity activity;

    public PurchaseResponseHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void handlePurchaseResult(a_2 result, List list) {
        MainActivity mainActivity = this.activity;
        // 8 is View.GONE; the bar is hidden before any branch, whatever the result.
        mainActivity.progressBar.setVisibility(8);
        int i = result.a;
        // Code 0 with a null list falls through to the error snackbar.
        if (i == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                mainActivity.handlePurchase(purchase);
            }
        } else if (i == 1) {
            mainActivity.showSnackbar(mainActivity.getString(R.string.cancelled_subscription_process), "long");
        } else if (i == 7) {
            mainActivity.showAlreadySubscribedDialog();
        } else {
            mainActivity.showSnackbar(mainActivity.getString(R.string.subscription_error), "long");
        }
    }
}
