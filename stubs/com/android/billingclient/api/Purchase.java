// Stand-in for Google Play Billing, which is not served here: a purchase, held as its JSON
// (c). The stand-in client never answers with one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    // The product ids of the purchase.
    public ArrayList<String> a() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        }
        return products;
    }

    // The purchase state (PurchaseState).
    public int b() {
        return c.optInt("purchaseState");
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
