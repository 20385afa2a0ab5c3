/*
 * Runs when the billing result arrives. If its code a is 0, it builds one product entry with a set
 * to premium and b set to subs, checks it and sends it through MainActivity's billingClient with a
 * PurchaseFlowListener. It then asks the same client for subs purchases, with a
 * PurchaseResponseHandler2. Whenever the product query cannot be sent, the PurchaseFlowListener is
 * called at once with a fixed result and an empty list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashSet;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class SubscriptionQueryListener implements e2.d_2 {
    public final MainActivity activity;

    public SubscriptionQueryListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(com.android.billingclient.api.a_2 result) {
        // Any nonzero code stops here, and neither the product query nor the purchase query is
        // sent.
        if (result.a != 0) {
            return;
        }
        int initState = MainActivity.DEFAULT_VALUE;

        final MainActivity mainActivity = this.activity;
        e2.j.a_2 builderNew = new e2.j.a_2();
        e2.j.b_2.a_2 productBuilderNew = new e2.j.b_2.a_2();
        // The type string in b is the value the same-type check below compares.
        productBuilderNew.a = "premium";
        productBuilderNew.b = "subs";
        e2.j.b_2 productNew = new e2.j.b_2(productBuilderNew);
        Object obj = productNew;

        Object[] productsNew = {obj};

            // Checks each array entry for null; with one product the loop runs once, at index 0.
            for (int i3 = 0; i3 < 1; i3++) {
                if (productsNew[i3] == null) {
                    throw new NullPointerException(new StringBuilder(20).append("at index ").append(i3).toString());
                }
            }
            java.util.List productsList = java.util.Arrays.asList(productsNew);

        // With one element this check always passes.
        if (productsList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
            // Collects product types but skips play_pass_subs; more than one distinct type throws.
            // Here the set holds only subs, so the check passes.
            HashSet prodTypesSet = new HashSet();
            java.util.ListIterator productsIterator = productsList.listIterator(0);
            while (productsIterator.hasNext()) {
                e2.j.b_2 prod = (e2.j.b_2) productsIterator.next();
                if (!"play_pass_subs".equals(prod.b)) {
                    prodTypesSet.add(prod.b);
                }
            }
            if (prodTypesSet.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            builderNew.a = com.google.android.gms.internal.play_billing.g_2.q(productsList);
            e2.j queryParamsBuilder = new e2.j(builderNew);
            final e2.c_2 queryInvoker = mainActivity.billingClient;
            PurchaseFlowListener purchaseFlowListener = new PurchaseFlowListener(mainActivity);


            final e2.c_2 billingClient = queryInvoker;

            final PurchaseFlowListener listener = purchaseFlowListener;
            final e2.j productsListNew = queryParamsBuilder;



            // Three fallbacks: q() returns false, flag E is false, or x returns null. Each one
            // logs through y with its own code passed to e2.v_2.a, then gives the listener a
            // result and an empty list.
            if (!billingClient.q()) {
                com.android.billingclient.api.a_2 clientNotReadyResult = com.android.billingclient.api.b_2.j;
                billingClient.y(e2.v_2.a(2, 7, clientNotReadyResult));
                ArrayList arrayList = new ArrayList();
                listener.onProductDetailsResponse(clientNotReadyResult, arrayList);

            } else if (!billingClient.E) {
                // Logs that product detail queries are not supported before answering the
                // listener.
                com.google.android.gms.internal.play_billing.v_2.e("BillingClient", "Querying product details is not supported.");
                com.android.billingclient.api.a_2 unsupportedResult = com.android.billingclient.api.b_2.o;
                billingClient.y(e2.v_2.a(20, 7, unsupportedResult));
                ArrayList arrayList = new ArrayList();


                listener.onProductDetailsResponse(unsupportedResult, arrayList);

            } else if (billingClient.x(new e2.m_2(billingClient, productsListNew, listener), 30000L, new e2.n_2(billingClient, 0, listener), billingClient.t()) == null) {


                com.android.billingclient.api.a_2 alternativeUnknownErrorResult = billingClient.v();
                billingClient.y(e2.v_2.a(25, 7, alternativeUnknownErrorResult));
                ArrayList arrayList = new ArrayList();
                listener.onProductDetailsResponse(alternativeUnknownErrorResult, arrayList);
            }

        // Runs after the product query branch, whatever that branch did, and asks for purchases of
        // type subs.
        e2.k_2.a_2 params = new e2.k_2.a_2();
        params.a = "subs";
        e2.k_2 pParams = params.a();
        // The purchase result goes to PurchaseResponseHandler2 with code 0.
        PurchaseResponseHandler2 purchasesListener = new PurchaseResponseHandler2(0, mainActivity);
        mainActivity.billingClient.r(pParams, purchasesListener);
    }
}
