/*
 * Starts the purchase flow for a product whose c field equals "premium" once product details
 * arrive. For each match it builds one ProductDetailsParams with an offer token, checks the
 * resulting list, fills BillingFlowParams with default values, then runs the support checks and
 * the buy-intent request on the activity's billingClient. The request is submitted through
 * billingClient.x and awaited for up to 5000 ms; on success ProxyBillingActivity is started with
 * the returned pending intent. Failures send a BillingEventLogger event to billingClient.y and the
 * result to billingClient.u, while paths that already did so or launched move on to the next
 * product.
 */
package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class PurchaseFlowListener implements billing.ProductDetailsResponseListener {
    public final MainActivity activity;

    public PurchaseFlowListener(final MainActivity activity) {
        this.activity = activity;
    }

    public final void onProductDetailsResponse(final BillingResult billingResult, final ArrayList productDetailsList) {
        // Only a result whose a field equals 0 goes on; any other value returns without reading
        // the list. Products with other c values are skipped, and each matching one tries to start
        // its own flow.
        if (billingResult.a == 0) {
            for (final billing.ProductDetails productDetails : (ArrayList<billing.ProductDetails>) productDetailsList) {
                if ("premium".equals(productDetails.c)) {
                    final MainActivity activity = this.activity;

                    final billing.BillingFlowParams.ProductDetailsParams.Builder productDetailParamBuilder = new billing.BillingFlowParams.ProductDetailsParams.Builder();
                    productDetailParamBuilder.a = productDetails;

                    if (productDetails.a() != null) {
                        String oneTimeOfferToken = productDetails.a().a;
                        if (oneTimeOfferToken != null) {
                            productDetailParamBuilder.b = oneTimeOfferToken;
                        }
                    }

                    // The offer token comes from the first entry of h, cast to
                    // SubscriptionOfferDetails, so h must be non-null and hold at least one entry;
                    // an empty list throws IndexOutOfBoundsException, and an empty or null token
                    // throws IllegalArgumentException just below.
                    String offerToken = ((billing.ProductDetails.SubscriptionOfferDetails) productDetails.h.get(0)).a;

                    if (TextUtils.isEmpty(offerToken)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }

                    // Assigned after the empty check, so b holds the token from h's first entry
                    // whatever a() supplied.
                    productDetailParamBuilder.b = offerToken;

                    // ProductDetailsParams is built only once details are present and, when h is
                    // non-null, a token exists.
                    final billing.ProductDetails builderDetails = productDetailParamBuilder.a;
                    if (builderDetails == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (builderDetails.h != null && offerToken == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    final billing.BillingFlowParams.ProductDetailsParams productDetailsParams = new billing.BillingFlowParams.ProductDetailsParams(productDetailParamBuilder);

                    // single-element immutable list; its elements must not be null
                    final Object[] paramArray = {productDetailsParams};
                    // The loop bound 1 matches the one-element array; a null element would fail
                    // with a message naming its index, such as "at index 0".
                    for (int i = 0; i < 1; i++) {
                        if (paramArray[i] == null) {
                            throw new NullPointerException(new StringBuilder(20).append("at index ").append(i)
                                    .toString());
                        }
                    }
                    final java.util.List paramList = Arrays.asList(paramArray);
                    // Copying into an ArrayList gives the later checks and g_2.q a resizable list
                    // holding the same single entry.
                    final ArrayList productDetailsParamsList = new ArrayList<>(paramList);

                    final boolean hasProductDetails = !productDetailsParamsList.isEmpty();
                    if (!hasProductDetails) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }

                    // The first entry is the reference for the product-type and package-name
                    // checks that follow.
                    final billing.BillingFlowParams.ProductDetailsParams firstParams = (billing.BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(0);

                    // Every entry after the first must share the first entry's d value unless its
                    // own d is "play_pass_subs"; with the single entry built above, only the null
                    // check applies.
                    for (int i = 0; i < productDetailsParamsList.size(); i++) {
                        final billing.BillingFlowParams.ProductDetailsParams params = (billing.BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(i);
                        if (params == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }

                        if (i != 0) {
                            final billing.ProductDetails details = params.a;
                            if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                    }

                    // Entries are compared by the packageName read from their details' b object,
                    // and only when neither side has d equal to "play_pass_subs".
                    final String packageName = firstParams.a.b.optString("packageName");
                    for (final billing.BillingFlowParams.ProductDetailsParams params : (ArrayList<billing.BillingFlowParams.ProductDetailsParams>) productDetailsParamsList) {
                        if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                                && !packageName.equals(params.a.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All products must have the same package name.");
                        }
                    }

                    final billing.BillingFlowParams flowParams = new billing.BillingFlowParams();
                    // a becomes true when the first entry has a non-empty package name; that alone
                    // later counts as an extra parameter and also decides the skuPackageName key.
                    flowParams.a = hasProductDetails && !((billing.BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(0)).a.b.optString("packageName").isEmpty();
                    flowParams.b = null;
                    flowParams.c = null;
                    // TextUtils.isEmpty returns true for null, so both flags are false and the
                    // conflict check below does not throw with these inputs.
                    final boolean hasOldPurchaseInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                    final boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                    if (hasOldPurchaseInfo && hasExternalTransactionId) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    // The update params keep null strings and a 0 proration mode, so no
                    // prorationMode, oldSkuPurchaseToken or originalExternalTransactionId key is
                    // added later.
                    final billing.BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = new billing.BillingFlowParams.SubscriptionUpdateParams();
                    subscriptionUpdateParams.a = null;
                    subscriptionUpdateParams.c = 0;
                    subscriptionUpdateParams.b = null;
                    flowParams.d = subscriptionUpdateParams;
                    // f is an empty list, so the skuDetailsList built from it is empty and the
                    // flow takes the ProductDetails path; e wraps the checked params list through
                    // g_2.q and is what the launch code iterates.
                    flowParams.f = new ArrayList<>();
                    flowParams.g = false;
                    flowParams.e = com.google.android.gms.internal.play_billing.g_2.q(productDetailsParamsList);

                    final billing.BillingClientImpl billingClient = activity.billingClient;
                    // Both s and s.b must be non-null; otherwise only an event with code 12 and
                    // b_2.q goes to y, and u is not called.
                    if (billingClient.s != null && billingClient.s.b != null) {
                        BillingResult billingFlowParamsResponse;
                        com.google.android.gms.internal.play_billing.w3_2 logEvent;

                        // When q() returns false the flow stops with b_2.j and event code 2, both
                        // handed to y and u after the branches.
                        if (!billingClient.q()) {
                            billingFlowParamsResponse = com.android.billingclient.api.b_2.j;
                            logEvent = billing.BillingEventLogger.createEvent(2, 2, billingFlowParamsResponse);
                        } else {
                            final ArrayList skuDetailsList = new ArrayList<>();
                            skuDetailsList.addAll(flowParams.f);
                            final com.google.android.gms.internal.play_billing.g_2 flowProductParams = flowParams.e;
                            final Iterator skuIterator = skuDetailsList.iterator();
                            // The first SkuDetails entry, or null when the list is empty, is taken
                            // here; productId and productType come from the first params entry's c
                            // and d fields.
                            final SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                            final Iterator paramsIterator = flowProductParams.iterator();
                            final billing.BillingFlowParams.ProductDetailsParams firstFlowParams = (billing.BillingFlowParams.ProductDetailsParams) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                            if (skuDetails != null) {
                                throw null;
                            }
                            final billing.ProductDetails firstDetails = firstFlowParams.a;
                            final String productId = firstDetails.c;
                            final String productType = firstDetails.d;
                            // Event code 9 with b_2.l is used for a "subs" product when the
                            // client's x flag is false.
                            if (productType.equals("subs") && !billingClient.x) {
                                com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                        "Current client doesn't support subscriptions.");
                                billingFlowParamsResponse = com.android.billingclient.api.b_2.l;
                                logEvent = billing.BillingEventLogger.createEvent(9, 2, billingFlowParamsResponse);
                            } else {
                                // Any non-default setting counts as an extra: a first entry with a
                                // non-empty package name sets a to true, so hasExtraParams is true
                                // and z must be true to go on, else event 18 with b_2.f.
                                final boolean hasExtraParams = !(flowParams.b == null && flowParams.c == null
                                        && flowParams.d.b == null && flowParams.d.c == 0 && !flowParams.a && !flowParams.g);
                                if (hasExtraParams && !billingClient.z) {
                                    com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    billingFlowParamsResponse = com.android.billingclient.api.b_2.f;
                                    logEvent = billing.BillingEventLogger.createEvent(18, 2, billingFlowParamsResponse);
                                } else if (skuDetailsList.size() > 1 && !billingClient.D) {
                                    com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                            "Current client doesn't support multi-item purchases.");
                                    billingFlowParamsResponse = com.android.billingclient.api.b_2.m;
                                    logEvent = billing.BillingEventLogger.createEvent(19, 2, billingFlowParamsResponse);
                                } else if (flowProductParams.isEmpty() || billingClient.E) {
                                    int failureEventCode;
                                    // A break out of this labelled block means a launch failure
                                    // whose result and event code are set just before; paths that
                                    // finish inside it continue the product loop instead, skipping
                                    // the shared y and u calls.
                                    launchFailure:
                                    {
                                        Activity launchingActivity;
                                        Future future;
                                        int responseEventCode;
                                        // With z true the request carries a Bundle of extras and a
                                        // chosen API version and starts with error event 78;
                                        // otherwise BuyIntentCallable gets only the product id and
                                        // type and uses event 80.
                                        if (billingClient.z) {
                                            final boolean enablePendingPurchases = billingClient.A;
                                            final boolean enableAlternativeBilling = billingClient.J;
                                            // extras sent with the buy intent request
                                            final Bundle buyIntentParams = app.util.BundleBuilder.create("playBillingLibraryVersion", billingClient.q);

                                            // Each optional extra is added only when its value is
                                            // set; with the defaults filled in above, the
                                            // proration, account, profile, personalised-offer and
                                            // old-purchase keys stay out of the bundle.
                                            final int prorationMode = flowParams.d.c;
                                            if (prorationMode != 0) {
                                                buyIntentParams.putInt("prorationMode", prorationMode);
                                            }

                                            if (!TextUtils.isEmpty(flowParams.b)) {
                                                buyIntentParams.putString("accountId", flowParams.b);
                                            }

                                            if (!TextUtils.isEmpty(flowParams.c)) {
                                                buyIntentParams.putString("obfuscatedProfileId", flowParams.c);
                                            }

                                            if (flowParams.g) {
                                                buyIntentParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }

                                            // These checks take literal null, for which
                                            // TextUtils.isEmpty returns true, so their keys are
                                            // not added.
                                            if (!TextUtils.isEmpty(null)) {
                                                buyIntentParams.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }

                                            if (!TextUtils.isEmpty(flowParams.d.a)) {
                                                buyIntentParams.putString("oldSkuPurchaseToken", flowParams.d.a);
                                            }

                                            if (!TextUtils.isEmpty(null)) {
                                                buyIntentParams.putString("oldSkuPurchaseId", null);
                                            }

                                            if (!TextUtils.isEmpty(flowParams.d.b)) {
                                                buyIntentParams.putString("originalExternalTransactionId", flowParams.d.b);
                                            }

                                            if (!TextUtils.isEmpty(null)) {
                                                buyIntentParams.putString("paymentsPurchaseParams", null);
                                            }

                                            // The client's A and J flags, read before the bundle
                                            // was built, add these two boolean keys.
                                            if (enablePendingPurchases) {
                                                buyIntentParams.putBoolean("enablePendingPurchases", true);
                                            }

                                            if (enableAlternativeBilling) {
                                                buyIntentParams.putBoolean("enableAlternativeBilling", true);
                                            }

                                            // The SkuDetails branch runs only with a non-empty
                                            // skuDetailsList; the list here comes from the empty
                                            // f, so the ProductDetails branch below is the one
                                            // taken.
                                            if (!skuDetailsList.isEmpty()) {
                                                final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                final Iterator skuDetailsIterator = skuDetailsList.iterator();
                                                if (skuDetailsIterator.hasNext()) {
                                                    ((SkuDetails) skuDetailsIterator.next()).getClass();
                                                    throw null;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    buyIntentParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (skuDetailsList.size() > 1) {
                                                    final ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    final ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                    if (1 < skuDetailsList.size()) {
                                                        ((SkuDetails) skuDetailsList.get(1)).getClass();
                                                        throw null;
                                                    }
                                                    buyIntentParams.putStringArrayList("additionalSkus", additionalSkus);
                                                    buyIntentParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                                launchingActivity = activity;
                                            } else {
                                                // Capacities are size minus one because only
                                                // products after the first become additional SKUs;
                                                // with two products, both offer tokens go into
                                                // SKU_OFFER_ID_TOKEN_LIST, while only the second
                                                // product's c and d fill additionalSkus and
                                                // additionalSkuTypes.
                                                final ArrayList<String> additionalSkus = new ArrayList<>(flowProductParams.size() - 1);
                                                final ArrayList<String> additionalSkuTypes = new ArrayList<>(flowProductParams.size() - 1);
                                                final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                final ArrayList<String> offerIdTokens = new ArrayList<>();
                                                final ArrayList<String> serializedDocIds = new ArrayList<>();
                                                launchingActivity = activity;
                                                for (int i = 0; i < flowProductParams.size(); i++) {
                                                    final billing.BillingFlowParams.ProductDetailsParams params = (billing.BillingFlowParams.ProductDetailsParams) flowProductParams.get(i);
                                                    final billing.ProductDetails details = params.a;
                                                    // Empty f and g values are skipped, but every b
                                                    // token is added, so the offer-token list has one
                                                    // entry per product.
                                                    if (!details.f.isEmpty()) {
                                                        skuDetailsTokens.add(details.f);
                                                    }
                                                    offerIdTokens.add(params.b);
                                                    if (!TextUtils.isEmpty(details.g)) {
                                                        serializedDocIds.add(details.g);
                                                    }
                                                    if (i > 0) {
                                                        additionalSkus.add(((billing.BillingFlowParams.ProductDetailsParams) flowProductParams.get(i)).a.c);
                                                        additionalSkuTypes.add(((billing.BillingFlowParams.ProductDetailsParams) flowProductParams.get(i)).a.d);
                                                    }
                                                }
                                                buyIntentParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    buyIntentParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!serializedDocIds.isEmpty()) {
                                                    buyIntentParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    buyIntentParams.putStringArrayList("additionalSkus", additionalSkus);
                                                    buyIntentParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // SKU_OFFER_ID_TOKEN_LIST is always put by the
                                            // ProductDetails branch, so that path needs B; without
                                            // it the launch fails with event 21 and b_2.n.
                                            if (buyIntentParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.B) {
                                                billingFlowParamsResponse = com.android.billingclient.api.b_2.n;
                                                failureEventCode = 21;
                                                break launchFailure;
                                            }
                                            if (skuDetails != null) {
                                                throw null;
                                            }
                                            final boolean hasSkuPackageName;
                                            // skuPackageName is set from the first entry's package
                                            // name, and hasSkuPackageName feeds the API version
                                            // choice below.
                                            if (!TextUtils.isEmpty(firstFlowParams.a.b.optString("packageName"))) {
                                                buyIntentParams.putString("skuPackageName", firstFlowParams.a.b.optString("packageName"));
                                                hasSkuPackageName = true;
                                            } else {
                                                hasSkuPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                buyIntentParams.putString("accountName", null);
                                            }
                                            // A PROXY_PACKAGE extra on the launching activity's
                                            // intent is copied into the bundle with that package's
                                            // versionName, looked up through t's package manager;
                                            // if the package is not installed, "package not found"
                                            // is sent as the version.
                                            final Intent activityIntent = launchingActivity.getIntent();
                                            if (activityIntent == null) {
                                                com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                                        "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                final String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                buyIntentParams.putString("proxyPackage", proxyPackage);
                                                try {
                                                    buyIntentParams.putString("proxyPackageVersion",
                                                            billingClient.t.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    buyIntentParams.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // The version is the first rule that applies: E with
                                            // products gives 17, then C with a package name 15,
                                            // then A 9, else 6; for example E false, C true and a
                                            // package name present give 15.
                                            final int apiVersion = billingClient.E && !flowProductParams.isEmpty() ? 17
                                                    : billingClient.C && hasSkuPackageName ? 15 : billingClient.A ? 9 : 6;
                                            // The callable goes to billingClient.x with a 5000 ms
                                            // value; responseEventCode starts at 78 and is the
                                            // event code used if the response carries an error.
                                            future = billingClient.x(new billing.BuyIntentExtraParamsCallable(billingClient, apiVersion, productId, productType, flowParams, buyIntentParams), 5000L, null, billingClient.r);
                                            responseEventCode = 78;
                                        } else {
                                            launchingActivity = activity;
                                            future = billingClient.x(new billing.BuyIntentCallable(billingClient, productId, productType), 5000L, null, billingClient.r);
                                            responseEventCode = 80;
                                        }

                                        try {
                                            // A null future reports b_2.j with event 25 at once
                                            // and continues with the next product, so the shared y
                                            // and u calls after the block are not repeated.
                                            if (future == null) {
                                                final BillingResult serviceUnavailable = com.android.billingclient.api.b_2.j;
                                                billingClient.y(billing.BillingEventLogger.createEvent(25, 2, serviceUnavailable));
                                                billingClient.u(serviceUnavailable);
                                                continue;
                                            }
                                            // Blocks for up to 5000 ms; a timeout or cancellation
                                            // leaves through the catch below as event 4 with
                                            // b_2.k, and any other exception as event 5 with
                                            // b_2.j.
                                            final Bundle resultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            final int responseCode = com.google.android.gms.internal.play_billing.v_2.a(resultBundle,
                                                    "BillingClient");
                                            final String debugMessage = com.google.android.gms.internal.play_billing.v_2.c(resultBundle,
                                                    "BillingClient");
                                            // A non-zero code builds a result from the bundle's
                                            // code and message; the event code becomes 23 when the
                                            // bundle is present, and the loop continues right
                                            // after y and u.
                                            if (responseCode != 0) {
                                                com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                                        "Unable to buy item, Error response code: " + responseCode);
                                                final BillingResult errorResult = com.android.billingclient.api.b_2.a(debugMessage,
                                                        responseCode);
                                                if (resultBundle != null) {
                                                    responseEventCode = 23;
                                                }
                                                billingClient.y(billing.BillingEventLogger.createEvent(responseEventCode, 2, errorResult));
                                                billingClient.u(errorResult);
                                                continue;
                                            }
                                            // On success the returned PendingIntent rides in the
                                            // BUY_INTENT extra to ProxyBillingActivity, started
                                            // from the launching activity; nothing is passed to u
                                            // on this path.
                                            final Intent intent = new Intent(launchingActivity, ProxyBillingActivity.class);
                                            intent.putExtra("BUY_INTENT",
                                                    (PendingIntent) resultBundle.getParcelable("BUY_INTENT"));
                                            launchingActivity.startActivity(intent);
                                        } catch (TimeoutException | CancellationException e) {
                                            com.google.android.gms.internal.play_billing.v_2.f("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", e);
                                            billingFlowParamsResponse = com.android.billingclient.api.b_2.k;
                                            failureEventCode = 4;
                                            break launchFailure;
                                        } catch (Exception e) {
                                            com.google.android.gms.internal.play_billing.v_2.f("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", e);
                                            billingFlowParamsResponse = com.android.billingclient.api.b_2.j;
                                            failureEventCode = 5;
                                            break launchFailure;
                                        }
                                        // Reached only after the activity starts, so success skips
                                        // both the failure log below and the shared y and u calls.
                                        continue;
                                    }
                                    // Every break from the labelled block lands here with its
                                    // event code and result, which then go to y and u with the
                                    // other failures.
                                    logEvent = billing.BillingEventLogger.createEvent(failureEventCode, 2, billingFlowParamsResponse);
                                } else {
                                    com.google.android.gms.internal.play_billing.v_2.e("BillingClient",
                                            "Current client doesn't support purchases with ProductDetails.");
                                    billingFlowParamsResponse = com.android.billingclient.api.b_2.o;
                                    logEvent = billing.BillingEventLogger.createEvent(20, 2, billingFlowParamsResponse);
                                }
                            }
                        }
                        // Runs for every failure decided without an early continue; success and
                        // already-reported failures never get here.
                        billingClient.y(logEvent);
                        billingClient.u(billingFlowParamsResponse);
                    } else {
                        billingClient.y(billing.BillingEventLogger.createEvent(12, 2, com.android.billingclient.api.b_2.q));
                    }
                }
            }
        }
    }
}
