/*
 * Models a record keyed by a 32-bit big-endian int and provides helpers for sorted tables of
 * 6-byte records held in ByteBufferView objects. readInt reads a key from a view. maskUnmatched
 * intersects several such tables in place, marking each record of the smallest table whose key is
 * missing elsewhere with -1. Equality and hash depend on value alone.
 */
package com.miroro.fora;

import java.io.IOException;

public class IntEntry
{
  public int value;
  
  public IntEntry()
  {
    // The default -1 is the same as the 0xFFFFFFFF mark that maskUnmatched writes into cleared
    // records.
    this.value = -1;
  }
  
  public IntEntry(byte[] bytes, int offset)
  {
    // Masking each byte with 0xFF stops sign extension; e.g. bytes 00 00 01 02 give 258.
    this.value = (((bytes[offset] & 0xFF) << 24) + ((bytes[(offset + 1)] & 0xFF) << 16) + ((bytes[(offset + 2)] & 0xFF) << 8) + (bytes[(offset + 3)] & 0xFF));
  }
  
  public void writeBytes(byte[] bytes, int offset)
  {
    int i = this.value;
    bytes[offset] = ((byte)(i >>> 24));
    bytes[(offset + 1)] = ((byte)(i >>> 16));
    bytes[(offset + 2)] = ((byte)(i >>> 8));
    bytes[(offset + 3)] = ((byte)i);
  }
  
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) { return false;
    }
    IntEntry other = (IntEntry)o;
    return this.value == other.value;
  }
  
  public int hashCode() {
    return this.value;
  }
  
  public static int readInt(ByteBufferView view, int offset) throws IOException {
    // readByte returns 0 to 255, so bytes FF FF FF FF give 0xFF000000 + 0xFF0000 + 0xFF00 + 0xFF,
    // which wraps to -1, the cleared mark.
    return (view.readByte(offset) << 24) + (view.readByte(offset + 1) << 16) + (view.readByte(offset + 2) << 8) + view.readByte(offset + 3);
  }
  
  // Takes the smallest view and overwrites with 0xFFFFFFFF every 6-byte entry whose
  // value is missing from any of the other (sorted) views.
  public static ByteBufferView maskUnmatched(ByteBufferView[] views, int reserved)
    throws IOException
  {
    // The first view with the fewest bytes becomes the base that is scanned, modified and
    // returned. views must hold at least one view, or smallest stays -1 and the index below fails.
    int smallest = -1;int smallestSize = Integer.MAX_VALUE;
    for (int k = 0; k < views.length; k++) {
      ByteBufferView view = views[k];
      if ((int)view.size < smallestSize) {
        smallest = k;
        smallestSize = (int)view.size;
      }
    }
    
    ByteBufferView base = views[smallest];
    for (int k = 0; k < views.length; k++) { if (k != smallest)
      {
        ByteBufferView other = views[k];
        // Records are 6 bytes; only the first 4, the key, are compared and cleared, so bytes 4 and
        // 5 keep their values.
        int entries = (int)base.size / 6;
        for (int n = 0; n < entries; n++) {
          int position = n * 6;
          int key;
          // Keys already cleared by an earlier view are skipped, so after every view has been
          // checked, only keys present in all views remain.
          if ((key = readInt(base, position)) != -1)
          {
            // The binary search requires each other view to be sorted ascending by signed key.
            int low = 0;int high = (int)other.size / 6 - 1;
            boolean found = false;
            while (low <= high) { int mid = low + high >> 1;
              int current;
              if ((current = readInt(other, mid * 6)) < key) {
                low = mid + 1;
              } else if (current > key) {
                high = mid - 1;
              } else {
                found = true;
                break;
              }
            }
            
            if (!found) {
              // Writing 255 to each key byte makes readInt return -1 for this record; the write
              // goes to the loaded array or to the copied file, not to the source.
              base.writeByte(position, 255);
              base.writeByte(position + 1, 255);
              base.writeByte(position + 2, 255);
              base.writeByte(position + 3, 255);
            }
          }
        } } }
    return base;
  }
}
