// Stand-in for Google Play Billing, which is not served here: the listener of a purchase
// query.
package billing;

import java.util.List;

public interface PurchaseListCallback {
    void onPurchasesResult(com.android.billingclient.api.a_2 result, List purchases);
}
