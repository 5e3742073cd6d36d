/*
 * File-chooser filter for the upgrade chooser. Directories stay visible for navigation, and
 * regular files pass only if their lowercased name ends in dict.index.
 */
package com.miroro.fora;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DictIndexFileFilter extends FileFilter
{
	DictIndexFileFilter(UpgradeChooserActionListener upgradeChooserActionListener)
	{
	}

    public final boolean accept(File pathName)
    {
        if (pathName.isFile())
        {
            // This matches dict.index and DICT.INDEX, and also any longer name ending in that
            // text, for example mydict.index.
            return (pathName.getName().toLowerCase().endsWith("dict.index"));
        }
        else
        {
            return true;
        }
    }

    public final String getDescription()
    {
        return "Fora dictionaries (dict.index)";
    }
}
