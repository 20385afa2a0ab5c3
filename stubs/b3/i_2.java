// Stand-in for Google Mobile Ads, which is not served here: the start of an ad loader for
// one ad unit; d(context, flag) gives the loader's builder.
package b3;

import android.content.Context;

import com.google.android.gms.internal.ads.f10;

public final class i_2 {
    public final m_2 a;
    public final Context b;
    public final String c;
    public final f10 d;

    public i_2(m_2 client, Context context, String adUnitId, f10 adapters) {
        this.a = client;
        this.b = context;
        this.c = adUnitId;
        this.d = adapters;
    }

    public final Object d(Context context, boolean flag) {
        return new f0_2();
    }
}
