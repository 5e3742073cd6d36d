/*
 * Carries a status string and progress value onto the Swing event thread, where run passes both to
 * FDI setStatusAndProgress; it is created by SwingFdiCallback.notifyProgress.
 */
package com.miroro.fora;

final class EdtStringIntRunnable
  implements Runnable
{
  private String status;
  private int progress;
  private SwingFdiCallback callback;
  
  EdtStringIntRunnable(SwingFdiCallback callback, String status, int progress)
  {
    this.callback = callback;
    this.status = status;
    this.progress = progress;
  }
  
  public final void run()
  {
    this.callback.fdi.setStatusAndProgress(this.status, this.progress);
  }
}
