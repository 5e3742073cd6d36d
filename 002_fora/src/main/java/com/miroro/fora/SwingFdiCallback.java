/*
 * Connects background work to the FDI user interface by queuing each notification on the Swing
 * event thread with SwingUtilities.invokeLater. Each notification is wrapped in EdtRunnable,
 * EdtStringIntRunnable or EdtTableRunnable, and those wrappers read the fdi field. createInfo
 * hands the work off to FDI.convertDictionary.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import javax.swing.SwingUtilities;

public final class SwingFdiCallback
  extends AbstractFdiCallback
{
  /**
   * Package-visible so that the Edt runnables can reach the FDI.
   */
  FDI fdi;
  
  public SwingFdiCallback(FDI fdi, String name)
  {
    super(name);
    this.fdi = fdi;
  }
  
  public final DictionaryInfo createInfo(String source, String target, boolean flag1, boolean flag2, boolean flag3) {
    // Passes flag1 through and true for both remaining arguments, whatever flag2 and flag3 hold.
    return this.fdi.convertDictionary(source, target, flag1, true, true);
  }
  
  public final void runLater(Runnable task) {
    SwingUtilities.invokeLater(new EdtRunnable(this, task));
  }
  
  public final void notifyProgress(String status, int progress) {
    SwingUtilities.invokeLater(new EdtStringIntRunnable(this, status, progress));
  }
  
  public final void showResults(String[] names, String[][] results) {
    SwingUtilities.invokeLater(new EdtTableRunnable(this, names, results));
  }
}
