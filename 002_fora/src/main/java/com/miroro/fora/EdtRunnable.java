/*
 * Runnable queued on the Swing event thread by SwingFdiCallback.runLater; it hands the wrapped
 * task to the callback's FDI finishTask.
 */
package com.miroro.fora;

final class EdtRunnable
  implements Runnable
{
  private Runnable runnable;
  private SwingFdiCallback callback;
  
  EdtRunnable(SwingFdiCallback callback, Runnable runnable)
  {
    this.callback = callback;
    this.runnable = runnable;
  }
  
  public final void run()
  {
    this.callback.fdi.finishTask(this.runnable);
  }
}
