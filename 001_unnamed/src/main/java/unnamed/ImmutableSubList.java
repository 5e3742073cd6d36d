/*
 * Read-only window over another ArrayBackedList: indexes are shifted by offset into the delegate,
 * and the delegate's backing array is shared. A sublist of this view is requested from the
 * delegate with translated bounds instead of wrapping this view again.
 */
package unnamed;

public final class ImmutableSubList extends ArrayBackedList
{
    public final transient int offset;

    public final transient int length;
    public final                    ArrayBackedList  delegate;

    public ImmutableSubList(ArrayBackedList list, int offset, int length)
    {
        super();
        this.delegate = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] backingArray()
    {
        return this.delegate.backingArray();
    }

    @Override
    public final int getStartIndex()
    {
        // Bounds are relative to the delegate's own start; e.g. delegate start 4, offset 2 and
        // length 3 give start 6 and end 9.
        return this.delegate.getStartIndex() + this.offset;
    }

    @Override
    public final int getEndIndex()
    {
        return this.delegate.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final ArrayBackedList subList(int fromIndex, int toIndex)
    {
        // Bounds are checked against this view's length before translation; with offset 5,
        // subList(1, 2) becomes delegate.subList(6, 7).
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        int start = this.offset;
        return this.delegate.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final Object get(int index)
    {
        // The index is checked against this view's length, not the delegate's size.
        IndexChecks.checkElementIndex(index, this.length);
        return this.delegate.get(index + this.offset);
    }

    @Override
    public final int size()
    {
        return this.length;
    }
}
