/*
 * Mutable description of one dictionary. The constructor fills English locales, UTF-8 encoding and
 * a placeholder name and description, so no field starts null.
 */
package com.miroro.fora;

import java.util.Locale;

public final class DictionaryInfo {
    public String description;
    public String name;
    public String encoding;
    public Locale targetLocale;
    public Locale sourceLocale;

    public DictionaryInfo() {
        this.name = "A Dictionary";
        this.sourceLocale = Locale.ENGLISH;
        this.targetLocale = Locale.ENGLISH;
        this.encoding = "UTF-8";
        this.description = "(No Description Available)";
    }
}
