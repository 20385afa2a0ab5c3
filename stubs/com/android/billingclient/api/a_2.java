// Stand-in for Google Play Billing, which is not served here: the billing result under its
// shrunk name.
package com.android.billingclient.api;

public class a_2 extends BillingResult {
    public a_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
