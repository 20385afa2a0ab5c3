// Stand-in for Google Play Billing, which is not served here: the buy request. It answers that
// the item is unavailable (response code 4).
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable<Bundle> {
    public final BillingClientImpl a;
    public final String b;
    public final String c;

    public BuyIntentCallable(BillingClientImpl client, String productId, String productType) {
        this.a = client;
        this.b = productId;
        this.c = productType;
    }

    @Override
    public final Bundle call() {
        return BuyIntentExtraParamsCallable.itemUnavailable();
    }
}
