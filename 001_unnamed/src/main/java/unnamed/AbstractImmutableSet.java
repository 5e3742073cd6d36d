/*
 * Gives a set the equality and hash rules of java.util.Set. It also builds an ImmutableList of its
 * elements on first request, keeps it in cachedImmutableSet and returns it on later calls.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractImmutableSet extends ImmutableCollectionBase implements Set {

    public transient ImmutableList cachedImmutableSet;

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set set = (Set) object;
        try {
            // Equal sizes plus containing every element of the other set means the two hold the
            // same elements. A NullPointerException or ClassCastException from containsAll, such
            // as one caused by a null or a foreign-typed element, counts as not equal.
            return size() == set.size() && containsAll(set);
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // A null element adds 0, and the int sum wraps on overflow, which matches the
            // Set.hashCode rule.
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }

    public ImmutableList createImmutableSet() {
        Object[] array = toArray(EMPTY_ARRAY);
        return ImmutableList.asImmutableList(array, array.length);
    }

    @Override
    public ImmutableList createIterator() {
        ImmutableList immutableList = this.cachedImmutableSet;
        if (immutableList != null) {
            return immutableList;
        }
        ImmutableList createImmutableSet = createImmutableSet();
        this.cachedImmutableSet = createImmutableSet;
        return createImmutableSet;
    }
}
