/*
 * Runnable that logs one "search" event through the fragment's analytics object. The event bundle
 * holds a single string: the key and value given at construction.
 */
package app.ui;

import android.os.Bundle;

final class SearchRunnable implements Runnable {
    private final OnePlantFragment fragment;
    private final String value;
    private final String key;

    SearchRunnable(OnePlantFragment fragment, String key, String value) {
        this.fragment = fragment;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);

        fragment.analytics.logEvent("search", bundle);
    }
}
