/*
 * Swing file-chooser filter that shows every directory and each file whose lower-cased name ends
 * with dict.index.
 */
package com.miroro.fora;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DictionaryFileFilter2 extends FileFilter
{
  DictionaryFileFilter2(FullTextIndexActionListener listener) {}
  
  public final boolean accept(File f)
  {
    // Anything that is not a regular file passes, so directories stay visible and can be opened.
    if ((f.isFile()) && 
      (!f.getName().toLowerCase().endsWith("dict.index"))) {
      return false;
    }
    return true;
  }
  
  public final String getDescription()
  {
    return "Fora dictionaries (dict.index)";
  }
}
