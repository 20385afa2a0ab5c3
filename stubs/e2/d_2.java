// Stand-in for Google Play Billing, which is not served here: the listener of a connection
// (a: setup finished, b: disconnected).
package e2;

public interface d_2 {
    void a(com.android.billingclient.api.a_2 result);

    void b();
}
