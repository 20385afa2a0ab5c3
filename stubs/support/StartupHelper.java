// Stand-in for the Google Mobile Ads start-up (the SDK's initialize call, under the name the app
// calls it by), which is not served here: there is no ad service to start, so it reports the start
// as complete at once.
package support;

import android.content.Context;

import callbacks.ActionCallback;

public final class StartupHelper {
    private StartupHelper() {
    }

    public static void start(Context context, ActionCallback callback) {
        android.util.Log.i("Ads", "ads start-up: nothing to start here");
        callback.onAction();
    }
}
