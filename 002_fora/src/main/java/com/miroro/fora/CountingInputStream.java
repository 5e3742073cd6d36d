/*
 * Counts every call to read() on a wrapped InputStream. The inherited bulk reads of InputStream
 * call read() once per byte, so they are counted too.
 */
package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream
  extends InputStream
{
  private InputStream stream;
  private long count;
  
  public CountingInputStream(InputStream stream)
  {
    this.stream = stream;
    this.count = 0L;
  }
  
  public final int read() throws IOException {
    // The count rises before the read, so a call that returns -1 at end of stream is counted as
    // well.
    this.count += 1L;
    return this.stream.read();
  }
  
  public final long getCount() {
    return this.count;
  }
  
  public final void close() throws IOException {
    this.stream.close();
  }
}
