/*
 * A read-only set view that pairs a map with a key list. Iteration and array copies come from the
 * list, while membership and size come from the map.
 */
package unnamed;

import java.util.Iterator;

public final class MapEntrySetView extends AbstractImmutableSet
{
    public final transient BillingLogger map;
    public final transient KeyList keyList;
    
    public MapEntrySetView(final BillingLogger map, final KeyList keyList) {
        this.map = map;
        this.keyList = keyList;
    }
    
    @Override
    public final int copyIntoArray(final Object[] array) {
        // Copies the list's elements into the given array and returns the list's result unchanged.
        return this.keyList.copyIntoArray(array);
    }
    
    @Override
    public final boolean contains(final Object o) {
        // An element counts as present only when the map returns a non-null value for it.
        return this.map.get(o) != null;
    }
    
    @Override
    public final ImmutableItems createIterator() {
        return this.keyList;
    }
    
    @Override
    public final Iterator iterator() {
        // Starts the list iterator at position 0, so iteration always begins at the first element.
        return this.keyList.listIterator(0);
    }
    
    @Override
    public final int size() {
        return this.map.size;
    }
}
