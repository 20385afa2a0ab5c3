// Stand-in for Google Play Billing, which is not served here: the task that runs a product
// query. It answers OK with each product that the query names, as a store lists what it sells:
// its id and type from the query, and for a subscription one offer with its token.
package e2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import billing.ProductDetailsResponseListener;

public final class m_2 implements Callable<Object> {
    public final c_2 a;
    public final j b;
    public final ProductDetailsResponseListener c;

    public m_2(c_2 client, j params, ProductDetailsResponseListener listener) {
        this.a = client;
        this.b = params;
        this.c = listener;
    }

    @Override
    public final Object call() throws JSONException {
        ArrayList products = new ArrayList();
        for (Object named : b.a) {
            j.b_2 product = (j.b_2) named;
            billing.ProductDetails details = new billing.ProductDetails();
            details.c = product.a;
            details.d = product.b;
            details.b = new JSONObject().put("productId", product.a).put("type", product.b);
            details.f = "details-" + product.a;
            if ("subs".equals(product.b)) {
                billing.ProductDetails.SubscriptionOfferDetails offer = new billing.ProductDetails.SubscriptionOfferDetails();
                offer.a = "offer-" + product.a;
                details.h = Collections.singletonList(offer);
            }
            products.add(details);
        }
        a.answer(c, com.android.billingclient.api.b_2.a("", 0), products);
        return null;
    }
}
