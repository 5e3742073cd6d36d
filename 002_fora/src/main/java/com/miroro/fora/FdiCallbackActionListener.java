/*
 * Action listener that, on each event, asks FDI to convert the chosen file, passing an
 * ActionCallback built around this listener and the constant 5.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FdiCallbackActionListener
  implements ActionListener
{
  private FDI fdi;
  
  public FdiCallbackActionListener(FDI fdi)
  {
    this.fdi = fdi;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    FDI.convertChosenFile(this.fdi, new ActionCallback(this), 5);
  }
}
