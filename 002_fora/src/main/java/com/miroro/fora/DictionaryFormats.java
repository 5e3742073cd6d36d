/*
 * Registry over a fixed list of formats. It maps a file, a type code or a display name to one
 * another by scanning that list in order. As a DictionaryFormat itself, it reports type 0 and
 * accepts any file that a listed format accepts.
 */
package com.miroro.fora;

import java.io.File;

public final class DictionaryFormats implements DictionaryFormat {
    private static DictionaryFormat[] formats;

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String getDisplayName() {
        return "SupportedDictionary";
    }

    @Override
    public final boolean accepts(final File file) {
        return isSupported(file);
    }

    public static boolean isSupported(final File file) {
        return detectType(file) != -1;
    }

    /**
     * Returns the type of the first format in list order that accepts the file, or -1 if none
     * does.
     */
    public static int detectType(final File file) {
        for (final DictionaryFormat format : DictionaryFormats.formats) {
            if (format.accepts(file)) {
                return format.getType();
            }
        }
        return -1;
    }

    /**
     * An unknown code yields "UnknownDictionaryType" rather than null.
     */
    public static String nameOfType(final int type) {
        for (final DictionaryFormat format : DictionaryFormats.formats) {
            if (format.getType() == type) {
                return format.getDisplayName();
            }
        }
        return "UnknownDictionaryType";
    }

    /**
     * The name match is exact and case-sensitive, so "dsl" gives -1 while "DSL" gives 6.
     */
    public static int typeOf(final String name) {
        for (final DictionaryFormat format : DictionaryFormats.formats) {
            if (format.getDisplayName().equals(name)) {
                return format.getType();
            }
        }
        return -1;
    }

    static {
        // List order decides which format wins when several accept the same file, because
        // detectType stops at the first match.
        DictionaryFormats.formats = new DictionaryFormat[] { new XdxfFormat(), new DictdFormat(), new StarDictFormat(), new DslFormat(), new PlainTextFormat(), new MediaWikiFormat(), new HunspellFormat() };
    }
}
