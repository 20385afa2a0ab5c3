/*
 * Callback for a purchase query that, when result.a is 0, passes each purchase whose b() is 1 and
 * that is not yet acknowledged to MainActivity.handlePurchase; any other result is ignored.
 */
package app.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import java.util.List;

import billing.PurchaseListCallback;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class PurchaseQueryListener implements PurchaseListCallback {
    public final MainActivity activity;

    public PurchaseQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPurchasesResult(a_2 result, List list) {
        MainActivity mainActivity = this.activity;
        if (result.a == 0) {
            for (Purchase purchase : (List<Purchase>) list) {
                // Only purchased items that were not acknowledged yet
                if (purchase.b() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    mainActivity.handlePurchase(purchase);
                }
            }
        }
    }
}
