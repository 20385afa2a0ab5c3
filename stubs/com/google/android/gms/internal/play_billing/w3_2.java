// Stand-in for Google Play Billing, which is not served here: a log event of the client
// (type, operation, result).
package com.google.android.gms.internal.play_billing;

import com.android.billingclient.api.BillingResult;

public final class w3_2 {
    public final int a;
    public final int b;
    public final BillingResult c;

    public w3_2(int type, int operation, BillingResult result) {
        this.a = type;
        this.b = operation;
        this.c = result;
    }
}
