/*
 * Token built with the EndTag type. Its string form puts "</" before the result of o() and ">"
 * after it.
 */
package unnamed;

import org.jsoup.parser.Token$TokenType;

public final class EndTagToken extends org.jsoup.parser.g {
    public EndTagToken(org.jsoup.parser.i source) {
        super(Token$TokenType.EndTag, source);
    }

    @Override
    public String toString() {
        return "</" + this.o() + ">";
    }
}
