/*
 * Walks an arithmetic progression of ints from first toward last by step, and boxes each value for
 * the plain Iterator interface. It keeps the value to return next and a flag that turns false once
 * last itself has been returned, so iteration stops right on last.
 */
package util.ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int step;
    public boolean hasNext;
    public int next;
    public final int last;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // The range is empty when step points away from last. For example, first 5, last 3 and
        // step 1 give false, and next is then set to last so that nextInt throws at once.
        boolean z = step > 0 ? first <= last : first >= last;
        this.hasNext = z;
        this.next = !z ? last : first;
    }

    public final int nextInt() {
        int value = this.next;
        // When last is reached the flag is cleared instead of stepping, so 1..3 with step 1 yields
        // 1, 2 and 3, and the next call throws.
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
