/*
 * A Swing file-chooser filter that shows directories and files named exactly dict.data, ext.data
 * or text.data in any letter case. These are the inputs that CompressListener offers to compress.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

final class CompressFileFilter extends FileFilter
{
	CompressFileFilter(CompressListener listener)
	{
	}

    public final boolean accept(File pathName)
    {
        // Directories always pass so the user can navigate.
        if (pathName.isFile())
        {
            String name = pathName.getName().toLowerCase(Locale.ENGLISH);
            return name.equals("dict.data") || name.equals("ext.data") || name.equals("text.data");
        }
        return true;
    }

    public final String getDescription()
    {
        return "Dictionary data (dict.data, ext.data, text.data)";
    }
}
