/*
 * Runnable that logs one analytics "search" event with a bundle holding the single key and value
 * given at construction. The host's analytics instance must be set when it runs.
 */
package app.ui;

import android.os.Bundle;

public final class SearchSubmitTask implements Runnable {
    public final OnePaperFragment host;

    public final String key;

    public final String value;

    public SearchSubmitTask(OnePaperFragment host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        OnePaperFragment host = this.host;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        host.mFirebaseAnalytics.logEvent("search", bundle);
    }
}
