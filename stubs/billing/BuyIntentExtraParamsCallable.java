// Stand-in for Google Play Billing, which is not served here: the buy request with extra
// parameters. It answers that the item is unavailable (response code 4).
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyIntentExtraParamsCallable implements Callable<Bundle> {
    public final BillingClientImpl a;
    public final int b;
    public final String c;
    public final String d;
    public final BillingFlowParams e;
    public final Bundle f;

    public BuyIntentExtraParamsCallable(BillingClientImpl client, int apiVersion, String productId, String productType, BillingFlowParams params, Bundle extras) {
        this.a = client;
        this.b = apiVersion;
        this.c = productId;
        this.d = productType;
        this.e = params;
        this.f = extras;
    }

    @Override
    public final Bundle call() {
        return itemUnavailable();
    }

    static Bundle itemUnavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 4);
        bundle.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
        return bundle;
    }
}
