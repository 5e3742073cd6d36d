/*
 * Fixed list backed by an array of which only the first length slots count; every method here
 * ignores slots past length.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
    /**
     * Shared empty instance; BillingQueryHandler passes it as an empty purchase list.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableArrayList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyIntoArray(Object[] into) {
        // into must hold at least length slots; the return value is how many were written.
        System.arraycopy(elements, 0, into, 0, length);
        return length;
    }
    @Override
    public final int getStartIndex() {
        return 0;
    }
    @Override
    public final int getEndIndex() {
        return length;
    }
    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final Object get(int i) {
        // Checks i against length, not against the array size, then rejects a null slot.
        HtmlEscaper.checkElementIndex(i, length);
        Object object = elements[i];
        Objects.requireNonNull(object);
        return object;
    }

    @Override
    public final Object[] getInternalArray() {
        // Returns the backing array itself, including any slots past length.
        return elements;
    }
}
