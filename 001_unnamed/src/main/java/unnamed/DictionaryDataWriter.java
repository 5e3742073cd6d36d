/*
 * Holds the output buffers, streams and offsets for writing dictionary data files, plus shared
 * static helpers: a lock-guarded registry of active offsets and little-endian integer writers. The
 * two name tables pair each data file with its .dz name by position.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class DictionaryDataWriter {
  /**
   * Offsets in use, shared by all instances; isOffsetFree and removeOffset both hold LOCK while
   * touching it.
   */
  public static final ArrayList activeOffsets;
  public static final String[] COMPRESSED_DATA_FILE_NAMES;
  public static final String[] DATA_FILE_NAMES;
  public static final Object LOCK;
  public final byte[] buffer1, buffer2;
  public BufferedOutputStream bufferedOut;
  public DataOutputStream dataOut;
  public long indexOffset, dataOffset;
  public int count;
  public final File file;

  static {
    LOCK = new Object();
    activeOffsets = new ArrayList(4);
    DATA_FILE_NAMES = new String[] { "dict.data", "ext.data", "text.data", "words.data", "prefixes.data", "suffixes.data"};
    COMPRESSED_DATA_FILE_NAMES = new String[]{"dict.data.dz", "ext.data.dz", "text.data.dz", "words.data.dz", "prefixes.data.dz", "suffixes.data.dz"};
  }

  public DictionaryDataWriter(File file) {
    this.buffer1 = new byte[65536];
    this.buffer2 = new byte[65536];
    this.file = file;
  }

  /**
   * Linear scan comparing each boxed Long by value; returns false as soon as the offset is found
   * registered.
   */
  public static boolean isOffsetFree(long offset) {
    Object lock;
    lock = DictionaryDataWriter.LOCK;
    synchronized (lock) {
      Iterator iterator = DictionaryDataWriter.activeOffsets.iterator();
      while (iterator.hasNext()) {
        if (((Long) iterator.next()).longValue() == offset) return false;
      }
      return true;
    }
  }

  public static void removeOffset(long offset) {
    synchronized (DictionaryDataWriter.LOCK) {
      // Boxing with Long.valueOf selects remove(Object), so one equal entry is removed rather than
      // the element at a position.
      DictionaryDataWriter.activeOffsets.remove(Long.valueOf(offset));
    }
  }

  /**
   * Writes the low 32 bits of n, least significant byte first; e.g. 0x01020304 becomes bytes 04 03
   * 02 01, and higher bits are dropped by the int cast.
   */
  public static void writeIntLittleEndian(BufferedOutputStream out, long n)
      throws IOException {
    int i = (int) n;
    out.write(i & 255);
    out.write(i >> 8 & 255);
    out.write(i >> 16 & 255);
    out.write(i >> 24 & 255);
  }

  public static void writeShortLittleEndian(BufferedOutputStream out, int n)
      throws IOException {
    out.write(n & 255);
    out.write(n >> 8 & 255);
  }
}
