/*
 * A 6-byte table record: the 4-byte big-endian value inherited from IntEntry, followed by one
 * unsigned byte each for kind and level. Entries can be built from a ByteBufferView, a byte array
 * or plain values, written back with writeBytes, sorted with COMPARATOR, and read in bulk by
 * readEntries. Equality and hash still use value alone, even though ordering also looks at kind
 * and level.
 */
package com.miroro.fora;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

public final class TableEntry extends IntEntry
{
  public int kind;
  public int level;
  public static final Comparator COMPARATOR = new EntryComparator();
  
  public TableEntry(ByteBufferView view, int offset) throws IOException {
    this.value = readInt(view, offset);
    // readByte already yields 0 to 255, which matches the masking in the byte-array constructor.
    this.kind = view.readByte(offset + 4);
    this.level = view.readByte(offset + 5);
  }
  
  public TableEntry(byte[] bytes, int offset) {
    super(bytes, offset);
    this.kind = (bytes[(offset + 4)] & 0xFF);
    this.level = (bytes[(offset + 5)] & 0xFF);
  }
  
  public TableEntry(int value, int kind, int level) {
    this.value = value;
    this.kind = kind;
    this.level = level;
  }
  
  public final byte[] toBytes() {
    byte[] bytes = new byte[6];
    writeBytes(bytes, 0);
    return bytes;
  }
  
  public final void writeBytes(byte[] bytes, int offset) {
    super.writeBytes(bytes, offset);
    // The casts keep only the low 8 bits, so a kind or level above 255 is truncated; e.g. 257 is
    // stored as 1.
    bytes[(offset + 4)] = ((byte)this.kind);
    bytes[(offset + 5)] = ((byte)this.level);
  }
  
  public final boolean equals(Object o)
  {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) { return false;
    }
    TableEntry other = (TableEntry)o;
    return this.value == other.value;
  }
  
  public final int hashCode() {
    return this.value;
  }
  
  public static ArrayList readEntries(ByteBufferView view) throws IOException { if (view != null) {
      // Bytes beyond the last multiple of 6 are ignored; e.g. a 20-byte view yields 3 entries, and
      // a null view yields an empty list.
      int i = (int)view.size / 6;
      ArrayList list = new ArrayList(i);
      for (int j = 0; j < i; j++)
        list.add(new TableEntry(view, j * 6));
      return list;
    }
    return new ArrayList(0);
  }
}
