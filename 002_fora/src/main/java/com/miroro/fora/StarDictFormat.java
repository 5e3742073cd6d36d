/*
 * Recognises StarDict dictionaries, type code 5, by an index file that has a matching data file
 * beside it.
 */
package com.miroro.fora;

import java.io.File;

public final class StarDictFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public StarDictFormat() {
        this.type = 5;
        this.extensions = new String[] { "idx", "idx.gz" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "StarDict";
    }

    @Override
    public final boolean accepts(final File file) {
        final String[] index = { ".dict", ".dict.dz" };
        // For "en.idx", one extension is stripped to give "en"; for "en.idx.gz", two are stripped
        // to reach "en". Either way, "en.dict" or "en.dict.dz" must exist as a regular file in the
        // same directory.
        return (file.getName().endsWith("." + this.extensions[0]) && hasCompanion(file.getParentFile(), stripExtensions(file.getName(), 1), index)) || (file.getName().endsWith("." + this.extensions[1]) && hasCompanion(file.getParentFile(), stripExtensions(file.getName(), 2), index));
    }

    /**
     * True if any prefix-plus-extension names an existing regular file. A null directory, as with
     * a bare file name, makes File resolve the child against the current directory.
     */
    private static boolean hasCompanion(final File directory, final String prefix, final String[] extensions) {
        boolean found = false;
        for (final String ext : extensions) {
            found = (found || new File(directory, prefix + ext).isFile());
        }
        return found;
    }

    /**
     * Removes up to count trailing dot-extensions and stops quietly once no dot remains. For
     * example, ("a.idx.gz", 2) gives "a", and ("a", 2) also gives "a".
     */
    public static String stripExtensions(String name, final int count) {
        for (int i = 0; i < count; ++i) {
            final int index;
            if ((index = name.lastIndexOf(".")) != -1) {
                name = name.substring(0, index);
            }
        }
        return name;
    }
}
