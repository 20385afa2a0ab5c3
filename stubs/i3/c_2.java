// Stand-in for Google Mobile Ads, which is not served here: a native ad under its shrunk
// name; a() destroys it.
package i3;

public abstract class c_2 {
    public void a() {
    }
}
