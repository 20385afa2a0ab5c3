package app.util;

import android.os.Bundle;

/**
 * Builds the one-entry bundles that the screens log with.
 */
public final class BundleBuilder {

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
