package app.deque;

import com.google.android.gms.internal.ads.k00;

public class ArrayUtils extends k00 {
    /**
     * Arguments give the destination offset first, then the source range [startIndex, endIndex).
     * The source and destination may be the same array.
     */
    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        x6.e_2.e(source, "<this>");
        x6.e_2.e(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
