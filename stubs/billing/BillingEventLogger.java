// Stand-in for Google Play Billing, which is not served here: makes the log event that the
// client records.
package billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.w3_2;

public final class BillingEventLogger {
    private BillingEventLogger() {
    }

    public static w3_2 createEvent(int type, int operation, BillingResult result) {
        return new w3_2(type, operation, result);
    }
}
