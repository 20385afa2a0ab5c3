// Stand-in for Google Mobile Ads, which is not served here: the empty loader that a failed
// build falls back on.
package b3;

public final class y2_2 {
}
