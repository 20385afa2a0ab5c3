// Stand-in for Google Play Billing, which is not served here: the parameters of a purchase
// flow, the product to buy (ProductDetailsParams: a details, b offer token) and the subscription
// update (SubscriptionUpdateParams: a old purchase token, b original transaction id, c mode).
package billing;

import com.google.android.gms.internal.play_billing.g_2;

import java.util.ArrayList;

public final class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d;
    public g_2 e;
    public ArrayList f;
    public boolean g;

    public static final class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        public ProductDetailsParams(Builder builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }

    public static final class SubscriptionUpdateParams {
        public String a;
        public String b;
        public int c;
    }
}
