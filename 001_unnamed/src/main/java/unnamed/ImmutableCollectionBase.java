/*
 * Base for immutable collections: every mutating method throws UnsupportedOperationException.
 * toArray is built on two hooks, an optional backing array bounded by start and end indices and
 * the abstract copyIntoArray. A subclass that returns a non-null backing array must also override
 * both index getters, which throw otherwise.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
  public static final Object[] EMPTY_ARRAY = new Object[0];

  public int getStartIndex(){
    throw new UnsupportedOperationException();
  }

  public int getEndIndex(){
    throw new UnsupportedOperationException();
  }

  public Object[] getInternalArray(){
    return null;
  }

  @Override
  public final Object[] toArray(){
    return toArray(EMPTY_ARRAY);
  }

  @Override
  public final Object[] toArray(Object[] other){
    // Throws NullPointerException on a null array before any work is done.
    other.getClass();
    int size = this.size();
    // When the array is too small, the backing range is copied straight into a new array of the
    // caller's runtime type. Without a backing array, a new array of that type and the exact size
    // is made, then filled.
    if (other.length < size){
      Object[] internalArr = getInternalArray();
      if (internalArr != null){
        return Arrays.copyOfRange(internalArr,
          getStartIndex(), getEndIndex(), other.getClass());
      } else {
        // Truncating to length zero keeps the element type while dropping the contents, before the
        // array grows to size.
        if (other.length != 0){
          other = Arrays.copyOf(other, 0);
        }
        other = Arrays.copyOf(other, size);
      }
    } else if (other.length > size){
      // Per the toArray contract, the slot after the last element is set to null: size 3 into a
      // length 5 array nulls index 3.
      other[size] = null;
    }
    copyIntoArray(other);
    return other;
  }

  public abstract int copyIntoArray(Object[] arr);
  public abstract zn0 createIterator();

  @Override
  public final Spliterator spliterator() {
    // Spliterators also adds SIZED and SUBSIZED, taking the size from this collection's size().
    return Spliterators.spliterator(this,
      Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
  }

  public abstract boolean isPartial();

  @Override
  public final boolean add(Object val){
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection col){
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear(){
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean remove(Object o) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean removeAll(Collection c) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean retainAll(Collection c) {
    throw new UnsupportedOperationException();
  }
}
