/*
 * Interface for receiving work updates: scheduling a task, reporting status with a progress value,
 * reporting status alone, and signalling completion.
 */
package com.miroro.fora;

public abstract interface ProgressListener
{
  public abstract void runLater(Runnable task);
  
  public abstract void notifyProgress(String status, int progress);
  
  public abstract void complete();
  
  public abstract void notifyStatus(String status);
}
