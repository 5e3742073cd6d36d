/*
 * Queued by SwingFdiCallback.showResults so that the batch names and result table reach FDI
 * showBatchResults on the Swing event thread.
 */
package com.miroro.fora;

final class EdtTableRunnable
  implements Runnable
{
  private String[] names;
  private String[][] results;
  private SwingFdiCallback callback;
  
  EdtTableRunnable(SwingFdiCallback callback, String[] names, String[][] results)
  {
    this.callback = callback;
    this.names = names;
    this.results = results;
  }
  
  public final void run()
  {
    this.callback.fdi.showBatchResults(this.names, this.results);
  }
}
