// Stand-in for Google Play Billing, which is not served here: the old product details, named
// by the purchase flow and never made.
package com.android.billingclient.api;

public final class SkuDetails {
}
