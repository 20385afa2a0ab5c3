// Stand-in for Google Mobile Ads, which is not served here: an ad loader. a(request) loads
// on the main thread, where the request fails with no fill.
package u2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    public final Context a;
    public final b3.x2_2 b;

    public d_2(Context context, b3.x2_2 loader) {
        this.a = context;
        this.b = loader;
    }

    public final void a(final e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> b.a(request));
    }
}
