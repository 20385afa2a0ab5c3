// Stand-in for Google Mobile Ads, which is not served here: holds the ad listener of a
// loader, in either of the forms the code gives it, and tells it of a failed load.
package b3;

import ads.AdEventListener;
import ads.LoadFailure;
import app.callbacks.LoadCallback;
import app.callbacks.LoadError;

public final class o3_2 {
    public final LoadCallback loadCallback;
    public final AdEventListener adEventListener;

    public o3_2(LoadCallback listener) {
        this.loadCallback = listener;
        this.adEventListener = null;
    }

    public o3_2(AdEventListener listener) {
        this.loadCallback = null;
        this.adEventListener = listener;
    }

    public final void a(int code, String message) {
        if (loadCallback != null) {
            loadCallback.hideLoading(new LoadError(code, message));
        }
        if (adEventListener != null) {
            adEventListener.onFailed(new LoadFailure(code, message));
        }
    }
}
