/*
 * Callback that receives a result object and a purchase list, with kind choosing the target. Kind
 * 0 treats the target as MainActivity and passes each purchase to handlePurchase when the result's
 * field a is 0. Other kinds treat the target as a BillingSetupListener. For purchases whose b()
 * returns 1, the handler either calls setPremium(0, false) or starts an acknowledge call.
 * clearPremium runs unless at least one purchase was already flagged as acknowledged.
 */
package app.ui;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class PurchaseResponseHandler2 implements e2.i_2 {
    public final int kind;
    public final Object target;

    public PurchaseResponseHandler2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // e2.i_2
    public final void a(com.android.billingclient.api.a_2 billingResult, List list) {
        int i2 = this.kind;
        Object target = this.target;
        switch (i2) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                int i3 = MainActivity.DEFAULT_VALUE;
                mainActivity.getClass();
                // Only a zero a lets the purchases through; any other value returns without
                // touching them.
                if (billingResult.a == 0) {
                    List<Purchase> list2 = (List) list;
                    for (Purchase purchase : list2) {
                        mainActivity.handlePurchase(purchase);
                    }
                    return;
                }
                return;
            default:
                BillingSetupListener billingSetupListener = (BillingSetupListener) target;
                billingSetupListener.getClass();
                int i4 = billingResult.a;
                MainActivity mainActivity2 = billingSetupListener.activity;
                // i5 records whether any purchase was already acknowledged. If one was,
                // clearPremium is skipped. A non-zero a also falls through to
                // clearPremium.
                if (i4 == 0) {
                    List<Purchase> list3 = (List) list;
                    int i5 = 0;
                    for (Purchase purchase2 : list3) {
                        mainActivity2.getClass();
                        if (purchase2.b() == 1) {
                            JSONObject jSONObject = purchase2.c;
                            // optBoolean defaults to true, so a purchase JSON without an
                            // acknowledged key counts as acknowledged.
                            if (jSONObject.optBoolean("acknowledged", true)) {
                                mainActivity2.setPremium(0, false);
                                i5 = 1;
                            } else {
                                new e2.a_2.a_3();
                                // The token comes from the token key, falling back to
                                // purchaseToken when token is missing.
                                String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                                if (optString == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                // The acknowledge parameters carry only the token.
                                // PremiumPurchaseListener receives the activity and this purchase
                                // to handle the reply.
                                e2.a_2 acknowledgeParams = new e2.a_2();
                                acknowledgeParams.a = optString;
                                // The acknowledge runs asynchronously and does not set i5, so
                                // clearPremium(0) still runs after the loop unless another
                                // purchase was already acknowledged.
                                mainActivity2.billingClient.p(acknowledgeParams, new PremiumPurchaseListener(mainActivity2, purchase2));
                            }
                        } else {
                            purchase2.b();
                        }
                    }
                    if (i5 != 0) {
                        return;
                    }
                }
                mainActivity2.clearPremium(0);
                return;
        }
    }
}
