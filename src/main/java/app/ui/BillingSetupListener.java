/*
 * Once the billing connection is set up successfully, queries the user's subscription purchases
 * and passes the answer to a response handler built with this listener. A disconnect is ignored.
 */
package app.ui;

import app.billing.BillingConnectionListener;
import app.billing.PurchaseQueryParams;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class BillingSetupListener implements BillingConnectionListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
        // Response code 0 is the billing library's OK; any other result skips the query.
        if (result.getResponseCode() == 0) {
            PurchaseQueryParams.Builder builder = new PurchaseQueryParams.Builder();
            // "subs" asks for subscription purchases rather than one-time products.
            builder.productType = "subs";
            PurchaseQueryParams params = builder.build();
            activity.billingClient.queryPurchases(params, new PurchaseResponseHandler2(1, this));
        }
    }
}
