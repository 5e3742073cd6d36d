/*
 * Base for read-only random-access lists whose subclasses supply only size() and get(i);
 * containment, search, equality, hashing, iteration and sublists are all built on those two calls.
 * Iteration goes through EntryListIterator, with one shared EMPTY_ITERATOR returned for every
 * empty list. The index-based mutators declared here throw UnsupportedOperationException. copyOf
 * keeps a list from the same collection family unless it reports itself as partial, and otherwise
 * snapshots the elements into an ImmutableArrayList after checking none is null.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class AbstractEntryList extends ImmutableCollectionBase implements List, RandomAccess
{
    @Override
    public int copyIntoArray(Object[] dst)
    {
        // dst must have at least size() slots, or the store throws ArrayIndexOutOfBoundsException;
        // the return value is the number of slots filled.
        int size = this.size();

        for (int i = 0; i < size; ++i)
        {
            dst[i] = this.get(i);
        }

        return size;
    }

    @Override
    public final boolean contains(Object o)
    {
        // Because indexOf rejects null up front, contains(null) is always false.
        return this.indexOf(o) >= 0;
    }

    @Override
    public final AbstractEntryList createIterator()
    {
        return this;
    }

    @Override
    public final boolean equals(Object object)
    {
        // Equal means same size and pairwise Objects.equals in order; a RandomAccess other is
        // compared by index, any other list by walking both iterators.
        if (object != this)
        {
            if (object instanceof List)
            {
                List other = (List) object;
                int size = this.size();

                if (size == other.size())
                {
                    if (other instanceof RandomAccess)
                    {
                        for (int i = 0; i < size; ++i)
                        {
                            if (!Objects.equals(this.get(i), other.get(i)))
                            {
                                return false;
                            }
                        }

                        return true;
                    }

                    EntryListIterator thisIterator = this.listIterator(0);
                    Iterator otherIterator = other.iterator();

                    // Stops with true only when this list runs out exactly as the other does; a
                    // shorter other list or an unequal pair leaves the loop and falls to false.
                    do
                    {
                        if (!thisIterator.hasNext())
                        {
                            return !otherIterator.hasNext();
                        }
                    }
                    while (otherIterator.hasNext() && Objects.equals(thisIterator.next(), otherIterator.next()));
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public AbstractEntryList subList(int fromIndex, int toIndex)
    {
        CollectionChecks.checkPositionIndexes(fromIndex, toIndex, this.size());
        int length = toIndex - fromIndex;

        // After the bounds check, a length equal to size() can only be fromIndex 0 to size(), so
        // the list itself is returned; e.g. size 5, subList(1, 3) gives a SubList at offset 1 with
        // length 2.
        if (length == this.size())
        {
            return (AbstractEntryList) this;
        }
        else
        {
            return length == 0 ? ImmutableArrayList.EMPTY : new SubList(this, fromIndex, length);
        }
    }

    @Override
    public final int hashCode()
    {
        // Uses the List hashCode formula h = 31 * h + elementHash, wrapping on overflow; elements
        // hashing to 2 and 3 give 31 * 1 + 2 = 33, then 33 * 31 + 3 = 1026.
        int hash = 1;
        int size = this.size();

        for (int i = 0; i < size; ++i)
        {
            int scaled = hash * 31;
            int elemHash = this.get(i).hashCode();
            hash = scaled + elemHash;
        }

        return hash;
    }

    @Override
    public final int indexOf(Object elem)
    {
        // A null argument answers -1 without scanning.
        if (elem == null)
        {
            return -1;
        }
        else
        {
            int size = this.size();

            for (int i = 0; i < size; ++i)
            {
                if (elem.equals(this.get(i)))
                {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public final Iterator iterator()
    {
        return this.listIterator(0);
    }

    @Override
    public final EntryListIterator listIterator(int index)
    {
        // A position index may equal size(); an empty list gets the shared EMPTY_ITERATOR instead
        // of a new iterator.
        CollectionChecks.checkPositionIndex(index, this.size());
        return this.isEmpty() ? EMPTY_ITERATOR : new EntryListIterator(this, index);
    }

    @Override
    public final int lastIndexOf(Object object)
    {
        if (object == null)
        {
            return -1;
        }
        else
        {
            for (int i = this.size() - 1; i >= 0; --i)
            {
                if (object.equals(this.get(i)))
                {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public final ListIterator listIterator()
    {
        return this.listIterator(0);
    }

    @Override
    public final void add(int index, Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection newElements)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Built once at class initialisation over ImmutableArrayList.EMPTY.
     */
    public static final EntryListIterator EMPTY_ITERATOR = new EntryListIterator(ImmutableArrayList.EMPTY, 0);

    public static ImmutableArrayList fromArray(Object[] elements, int count)
    {
        // A count of 0 yields the shared EMPTY list instead of wrapping the array; otherwise the
        // array is wrapped with the given count.
        return count == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(elements, count);
    }

    public static AbstractEntryList copyOf(List elements)
    {
        AbstractEntryList result;

        if (elements instanceof ImmutableCollectionBase)
        {
            result = ((ImmutableCollectionBase) elements).createIterator();

            // A partial view is read out through toArray into a new array, and that array backs
            // the returned list.
            if (result.isPartial())
            {
                Object[] copied = result.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
                result = fromArray(copied, copied.length);
            }
        }
        else
        {
            // Lists outside this family are snapshotted with toArray, and every element is checked
            // for null before wrapping.
            Object[] array = elements.toArray();
            int length = array.length;
            CollectionChecks.checkElementsNotNull(array, length);
            result = fromArray(array, length);
        }

        return result;
    }
}
