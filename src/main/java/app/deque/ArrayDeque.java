package app.deque;

/**
 * The circular array behind ArrayDequeView: elements, the head slot and the number of elements.
 */
public class ArrayDeque<E> extends ArrayDequeView<E> {
    public int head;
    public Object[] elements = new Object[10];
    public int count;

    /** The array slot of a position that may run past the array's end. */
    public final int slot(int index) {
        return index >= elements.length ? index - elements.length : index;
    }

    /** The slot after the given one, wrapping to 0. */
    public final int nextSlot(int index) {
        return index == elements.length - 1 ? 0 : index + 1;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        }
        return (E) elements[slot(head + index)];
    }

    public E removeFirst() {
        if (isEmpty()) {
            throw new java.util.NoSuchElementException("ArrayDeque is empty.");
        }
        E first = (E) elements[head];
        elements[head] = null;
        head = nextSlot(head);
        count--;
        return first;
    }
}
