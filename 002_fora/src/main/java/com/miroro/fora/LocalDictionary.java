/*
 * Describes a dictionary held on local storage through a DictionarySource. It carries a name,
 * description, locales, content format, article count and creation time. It is built in one of two
 * ways. The first wraps a source and is then filled by load, which reads the source's XML
 * properties. The second takes the values directly, stamps the creation time and derives the id.
 * toProperties and fromProperties map the fields to property keys, and close and getFile delegate
 * to the source.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

public final class LocalDictionary extends IndexSource {
    private String name;
    private String description;
    private Locale sourceLocale;
    private Locale targetLocale;
    private long createdOn;
    private int articleCount;
    public String contentFormat;
    public DictionarySource source;
    public ArticleFormat index;

    /**
     * All descriptive fields stay unset until load succeeds.
     */
    public LocalDictionary(final DictionarySource source) {
        this.source = source;
    }

    public final boolean load() {
        final Properties p = this.source.loadProperties();
        // Returns false when the source yields no properties or when a numeric value fails to
        // parse.
        return p != null && this.fromProperties(p);
    }

    public LocalDictionary(final String name, final String description, final Locale sourceLocale, final Locale targetLocale, final String contentFormat, final int articleCount) {
        this.name = name;
        this.description = description;
        this.sourceLocale = sourceLocale;
        this.targetLocale = targetLocale;
        this.contentFormat = contentFormat;
        this.articleCount = articleCount;
        this.createdOn = System.currentTimeMillis();
        // The id comes from hashCode, so every field that hashCode reads is assigned above.
        // Changing those fields later does not change the id.
        this.position = this.hashCode();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Only the language codes of the locales are stored, so a country part is lost on a round
     * trip. Every string field must be non-null, since Properties rejects null values.
     */
    public final Properties toProperties() {
        final Properties properties = new Properties();
        properties.setProperty("id", String.valueOf(this.position));
        properties.setProperty("name", this.name);
        properties.setProperty("description", this.description);
        properties.setProperty("sourceLanguage", this.sourceLocale.getLanguage());
        properties.setProperty("targetLanguage", this.targetLocale.getLanguage());
        properties.setProperty("contentFormat", this.contentFormat);
        properties.setProperty("articleCount", String.valueOf(this.articleCount));
        properties.setProperty("createdOn", String.valueOf(this.createdOn));
        return properties;
    }

    private boolean fromProperties(final Properties p) {
        try {
            this.position = Long.parseLong(p.getProperty("id", "-1"));
            this.name = p.getProperty("name", "Unnamed");
            this.description = p.getProperty("description", "(No Description Available)");
            // Locales are rebuilt from the language only, matching what toProperties writes.
            this.sourceLocale = new Locale(p.getProperty("sourceLanguage", "en"));
            this.targetLocale = new Locale(p.getProperty("targetLanguage", "en"));
            this.contentFormat = p.getProperty("contentFormat", "XDXF");
            this.articleCount = Integer.parseInt(p.getProperty("articleCount", "0"));
            // A missing createdOn reads as -1. On a non-numeric value, fields set before it keep
            // their new values even though false is returned.
            this.createdOn = Long.parseLong(p.getProperty("createdOn", "-1"));
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void close() {
        // close and getFile need a source, which only the first constructor sets.
        this.source.close();
    }

    @Override
    public final File getFile() {
        return this.source.dir;
    }

    /**
     * Mixes a fixed seed with the name, description, both locales and the article count, with
     * nulls counting as 0. The content format and createdOn are left out, so two entries that
     * differ only there hash alike.
     */
    @Override
    public final int hashCode() {
        int result = "Local".hashCode();
        result = 31 * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = 31 * result + ((this.description != null) ? this.description.hashCode() : 0);
        result = 31 * result + ((this.sourceLocale != null) ? this.sourceLocale.hashCode() : 0);
        result = 31 * result + ((this.targetLocale != null) ? this.targetLocale.hashCode() : 0);
        result = 31 * result + this.articleCount;
        return result;
    }
}
