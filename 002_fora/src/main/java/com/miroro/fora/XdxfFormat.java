/*
 * Recognises XDXF dictionaries, type code 3, by file suffix.
 */
package com.miroro.fora;

import java.io.File;

public final class XdxfFormat implements DictionaryFormat {
    private int type;
    private String[] extensions;

    public XdxfFormat() {
        this.type = 3;
        this.extensions = new String[] { "xdxf" };
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getDisplayName() {
        return "XDXF";
    }

    @Override
    public final boolean accepts(final File file) {
        // A case-sensitive test of the ".xdxf" suffix only. DictionaryFormats.detectType tries
        // this format first.
        return file.getName().endsWith("." + this.extensions[0]);
    }
}
