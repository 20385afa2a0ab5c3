// Stand-in for Google Mobile Ads, which is not served here: a loaded native ad (c: icon,
// d(): advertiser, e(): body, f(): call to action, g(): headline). The stand-in never loads one.
package com.google.android.gms.internal.ads;

public class v30 extends i3.c_2 {
    public u30 c;

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }
}
