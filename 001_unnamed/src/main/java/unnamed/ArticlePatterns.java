package unnamed;

import java.util.regex.Pattern;

/** Patterns of stored article text. */
public final class ArticlePatterns {
    /** A MediaWiki article the converter stored already as HTML; group 1 is the HTML. */
    public static final Pattern EMBEDDED_HTML = com.miroro.fora.WikiXmlLoader.htmlPattern;

    private ArticlePatterns() {
    }
}
