// Stand-in for Google Play Billing, which is not served here: the library's fixed list over
// the first size items of an array, under its shrunk name.
package o5;

public final class f_2<E> extends c_2<E> {
    private final int size;
    private final Object[] items;

    public f_2(int size, Object[] items) {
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

    @Override
    public o5.a_2<E> listIterator(int index) {
        return new o5.a_2<>(super.listIterator(index));
    }
}
