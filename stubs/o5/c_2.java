// Stand-in for Google Play Billing, which is not served here: the library's fixed list under
// its shrunk name; q is a constant of it that the caller reads.
package o5;

import java.util.AbstractList;

public abstract class c_2<E> extends AbstractList<E> {
    public static final a_2 q = new a_2();

    public static final class a_2 {
    }
}
