/*
 * Callback that holds a purchase. When a is called with a billing result, it checks each string
 * from the purchase, ignoring case, for "premium". If one matches and the result's a field is 0,
 * it calls setPremium(0, true) on the main activity.
 */
package app.ui;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class PremiumPurchaseListener implements e2.b_2 {
    public final MainActivity activity;
    public final Purchase purchase;

    public PremiumPurchaseListener(MainActivity mainActivity, Purchase purchase) {
        this.activity = mainActivity;
        this.purchase = purchase;
    }

    @Override // e2.b_2
    public final void a(com.android.billingclient.api.BillingResult result) {
        Iterator<String> it = ((ArrayList<String>) this.purchase.a()).iterator();
        while (it.hasNext()) {
            // setPremium runs once for each matching entry, so repeated matches call it again.
            if (it.next().equalsIgnoreCase("premium") && result.a == 0) {
                this.activity.setPremium(0, true);
            }
        }
    }
}
