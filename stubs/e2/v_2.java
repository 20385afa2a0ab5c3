// Stand-in for Google Play Billing, which is not served here: a(type, operation, result)
// makes the log event that the client records.
package e2;

import com.google.android.gms.internal.play_billing.w3_2;

public final class v_2 {
    private v_2() {
    }

    public static w3_2 a(int type, int operation, com.android.billingclient.api.a_2 result) {
        return new w3_2(type, operation, result);
    }
}
