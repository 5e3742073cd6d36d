/*
 * Holds a six-byte record: a big-endian int value, then a tag byte and a flags byte. readAll cuts
 * a ByteBufferView into consecutive records, and writeInt or toBytes write one back out. Equality
 * and hashing use only the int value.
 */
package unnamed;

import com.miroro.fora.ByteBufferView;
import java.io.IOException;
import java.util.ArrayList;

public final class FixedEntry extends BigEndianInt {
	
	public static final MultiComparator CACHE = new MultiComparator(10);
	  
	
	public FixedEntry(byte[] b, int off) {
		super(b, off);
		
	}
  
	public int tag;
	public int flags;
	
	public FixedEntry(int j, int t, int f) {
		this.value = j;
		this.tag = t;
		this.flags = f;
	}
	
	public FixedEntry(ByteBufferView raw, int index) throws IOException {
		value = BigEndianInt.readInt(raw, index);
		// The tag and flags bytes sit at offsets 4 and 5, right after the four-byte int. writeInt
		// keeps only their low eight bits.
		tag = raw.readByte(index + 4); 
		flags = raw.readByte(index + 5); 
	}
	
	public static ArrayList readAll(ByteBufferView reader) throws IOException {
		
		// A null reader gives an empty list rather than an error.
		if (reader == null) return new ArrayList(0);
		// Bytes past the last whole multiple of six are ignored. For example, size 20 gives 3
		// records at offsets 0, 6 and 12.
		int n = (int) reader.size / 6;
		ArrayList list = new ArrayList(n);
		for (int i = 0; i < n; i++) list.add(new FixedEntry(reader, (6 * i)));
		return list;
	}
	
	@Override
	public final void writeInt(byte[] s, int off) {
		super.writeInt(s, off);
		s[off + 4] = (byte) tag;
		s[off + 5] = (byte) flags;
	}
	
	public final byte[] toBytes() {
		byte[] ret = new byte[6];
		writeInt(ret, 0);
		return ret;
	}
	
	@Override
	public final boolean equals(Object that) {
		// Two entries with the same value but a different tag or different flags count as equal,
		// which agrees with hashCode.
		if (this == that) return true;
		return that != null && FixedEntry.class == that.getClass()
				&& this.value == ((FixedEntry) that).value;
	}
	
	@Override
	public final int hashCode() {
		return this.value;
	}
}
