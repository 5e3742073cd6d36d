/*
 * Filters a directory listing down to subdirectories, the form in which dictionaries are stored.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

    DirectoryFilter(AbstractFdiCallback owner) {
    }

    public final boolean accept(File file) {
        return file.isDirectory();
    }

}
