/*
 * java.io.FileFilter for directory listings that keeps only directories; the indexer argument is
 * not stored.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFileFilter implements FileFilter
{
    public DirectoryFileFilter(FDI indexer)
    {
    }

    public boolean accept(File pathName)
    {
        return pathName.isDirectory();
    }
}
