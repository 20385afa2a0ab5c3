// Stand-in for Google Play Billing, which is not served here: the activity that shows the
// store's purchase screen. The stand-in client refuses every buy request, so nothing starts it.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
