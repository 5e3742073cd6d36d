/*
 * File-chooser filter that shows only directories, under a configuration-directory description;
 * regular files are never accepted, and the indexer argument is not stored.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ConfigDirectoryFilter extends FileFilter
{
    public ConfigDirectoryFilter(FDI indexer)
    {
    }

    public final boolean accept(File pathName)
    {
        return pathName.isDirectory();
    }

    public final String getDescription()
    {
        return "Fora configuration directory";
    }
}
