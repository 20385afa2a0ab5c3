// Stand-in for Google Play Billing, which is not served here: the pending-purchases setting
// that the client is made with.
package e2;

public final class f_2 {
}
