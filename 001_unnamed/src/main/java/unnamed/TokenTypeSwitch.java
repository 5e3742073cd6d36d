/*
 * Builds a lookup from each jsoup token type's ordinal to a fixed case number, StartTag 1 through
 * EOF 7, so code can switch on an int instead of the enum.
 */
package unnamed;

import org.jsoup.parser.Token$TokenType;

public abstract class TokenTypeSwitch {
    /**
     * Sized from the enum when the class loads, and any ordinal without an entry keeps 0.
     */
    public static final int[] $SwitchMap$org$jsoup$parser$Token$TokenType = new int[Token$TokenType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing from the loaded jsoup
        // raises NoSuchFieldError, which is swallowed, and only that entry stays 0.
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.StartTag.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.EndTag.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.Comment.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.Character.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.Doctype.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.XmlDecl.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$jsoup$parser$Token$TokenType[Token$TokenType.EOF.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
