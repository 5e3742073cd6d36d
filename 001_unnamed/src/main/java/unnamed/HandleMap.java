/*
 * Extends IterableEntryMap with a HashMap from keys to EntryNode handles, which getHandle looks
 * up.
 */
package unnamed;

import java.util.HashMap;

public final class HandleMap extends IterableEntryMap {
    public final HashMap handles = new HashMap();

    @Override
    public final EntryNode getHandle(Object obj) {
        return (EntryNode)this.handles.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        // Removes the key from both maps, so no handle outlives its entry.
        Object removed = super.remove(obj);
        this.handles.remove(obj);
        return removed;
    }
}
