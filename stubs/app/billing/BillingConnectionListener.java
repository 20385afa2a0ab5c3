// Stand-in for Google Play Billing, which is not served here: the listener of a connection.
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface BillingConnectionListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult result);
}
