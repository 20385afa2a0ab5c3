// Stand-in for Google Mobile Ads, which is not served here: the client that ad loaders are
// built through.
package b3;

public final class m_2 {
}
