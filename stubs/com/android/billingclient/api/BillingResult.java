// Stand-in for Google Play Billing, which is not served here: the result of a billing call,
// a response code (a) and a debug message (b).
package com.android.billingclient.api;

public class BillingResult {
    public final int a;
    public final String b;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    public final int getResponseCode() {
        return a;
    }
}
