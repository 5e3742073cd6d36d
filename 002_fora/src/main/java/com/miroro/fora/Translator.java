/*
 * Describes a translator between two languages, configured from translator.properties in its
 * directory. It reads and writes the id, source and target languages and a detect-source switch.
 * It derives its display name, key and hash from those values.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

public final class Translator extends IndexSource {
    private boolean detectSource;
    private String path;
    private String sourceLang;
    private String targetLang;

    public Translator(final String path) {
        this.path = path;
        // The boolean result of fromProperties is discarded, so a non-numeric id leaves both
        // languages unset.
        this.fromProperties(FileUtils.readProperties(new File(path, "translator.properties")));
    }

    @Override
    public final String getName() {
        // With detection on, the source is omitted: target "de" gives "German Translator",
        // otherwise source "en" gives "English-German Translator", with names shown in the default
        // locale.
        return ((this.detectSource ? "" : (new Locale(this.sourceLang).getDisplayName() + "-")) + new Locale(this.targetLang).getDisplayName()) + " Translator";
    }

    public final String getKey() {
        // Includes sourceLang even when detection is on, for example "tran-en-de".
        return "tran-" + this.sourceLang + "-" + this.targetLang;
    }

    public final Properties toProperties() {
        final Properties properties = new Properties();
        properties.setProperty("id", String.valueOf(this.position));
        properties.setProperty("langSource", this.sourceLang);
        properties.setProperty("langTarget", this.targetLang);
        // Writes "yes" or "no", and fromProperties treats only the exact string "yes" as true.
        properties.setProperty("detectSource", this.detectSource ? "yes" : "no");
        return properties;
    }

    private boolean fromProperties(final Properties p) {
        try {
            this.position = Long.parseLong(p.getProperty("id", "-1"));
            this.sourceLang = p.getProperty("langSource");
            this.targetLang = p.getProperty("langTarget");
            // A missing detectSource key reads as "no", so detection stays off.
            this.detectSource = "yes".equals(p.getProperty("detectSource", "no"));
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
        // Mixes a fixed seed, both languages and the detect switch, so translators that differ
        // only in id hash alike.
        int result = "Translator".hashCode();
        result = 31 * result + ((this.sourceLang != null) ? this.sourceLang.hashCode() : 0);
        result = 31 * result + ((this.targetLang != null) ? this.targetLang.hashCode() : 0);
        result = 31 * result + (this.detectSource ? 1 : 0);
        return result;
    }

    static {
        final String[] languages = new String[] { "af", "ar", "az", "be", "bg", "ca", "cs", "cy", "da", "de", "el", "en", "es", "et", "eu", "fa", "fi", "fr", "ga", "gl", "hi", "hr", "ht", "hu", "hy", "id", "is", "it", "iw", "ja", "ka", "ko", "la", "lv", "lt", "mk", "ms", "ml", "mt", "nl", "no", "pl", "pt", "pt-pt", "ro", "ru", "sr", "sq", "sk", "sl", "sv", "sw", "th", "tl", "tr", "uk", "ur", "vi", "yi", "zh", "zh-cn", "zh-tw" };
    }
}
