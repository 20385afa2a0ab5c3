// Stand-in for Google Play Billing, which is not served here: the library's own list, made
// from a collection by q.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

public class g_2 extends ArrayList<Object> {
    private g_2(Collection<?> items) {
        super(items);
    }

    public static g_2 q(Collection<?> items) {
        return new g_2(items);
    }
}
