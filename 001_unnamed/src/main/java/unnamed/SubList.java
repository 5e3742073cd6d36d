/*
 * A view of a contiguous range of a parent ImmutableList, made without copying. It shares the
 * parent's backing array, shifts each index by offset and checks bounds against its own size.
 */
package unnamed;

public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int offset;
    public final transient int size;

    public SubList(ImmutableList parent, int offset, int length) {
        super();
        this.parent = parent;
        this.offset = offset;
        this.size = length;
    }

    @Override
    public int getEndIndex() {
        // With a parent start of 10, an offset of 2 and a size of 3, the start index is 12 and the
        // end index is 15.
        return this.parent.getStartIndex() + this.offset + this.size;
    }

    @Override
    public int getStartIndex() {
        return this.parent.getStartIndex() + this.offset;
    }

    @Override
    public boolean isPartial() {
        return true;
    }

    @Override
    public Object[] getInternalArray() {
        return this.parent.getInternalArray();
    }

    @Override
    public Object get(int index) {
        // The index is checked against this view's size, not the parent's, so element offset+size
        // of the parent cannot be reached.
        HtmlEscaper.checkIndex(index, this.size);
        return this.parent.get(this.offset + index);
    }

    @Override
    public ImmutableList subList(int start, int end) {
        HtmlEscaper.checkRange(start, end, this.size);
        // The new range is taken directly from the parent, so sublists never chain. For example,
        // subList(1, 3) at offset 2 becomes parent.subList(3, 5).
        return this.parent.subList(start + this.offset, end + this.offset);
    }

    @Override
    public int size() {
        return this.size;
    }
}
