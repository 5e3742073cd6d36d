package unnamed;

import java.util.Collection;

/**
 * Generic stuff for dealing with Collections
 */
public abstract class CollectionHelper extends CollectionHelperBase {
    /**
     * from must actually be a Collection, or the cast throws ClassCastException.
     */
    public static void addAllTo(ItemList to, Iterable from) {
        to.addAll((Collection) from);
    }
}
