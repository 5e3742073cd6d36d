/*
 * Recognises Hunspell dictionaries, type code 8, by the ".aff" suffix.
 */
package com.miroro.fora;

import java.io.File;

public final class HunspellFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public HunspellFormat() {
        this.type = 8;
        this.extensions = new String[] { "aff" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "Hunspell";
    }

    @Override
    public final boolean accepts(final File file) {
        // Only the ".aff" name is tested, case-sensitively, and no second file is looked for.
        return file.getName().endsWith("." + this.extensions[0]);
    }
}
