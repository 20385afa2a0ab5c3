// Stand-in for Google Mobile Ads, which is not served here: an ad request, made from its
// builder (a_2).
package u2;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
