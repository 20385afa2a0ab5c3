// Stand-in for Google Play Billing, which is not served here: the fixed results that the
// client answers with, and a(message, code) that makes one.
package com.android.billingclient.api;

public final class b_2 {
    // Client not connected.
    public static final a_2 j = a("Service connection is disconnected.", -1);
    // Timed out.
    public static final a_2 k = a("Timeout communicating with service.", -3);
    // Features that the client does not offer.
    public static final a_2 f = a("Client does not support extra params.", -2);
    public static final a_2 l = a("Client does not support subscriptions.", -2);
    public static final a_2 m = a("Client does not support multi-item purchases.", -2);
    public static final a_2 n = a("Client does not support offer id token.", -2);
    public static final a_2 o = a("Client does not support ProductDetails.", -2);
    // No purchases-updated listener.
    public static final a_2 q = a("Purchases-updated listener is not set.", 5);

    private b_2() {
    }

    public static a_2 a(String debugMessage, int responseCode) {
        return new a_2(responseCode, debugMessage);
    }
}
