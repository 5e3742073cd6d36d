/*
 * Describes a Hunspell dictionary stored in a directory, built either from its hunspell.properties
 * file or from an explicit language, country and path. toProperties and fromProperties map the id
 * (position), language, country and article count to and from property keys. Equality and hashing
 * depend on language and country, and equals also requires the inherited equality test to pass.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

public final class HunspellDictionary extends IndexSource {
    private String language;
    private String country;
    private String path;
    public int articleCount;

    public HunspellDictionary(final String path) {
        this.path = path;
        // The boolean result of fromProperties is dropped. After a failed parse, fields assigned
        // before the failing line keep their values and the rest stay unset.
        this.fromProperties(FileUtils.readProperties(new File(path, "hunspell.properties")));
    }

    public HunspellDictionary(final String language, final String country, final String path) {
        this.language = language;
        this.country = country;
        this.path = path;
        // The id combines this object's hashCode with the path hash. The overridden hashCode reads
        // language and country, so they must be assigned before this line.
        this.position = Arrays.hashCode(new int[] { this.hashCode(), path.hashCode() });
    }

    @Override
    public final String getName() {
        // Display name of the language and country in the default locale; for example, "en" with
        // "GB" shows as "English (United Kingdom)" under an English locale.
        final Locale locale = new Locale(this.language, this.country);
        return locale.getDisplayName();
    }

    public final Properties toProperties() {
        final Properties properties = new Properties();
        properties.setProperty("id", String.valueOf(this.position));
        properties.setProperty("language", this.language);
        properties.setProperty("country", this.country);
        properties.setProperty("articleCount", String.valueOf(this.articleCount));
        // Requires language and country to be non-null, since Properties rejects null values.
        return properties;
    }

    private boolean fromProperties(final Properties properties) {
        try {
            // A missing id reads as -1 and a missing count as 0, but a non-numeric value throws
            // and makes this method return false.
            this.position = Long.parseLong(properties.getProperty("id", "-1"));
            this.language = properties.getProperty("language");
            this.country = properties.getProperty("country");
            this.articleCount = Integer.parseInt(properties.getProperty("articleCount", "0"));
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final File getFile() {
        return new File(this.path);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        // Equality needs the inherited test plus a matching country and language, where null
        // matches only null.
        if (!super.equals(o)) {
            return false;
        }
        final HunspellDictionary that = (HunspellDictionary)o;
        return ((this.country == null) ? (that.country == null) : this.country.equals(that.country)) && ((this.language == null) ? (that.language == null) : this.language.equals(that.language));
    }

    @Override
    public final int hashCode() {
        // A 31-based mix of language, then country, with null counting as 0; for example, both
        // null gives 0.
        int result = (this.language != null) ? this.language.hashCode() : 0;
        result = 31 * result + ((this.country != null) ? this.country.hashCode() : 0);
        return result;
    }
}
