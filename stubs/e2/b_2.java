// Stand-in for Google Play Billing, which is not served here: the listener of an
// acknowledge call.
package e2;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult result);
}
