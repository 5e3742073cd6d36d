/*
 * Read-only forward iterator over an IndexedSequence that returns positions 0 to size-1 by calling
 * get.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator {
   public int index;
   public final int size;
   public final IndexedSequence source;

   public IndexedIterator(IndexedSequence source) {
      this.source = source;
      this.index = 0;
      // The size is read once here, so hasNext does not see elements later added to or removed
      // from the source.
      this.size = source.size();
   }

   @Override
   public final boolean hasNext() {
      int current = this.index;
      int limit = this.size;
      return current < limit;
   }

   @Override
   public final Object next() {
      int current = this.index;
      if (current >= this.size) {
         throw new NoSuchElementException();
      } else {
         // The index moves on before get, so if get throws, the iterator has still passed that
         // position.
         this.index = current + 1;
         return this.source.get(current);
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
