/*
 * Writes and locates tagged, length-prefixed blocks in an Android Parcel. Each block starts with
 * an int size, filled in afterwards, and an int tag. beginBlock writes these headers and
 * back-fills the size of the previous block, while seekTag walks the headers from readPos up to
 * endPos. copy creates a nested accessor over the same parcel and caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelWriter extends ParcelAccessor
{
    public final Parcel parcel;
    public final int startPos;
    public final int endPos;
    /**
     * Offset of the next unread block header; seekTag advances it by each block's size.
     */
    public int readPos;
    public final String prefix;
    public final SparseIntArray offsets = new SparseIntArray();
    public int openBlock;
    public int currentTag;

    public ParcelWriter(Parcel parcel)
    {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new IndexedMap(0), new IndexedMap(0), new IndexedMap(0));
    }

    public ParcelWriter(Parcel parcel, int st, int en, String pref, IndexedMap d1, IndexedMap d2, 
            IndexedMap h1)
    {
        super(d1, d2, h1);
        openBlock = -1;
        currentTag = -1;
        this.parcel = parcel;
        startPos = st;
        endPos = en;
        readPos = st;
        prefix = pref;
    }

    @Override
    public ParcelWriter copy()
    {
        int curPos = parcel.dataPosition();
        int colan = readPos;
        // While nothing has been read yet, the child range runs to endPos; otherwise it ends at
        // readPos.
        if(colan == startPos)
            colan = endPos;
        String pref = MathUtils.appendToString(new StringBuilder(), prefix, "  ");
        return new ParcelWriter(parcel, curPos, colan, pref, firstCache, secondCache, thirdCache);
    }

    // Walks the length-prefixed blocks until the tag is found or passed.
    @Override
    public boolean seekTag(int expectedTag)
    {
        while(readPos < endPos) 
        {
            if(currentTag == expectedTag)
                return true;
            
	       String repr = String.valueOf(currentTag);
		String expTag = String.valueOf(expectedTag);
            // Tags are compared by their decimal text, and scanning stops early once the current
            // tag's text sorts after the expected one.
            if(repr.compareTo(expTag) > 0)
            {
                return false;
            } else  {
                parcel.setDataPosition(readPos);
                int size = parcel.readInt();
                currentTag = parcel.readInt();
                readPos += size;
	    }
	}
	int cur = currentTag;
        return cur == expectedTag;
    }

    @Override
    public void beginBlock(int tag)
    {
        if(openBlock >= 0)
        {
            int off = offsets.get(openBlock);
            int writePos = parcel.dataPosition();
            parcel.setDataPosition(off);
            // Example: for a block opened at offset 100 with the parcel now at 140, the value 40
            // is written at 100. That size counts the block's own 8-byte header, matching readPos
            // += size in seekTag.
            parcel.writeInt(writePos - off);
            parcel.setDataPosition(writePos);
        }
        openBlock = tag;
        int curPos = parcel.dataPosition();
        offsets.put(tag, curPos);
        parcel.writeInt(0);
        parcel.writeInt(tag);
    }
}
