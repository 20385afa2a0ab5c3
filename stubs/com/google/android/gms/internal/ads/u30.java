// Stand-in for Google Mobile Ads, which is not served here: the icon of a native ad (b: its
// drawable).
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

public class u30 {
    public Drawable b;
}
