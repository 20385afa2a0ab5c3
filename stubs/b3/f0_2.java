// Stand-in for Google Mobile Ads, which is not served here: the builder of an ad loader
// (j1: native ad listener, h2: ad listener, Q0: native ad options, c: build).
package b3;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.st;
import com.google.android.gms.internal.ads.w30;

public final class f0_2 {
    public w30 a;
    public o3_2 b;
    public st c;

    public final void j1(w30 listener) throws RemoteException {
        a = listener;
    }

    public final void h2(o3_2 listener) throws RemoteException {
        b = listener;
    }

    public final void Q0(st options) throws RemoteException {
        c = options;
    }

    public final x2_2 c() throws RemoteException {
        x2_2 loader = new x2_2(new y2_2());
        loader.b = b;
        return loader;
    }
}
