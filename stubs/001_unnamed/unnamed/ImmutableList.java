// Stands in for the ImmutableList that Play Billing carries (a shaded guava copy; the copies also call it ReadOnlyList, FixedList): a list that cannot be changed.
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public abstract class ImmutableList extends AbstractList implements RandomAccess {

    /** Copies the elements into the front of into; returns how many were copied. */
    public int copyIntoArray(Object[] into) {
        int size = size();
        for (int i = 0; i < size; i++) {
            into[i] = get(i);
        }
        return size;
    }

    /** The array the elements live in, or null when they are not kept in one. */
    public Object[] getInternalArray() {
        return null;
    }

    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    /** True for a view onto part of a larger array. */
    public abstract boolean isPartial();

    /** An immutable copy; null elements are rejected. */
    public static ImmutableList copyOf(Collection elements) {
        Object[] array = elements.toArray();
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array.length == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(array, array.length);
    }
}
