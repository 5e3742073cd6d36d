/*
 * Describes a Wikipedia source for one language, configured from wikipedia.properties in its
 * directory. Only the id and language code are read and written, and the display name, key and
 * hash all derive from the language.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

public final class WikipediaDictionary extends IndexSource {
    private String path;
    private String language;

    public WikipediaDictionary(final AbstractFdiCallback callback, final String path) {
        this.path = path;
        // The boolean result is ignored, so after a non-numeric id the language stays null.
        this.fromProperties(FileUtils.readProperties(new File(path, "wikipedia.properties")));
        String.format("http://%s.m.wikipedia.org", this.language);
    }

    @Override
    public final String getName() {
        // For example, language "fr" shows as "Wikipedia (French)" under an English default
        // locale.
        return "Wikipedia (" + new Locale(this.language).getDisplayName() + ")";
    }

    public final String getKey() {
        // For example, "wiki-fr"; two instances with the same language share a key.
        return "wiki-" + this.language;
    }

    public final Properties toProperties() {
        final Properties properties = new Properties();
        properties.setProperty("id", String.valueOf(this.position));
        // Requires language to be non-null, since Properties rejects null values.
        properties.setProperty("language", this.language);
        return properties;
    }

    private boolean fromProperties(final Properties p) {
        try {
            // A missing id reads as -1, while a non-numeric one returns false before the language
            // is read.
            this.position = Long.parseLong(p.getProperty("id", "-1"));
            this.language = p.getProperty("language");
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final File getFile() {
        return new File(this.path);
    }

    @Override
    public final int hashCode() {
        // The constant is never null, so this is just the hash of "Wikipedia", which is then mixed
        // with the language hash.
        int result = (("Wikipedia" != null) ? "Wikipedia".hashCode() : 0);
        result = 31 * result + ((this.language != null) ? this.language.hashCode() : 0);
        return result;
    }

    static {
        Pattern.compile("<text[^>]*?>(.*?)</text>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<([A-Z][A-Z0-9]*)[^>]*?id=\"firstHeading\"[^>]*?>(.+?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<(p|ul|ol)([^>]*?)>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<a[^>]*?>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("href=\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("title=\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("/wiki/.*?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<page[^>]*?title=\"(.*?)\"[^>]*?/>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<([A-Z][A-Z0-9]*)[^>]*>(.*)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
        Pattern.compile("<br[^<>]*?/?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    }
}
