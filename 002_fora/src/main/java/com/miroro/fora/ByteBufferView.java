/*
 * Gives byte-level access to a window of size bytes starting at offset in a SeekableSource. On
 * first access, load reads the window into memory and bytes are served from there. If copyTo has
 * already written the window into a RandomAccessFile, reads and writes go to that file at
 * filePosition plus the index instead. Equality and hashing use only source, offset and size.
 */
package com.miroro.fora;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class ByteBufferView
{
  private SeekableSource source;
  private long offset;
  public long size;
  private byte[] data;
  private RandomAccessFile file;
  private long filePosition;
  
  public ByteBufferView(SeekableSource source, long offset, long size)
  {
    this.data = null;
    this.file = null;
    // filePosition stays -1 and file stays null until copyTo sets them, which is what makes the
    // access methods fall back to load.
    this.filePosition = -1L;this.source = source;
    this.offset = offset;
    this.size = size;
  }
  
  public final int readByte(int index) throws IOException {
    // The loop runs at most twice: load fills data, so the next check ends it. If copyTo set file
    // earlier, the file answers and data is never loaded.
    while (this.data == null) {
      if (this.file != null) {
        this.file.seek(this.filePosition + index);
        return this.file.read();
      }
      load();
    }
    // Masking with 0xFF yields 0 to 255, so a stored byte 0xFF reads as 255 rather than -1.
    return this.data[index] & 0xFF;
  }
  
  public final void writeByte(int index, int value) throws IOException {
    while (this.data == null) {
      if (this.file != null) {
        this.file.seek(this.filePosition + index);
        this.file.write(value);
        return;
      }
      load();
    }
    this.data[index] = ((byte)value);
  }
  
  public final void load() throws IOException {
    // size must fit in an int for this cast and array allocation.
    this.data = new byte[(int)this.size];
    this.source.seek(this.offset);
    this.source.read(this.data, 0, this.data.length);
  }
  
  public final void copyTo(RandomAccessFile target, long position) throws IOException {
    this.file = target;
    this.filePosition = position;
    byte[] buffer = new byte[2048];
    long remaining = this.size;
    this.source.seek(this.offset);
    target.seek(position);
    
    int read;
    // Copies in chunks of at most 2048 bytes and stops when remaining reaches 0 or a read returns
    // 0 or less; e.g. size 5000 takes reads of 2048, 2048 and 904.
    while ((remaining > 0L) && ((read = this.source.read(buffer, 0, (int)Math.min(buffer.length, remaining))) > 0)) {
      target.write(buffer, 0, read);
      remaining -= read;
    }
  }
  
  public final boolean equals(Object o) {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) { return false;
    }
    ByteBufferView other = (ByteBufferView)o;
    return (this.size == other.size) && (this.offset == other.offset) && (this.source != null ? this.source.equals(other.source) : other.source == null);
  }
  
  public final int hashCode()
  {
    int i = this.source != null ? this.source.hashCode() : 0;
    i = 31 * i + (int)(this.offset ^ this.offset >>> 32);
    return 31 * i + (int)(this.size ^ this.size >>> 32);
  }
}
