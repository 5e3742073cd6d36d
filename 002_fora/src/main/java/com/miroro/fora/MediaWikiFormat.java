/*
 * Recognises MediaWiki dumps, type code 7, by file suffix.
 */
package com.miroro.fora;

import java.io.File;

public final class MediaWikiFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public MediaWikiFormat() {
        this.type = 7;
        this.extensions = new String[] { "xml", "xml.bz2" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "MediaWiki";
    }

    @Override
    public final boolean accepts(final File file) {
        // Accepts plain ".xml" or compressed ".xml.bz2" names. No other file is checked, so any
        // file with such a name qualifies.
        return file.getName().endsWith("." + this.extensions[0]) || file.getName().endsWith("." + this.extensions[1]);
    }
}
