// Stand-in for Google Play Billing, which is not served here: the billing client under its
// shrunk name, made with its pending-purchases setting, the context and the listener that
// receives the results of purchase flows. All its members are in billing.BillingClientImpl.
package e2;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public class c_2 extends billing.BillingClientImpl {
    public c_2(f_2 pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        super(context, listener);
    }
}
