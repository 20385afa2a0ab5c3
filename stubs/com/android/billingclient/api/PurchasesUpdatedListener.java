// Stand-in for Google Play Billing, which is not served here: the listener that the client is
// made with, which receives the result of each purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void handlePurchaseResult(a_2 result, List purchases);
}
