package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File-chooser filter that keeps directories browsable and shows only the regular files that
 * DictionaryFormats.isSupported accepts; its description lists the formats offered.
 */
public final class DictionaryFileFilter extends FileFilter
{
    public DictionaryFileFilter(FDI indexer)
    {
    }

    public final boolean accept(File pathName)
    {
        if (pathName.isFile())
        {
            // Filter out files that aren't supported formats
        	
            if (!(DictionaryFormats.isSupported(pathName)))
            {
                return false;
            }
        }

        // Directories and any other non-regular paths reach this line, so they are always shown.
        return true;
    }

    public final String getDescription()
    {
        return "StarDict, XDXF, DSL, DICTD, AFF, WIKI and TSV dictionaries";
    }
}
