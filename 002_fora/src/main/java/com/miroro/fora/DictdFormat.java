/*
 * Recognises DICTD dictionaries, type code 4, by their index file.
 */
package com.miroro.fora;

import java.io.File;

public final class DictdFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public DictdFormat() {
        this.type = 4;
        this.extensions = new String[] { "index" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "DICTD";
    }

    @Override
    public final boolean accepts(final File file) {
        final String name = file.getName();
        final String[] index = { ".dict", ".dict.dz" };
        // Accepts a name ending in ".index" only when FileUtils.hasSiblingWithSuffixes also
        // returns true for the ".dict" or ".dict.dz" suffixes.
        return name.endsWith("." + this.extensions[0]) && FileUtils.hasSiblingWithSuffixes(file, index);
    }
}
