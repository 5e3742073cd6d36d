/*
 * Presents the pairs in a PairStore as a read-only list of immutable map entries, creating a new
 * entry on each get from the store's elements array. Size and contents follow the store at the
 * time of each call, because the list keeps only a reference to the store.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class PairEntryList extends ReadOnlyList {
   public final PairStore store;

   public PairEntryList(PairStore store) {
      this.store = store;
   }

   @Override
   public final boolean isPartial() {
      return true;
   }

   @Override
   public final Object get(int index) {
      PairStore store = this.store;
      // The index is checked against the pair count, not the array length, before the array is
      // touched.
      CollectionChecks.checkElementIndex(index, store.size);
      Object[] elements = store.elements;
      // Keys and values are stored interleaved.
      int keyIndex = index + index;
      // For index 3 the key is elements[6] and the value is elements[7]; a null in either slot
      // throws NullPointerException.
      Object key = elements[keyIndex];
      Objects.requireNonNull(key);
      Object value = elements[keyIndex + 1];
      Objects.requireNonNull(value);
      return new AbstractMap.SimpleImmutableEntry<>(key, value);
   }

   @Override
   public final int size() {
      return this.store.size;
   }
}
