// Stand-in for Google Play Billing, which is not served here: the billing client. It connects
// at once (setup finishes with OK), answers every purchase query with OK and an empty list, a
// product query with the products it names (e2.m_2), and a buy request with "item unavailable",
// so nothing is ever bought. Listeners are
// answered on the main thread. Its fields are the client's state that the purchase flow reads:
// s (s.b: the purchases-updated listener), q (library version), t (context), r (handler) and the
// features it offers (x, z, A, B, C, D, E; J is off).
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.w3_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import app.billing.BillingConnectionListener;
import app.billing.PurchaseQueryParams;

public class BillingClientImpl {
    public final PurchasesUpdated s;
    public final String q = "stand-in";
    public final Context t;
    public final Handler r = new Handler(Looper.getMainLooper());
    public boolean x = true;
    public boolean z = true;
    public boolean A = true;
    public boolean B = true;
    public boolean C = true;
    public boolean D = true;
    public boolean E = true;
    public boolean J = false;
    private boolean connected = false;

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.t = context;
        this.s = new PurchasesUpdated(listener);
    }

    // Whether the client is connected.
    public boolean q() {
        return connected;
    }

    // Starts the connection; setup finishes with OK.
    public void s(final BillingConnectionListener listener) {
        connected = true;
        r.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void querySubscriptions(final e2.d_2 listener) {
        connected = true;
        r.post(() -> listener.a(ok()));
    }

    // Purchase queries: OK, no purchases.
    public void r(e2.k_2 params, final e2.i_2 listener) {
        r.post(() -> listener.a(ok(), new ArrayList()));
    }

    public void r(e2.k_2 params, final PurchaseListCallback listener) {
        r.post(() -> listener.onPurchasesResult(ok(), new ArrayList()));
    }

    public void queryPurchases(PurchaseQueryParams params, e2.i_2 listener) {
        r(new e2.k_2(params.productType), listener);
    }

    // Acknowledge: the stand-in knows no purchase.
    public void p(e2.a_2 params, final e2.b_2 listener) {
        r.post(() -> listener.a(b_2.a("Item is not owned by the user.", 8)));
    }

    // Runs a task of the client and hands back its finished future.
    public Future x(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(callable);
        task.run();
        return task;
    }

    public Handler t() {
        return r;
    }

    public a_2 v() {
        return b_2.a("An internal error occurred.", 6);
    }

    // Records a log event: the stand-in keeps none.
    public void y(w3_2 event) {
    }

    // Reports the result of a purchase flow to the purchases-updated listener.
    public void u(final BillingResult result) {
        if (s.b != null) {
            r.post(() -> s.b.handlePurchaseResult((a_2) result, null));
        }
    }

    public void answer(final ProductDetailsResponseListener listener, final BillingResult result, final ArrayList productDetails) {
        r.post(() -> listener.onProductDetailsResponse(result, productDetails));
    }

    private static a_2 ok() {
        return b_2.a("", 0);
    }

    public static final class PurchasesUpdated {
        public final PurchasesUpdatedListener b;

        public PurchasesUpdated(PurchasesUpdatedListener listener) {
            this.b = listener;
        }
    }
}
