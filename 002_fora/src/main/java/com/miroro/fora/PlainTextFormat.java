/*
 * Recognises plain-text dictionaries, type code 2, by file suffix.
 */
package com.miroro.fora;

import java.io.File;

public final class PlainTextFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public PlainTextFormat() {
        this.type = 2;
        this.extensions = new String[] { "dic", "txt" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "PlainText";
    }

    @Override
    public final boolean accepts(final File file) {
        final String name = file.getName();
        // A case-sensitive test of ".dic" or ".txt" with no companion check, so "words.TXT" is
        // rejected.
        return name.endsWith("." + this.extensions[0]) || name.endsWith("." + this.extensions[1]);
    }
}
