/*
 * Interface for a writable byte sink with a movable position, offering write, flush, seek and
 * position.
 */
package com.miroro.fora;

interface RandomBuffer
{
  public abstract void write(byte[] bytes, int offset, int length);
  
  public abstract void flush();
  
  public abstract void seek(long position);
  
  public abstract long position();
}
