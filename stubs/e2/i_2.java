// Stand-in for Google Play Billing, which is not served here: the listener of a purchase
// query.
package e2;

import java.util.List;

public interface i_2 {
    void a(com.android.billingclient.api.a_2 result, List purchases);
}
