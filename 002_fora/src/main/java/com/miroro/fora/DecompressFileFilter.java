/*
 * A Swing file-chooser filter that shows directories and files whose names end in ".dz" in any
 * letter case, described as compressed dictionary data.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

final class DecompressFileFilter extends FileFilter
{
	DecompressFileFilter(DecompressListener listener)
	{
	}

    public final boolean accept(File pathName)
    {
        // Directories always pass so the user can navigate.
        if (pathName.isFile())
        {
            String name = pathName.getName().toLowerCase(Locale.ENGLISH);
            return name.endsWith(".dz");
        }
        return true;
    }

    public final String getDescription()
    {
        return "Compressed dictionary data (*.dz)";
    }
}
