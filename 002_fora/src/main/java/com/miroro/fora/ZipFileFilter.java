/*
 * FilenameFilter that accepts names ending in .zip in any letter case. It lowercases with the
 * English locale so the match does not depend on the default locale.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class ZipFileFilter implements FilenameFilter
{
    public ZipFileFilter(FDI indexer)
    {
    }

    public final boolean accept(File dir, String fileName)
    {
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(".zip");
    }
}
