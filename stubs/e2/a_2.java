// Stand-in for Google Play Billing, which is not served here: the parameters of an
// acknowledge call (a: the purchase token), and their builder (a_3).
package e2;

public final class a_2 {
    public String a;

    public static final class a_3 {
    }
}
