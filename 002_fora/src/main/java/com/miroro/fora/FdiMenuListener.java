/*
 * Menu action that calls FDI.processAllInDirectory on the held FDI with the constant 2 each time
 * it fires.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FdiMenuListener
  implements ActionListener
{
  private FDI fdi;
  
  public FdiMenuListener(FDI fdi)
  {
    this.fdi = fdi;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    FDI.processAllInDirectory(this.fdi, 2);
  }
}
