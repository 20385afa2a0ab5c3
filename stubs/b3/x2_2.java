// Stand-in for Google Mobile Ads, which is not served here: a built ad loader. Every request
// it makes fails with "no fill" (code 3), told to its ad listener (b) if it has one.
package b3;

public final class x2_2 {
    public final y2_2 a;
    public o3_2 b;

    public x2_2(y2_2 fallback) {
        this.a = fallback;
    }

    public final void a(u2.e_2 request) {
        if (b != null) {
            b.a(3, "No fill.");
        }
    }
}
