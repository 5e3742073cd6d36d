/*
 * Abstract base for a processor that keeps two strings and lets subclasses report whether it is
 * open, write text pairs, flush, and process under an IntFilter.
 */
package com.miroro.fora;

import java.io.IOException;
import java.util.regex.Pattern;

public abstract class ArticleProcessor {
    public String dir;
    public String definition;
    public static final Pattern[] TAG_PATTERNS;
    public static final String[] EMPTY_VALUES;

    public ArticleProcessor(final String headword, final String definition) {
        // The first argument is stored in dir.
        this.dir = headword;
        this.definition = definition;
    }

    public abstract boolean isOpen();

    public abstract void writeText(final String first, final String second) throws IOException;

    public abstract void flush();

    public abstract void process(final IntFilter filter) throws IOException;

    static {
        // Matches a dollar sign, any run of digits (possibly none), then another dollar sign, so
        // both "$12$" and "$$" match.
        TAG_PATTERNS = new Pattern[] { Pattern.compile("\\$[\\d]*\\$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE) };
        EMPTY_VALUES = new String[] { "" };
    }
}
