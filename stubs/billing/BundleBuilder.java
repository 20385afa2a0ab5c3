// Stand-in for Google Play Billing, which is not served here: the bundle of a buy request,
// made with its first string.
package billing;

import android.os.Bundle;

public final class BundleBuilder {
    private BundleBuilder() {
    }

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
