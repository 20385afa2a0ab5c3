// Stand-in for Google Play Billing, which is not served here: the library's fixed list over
// the first size items of an array.
package collect;

import java.util.AbstractList;

public final class ArrayBackedList<E> extends AbstractList<E> {
    private final int size;
    private final Object[] items;

    public ArrayBackedList(int size, Object[] items) {
        this.size = size;
        this.items = items;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        return (E) items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
