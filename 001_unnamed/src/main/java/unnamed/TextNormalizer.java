package unnamed;

import com.miroro.fora.libs.ASCIIFolder;

import java.util.Locale;

/**
 * Form of a word used to compare headwords: lower case, without accents, single spaces.
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String folded = ASCIIFolder.fold(text.toLowerCase(Locale.ROOT));
        return folded.trim().replaceAll("\\s+", " ");
    }
}
