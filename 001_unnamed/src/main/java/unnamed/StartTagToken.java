/*
 * A jsoup start-tag token. Method f just calls n, which runs the superclass n, sets g to null and
 * returns this. toString prints "<", then o(), then g's text if g is non-empty, and ends with "/>"
 * when field f is set, else ">".
 */
package unnamed;

import org.jsoup.parser.Token$TokenType;

public final class StartTagToken extends org.jsoup.parser.g {
    public StartTagToken(final org.jsoup.parser.i reader) {
        super(Token$TokenType.StartTag, reader);
    }

    @Override
    public final void f() {
        this.n();
    }

    @Override
    public final org.jsoup.parser.g n() {
        super.n();
        this.g = null;
        return this;
    }

    @Override
    public final String toString() {
        final String s = this.f ? "/>" : ">";
        if (this.g != null && this.g.size() > 0) {
            return "<" + this.o() + " " + this.g.toString() + s;
        }
        return "<" + this.o() + s;
    }
}
