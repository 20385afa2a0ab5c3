/*
 * Gives a circular-array deque List-style index removal and size by casting itself to ArrayDeque
 * and editing that object's head, count and elements directly, so any subclass must be an
 * ArrayDeque or both methods throw ClassCastException. remove closes the gap left by a middle
 * element by shifting the shorter side of the buffer with ArrayUtils.copyRange.
 */
package app.deque;

import java.util.AbstractList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class ArrayDequeView<E> extends AbstractList<E> implements List<E> {

    @Override
    public final E remove(int i) {
        ArrayDeque<?> arrayDeque = (ArrayDeque<?>) this;
        int size = arrayDeque.count;
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException(
                    "index: " + i + ", size: " + size);
        }
        // Removing the last element needs no shifting: its slot is cleared so the array drops the
        // reference, then count shrinks by one.
        if (i == arrayDeque.size() - 1) {
            if (arrayDeque.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            int head = arrayDeque.head;
            int lastIndex = arrayDeque.slot(arrayDeque.size() - 1 + head);
            Object[] elements = arrayDeque.elements;
            Object removeLast = elements[lastIndex];
            elements[lastIndex] = null;
            arrayDeque.count--;
            return (E) removeLast;
        }
        if (i == 0) {
            return (E) arrayDeque.removeFirst();
        }
        int wrapIndex = arrayDeque.slot(arrayDeque.head + i);
        Object[] elements = arrayDeque.elements;
        Object removed = elements[wrapIndex];
        // Front is moved when i is below count >> 1, otherwise the back; front holds i elements
        // and back count - 1 - i, so the side with fewer elements moves, the back on a tie (count
        // 5, i = 2).
        if (i < arrayDeque.count >> 1) {
            // Shift the elements before the removed one towards the tail
            int head = arrayDeque.head;
            // Example: length 8, head 6, count 5, i = 1 with wrapIndex 7; copyRange(7, 6, 7) moves
            // the element at 6 into 7, then slot 6 is cleared and head advances.
            if (wrapIndex >= head) {
                ArrayUtils.copyRange(head + 1, head, wrapIndex, arrayDeque.elements, arrayDeque.elements);
            } else {
                // Front part wraps: the run 0 to wrapIndex - 1 moves up first, then the last array
                // slot is carried into 0, and only then the run from head moves up, so nothing is
                // overwritten before it is copied.
                ArrayUtils.copyRange(1, 0, wrapIndex, arrayDeque.elements, arrayDeque.elements);
                Object[] wrappedElements = arrayDeque.elements;
                wrappedElements[0] = wrappedElements[wrappedElements.length - 1];
                int currentHead = arrayDeque.head;
                ArrayUtils.copyRange(currentHead + 1, currentHead, wrappedElements.length - 1, arrayDeque.elements, arrayDeque.elements);
            }
            Object[] shiftedElements = arrayDeque.elements;
            int oldHead = arrayDeque.head;
            // After the shift the old head slot holds a duplicate reference; clearing it and
            // advancing head drops that slot.
            shiftedElements[oldHead] = null;
            arrayDeque.head = arrayDeque.nextSlot(oldHead);
        } else {
            // Shift the elements after the removed one towards the head
            int head = arrayDeque.head;
            int lastIndex = arrayDeque.slot(arrayDeque.size() - 1 + head);
            if (wrapIndex <= lastIndex) {
                ArrayUtils.copyRange(wrapIndex, wrapIndex + 1, lastIndex + 1, arrayDeque.elements, arrayDeque.elements);
            } else {
                // Back part wraps: the run after wrapIndex moves down to the array end, index 0 is
                // carried into the last slot, then 1 to lastIndex moves down.
                ArrayUtils.copyRange(wrapIndex, wrapIndex + 1, arrayDeque.elements.length, arrayDeque.elements, arrayDeque.elements);
                Object[] wrappedElements = arrayDeque.elements;
                wrappedElements[wrappedElements.length - 1] = wrappedElements[0];
                ArrayUtils.copyRange(0, 1, lastIndex + 1, arrayDeque.elements, arrayDeque.elements);
            }
            arrayDeque.elements[lastIndex] = null;
        }
        arrayDeque.count--;
        return (E) removed;
    }

    @Override
    public final int size() {
        return ((ArrayDeque<?>) this).count;
    }
}
