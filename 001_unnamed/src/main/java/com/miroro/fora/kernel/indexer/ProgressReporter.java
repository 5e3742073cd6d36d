/*
 * Runnable hook that a reading loop can call over and over: on the first run and every 1000th
 * after it, it reports the share of bytesTotal already read from the counting stream. It uses the
 * IndexBuilder's own listener, so a cancellation there raises CancelledException inside whatever
 * loop invokes it.
 */
package com.miroro.fora.kernel.indexer;

import unnamed.DictionaryTask5;
import unnamed.CountingInputStream;
import unnamed.DictionaryTask5;

public final class ProgressReporter implements Runnable
{
  public final CountingInputStream source;
  public final IndexBuilder listener;
  public final long bytesTotal;
  public long updateCounter;

  public ProgressReporter(IndexBuilder buildService, CountingInputStream countingInputStream, long totalBytes) {
    this.listener = buildService;
    this.source = countingInputStream;
    this.bytesTotal = totalBytes;
    this.updateCounter = 0L;
  }

  @Override
  public final void run() {
    DictionaryTask5 task = this.listener.listener;
    // Only report every 1000th call
    if (this.updateCounter++ % 1_000L == 0L) {
      // Math.max keeps a zero total from dividing by zero; e.g. 250 of 1000 bytes read reports 25.
      task.reportProgress((int) ((long) 100 * this.source.bytesRead / Math.max(1L, this.bytesTotal)), null);
      if (task.isCancelled()) throw new CancelledException("Cancelled");
    }
  }
}
