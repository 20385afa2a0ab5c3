// Stand-in for Google Play Billing, which is not served here: the details of a product (b:
// its JSON, c: id, d: type, f: details token, g: serialized doc id, h: subscription offers, a():
// the one-time offer). The stand-in's product query (e2.m_2) makes one for each product named.
package billing;

import org.json.JSONObject;

import java.util.List;

public final class ProductDetails {
    public JSONObject b;
    public String c;
    public String d;
    public String f;
    public String g;
    public List h;
    private OneTimeOffer oneTimeOffer;

    public final OneTimeOffer a() {
        return oneTimeOffer;
    }

    // a: the offer token.
    public static final class OneTimeOffer {
        public String a;
    }

    // a: the offer token.
    public static final class SubscriptionOfferDetails {
        public String a;
    }
}
