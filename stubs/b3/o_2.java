// Stand-in for Google Mobile Ads, which is not served here: the shared holder (f) of the ad
// client (b).
package b3;

public final class o_2 {
    public static final o_2 f = new o_2();
    public final m_2 b = new m_2();
}
