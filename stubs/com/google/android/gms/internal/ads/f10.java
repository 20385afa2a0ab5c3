// Stand-in for Google Mobile Ads, which is not served here: the maker of mediation adapters
// that an ad loader is built with.
package com.google.android.gms.internal.ads;

public final class f10 {
}
