package app.deque;

/**
 * The circular array behind ArrayDequeView: q holds the elements, p is the head slot and r the
 * number of elements.
 */
public class ArrayDeque<E> extends ArrayDequeView<E> {
    public int p;
    public Object[] q = new Object[10];
    public int r;

    /** The array slot of a position that may run past the array's end. */
    public final int k(int index) {
        return index >= q.length ? index - q.length : index;
    }

    /** The slot after the given one, wrapping to 0. */
    public final int j(int index) {
        return index == q.length - 1 ? 0 : index + 1;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= r) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + r);
        }
        return (E) q[k(p + index)];
    }

    public E removeFirst() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException("ArrayDeque is empty.");
        }
        E first = (E) q[p];
        q[p] = null;
        p = j(p);
        r--;
        return first;
    }
}
