package unnamed;

import org.apache.commons.lang3.LocaleUtils;

import java.util.Locale;

/** Locales from the language codes dictionary files carry. */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** "en_US" or "en-US" style tags. */
    public static Locale parseLocale(String tag) {
        return LocaleUtils.toLocale(tag.trim().replace('-', '_'));
    }

    /** An ISO 639-2 (XDXF "eng", "deu") or ISO 639-1 code; unknown codes give English. */
    public static Locale toLocale(String code) {
        String c = code.trim().toLowerCase(Locale.ENGLISH);
        for (String language : Locale.getISOLanguages()) {
            Locale locale = new Locale(language);
            if (language.equals(c) || (c.length() == 3 && c.equals(locale.getISO3Language()))) {
                return locale;
            }
        }
        return Locale.ENGLISH;
    }
}
