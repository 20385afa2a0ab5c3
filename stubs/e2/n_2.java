// Stand-in for Google Play Billing, which is not served here: what a product query answers
// when it times out.
package e2;

import java.util.ArrayList;

import billing.ProductDetailsResponseListener;

public final class n_2 implements Runnable {
    public final c_2 a;
    public final int b;
    public final ProductDetailsResponseListener c;

    public n_2(c_2 client, int kind, ProductDetailsResponseListener listener) {
        this.a = client;
        this.b = kind;
        this.c = listener;
    }

    @Override
    public final void run() {
        a.answer(c, com.android.billingclient.api.b_2.k, new ArrayList());
    }
}
