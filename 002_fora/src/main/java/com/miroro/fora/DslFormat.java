/*
 * Recognises DSL dictionaries, type code 6, by file name alone.
 */
package com.miroro.fora;

import java.io.File;

public final class DslFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public DslFormat() {
        this.type = 6;
        this.extensions = new String[] { "dsl" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "DSL";
    }

    @Override
    public final boolean accepts(final File file) {
        // Only the suffix is checked, and case-sensitively, so "a.DSL" is rejected and no
        // companion file is required.
        return file.getName().endsWith("." + this.extensions[0]);
    }
}
