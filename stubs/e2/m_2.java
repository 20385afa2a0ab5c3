// Stand-in for Google Play Billing, which is not served here: the task that runs a product
// query. It answers OK with no products.
package e2;

import java.util.ArrayList;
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
    public final Object call() {
        a.answer(c, com.android.billingclient.api.b_2.a("", 0), new ArrayList());
        return null;
    }
}
