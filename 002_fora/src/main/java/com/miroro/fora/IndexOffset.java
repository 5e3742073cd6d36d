/*
 * Holds a fixed offset and reports it valid whenever ZipIndex.isRunning returns false for that
 * offset.
 */
package com.miroro.fora;

public class IndexOffset
{
  public final long offset;
  
  public boolean isValid()
  {
    return 
    
      !ZipIndex.isRunning(this.offset);
  }
  
  public IndexOffset(IndexTask task, long offset) {
    this.offset = offset;
  }
}
