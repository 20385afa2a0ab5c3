/*
 * Copies an index range between object arrays, with null checks, through System.arraycopy.
 */
package app.deque;

import java.util.Objects;

public class ArrayUtils {
    public static final void copyRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        Objects.requireNonNull(source, "<this>");
        Objects.requireNonNull(destination, "destination");
        // Copies endIndex - startIndex elements; overlapping ranges in one array copy correctly.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
