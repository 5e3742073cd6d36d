/*
 * Comment token for a jsoup-style tokenizer: characters are collected into a text builder, and
 * toString shows them in <!--...--> form.
 */
package unnamed;

import org.jsoup.parser.Token$TokenType;

public final class CommentToken extends Token {

    public final TaggedHolder data = new TaggedHolder(14, false);

    public CommentToken() {
        super(Token$TokenType.Comment);
    }

    /**
     * Sets both positions to -1 and empties the text, so the same token can be reused for the next
     * comment.
     */
    @Override
    public void handle() {
        this.position = -1;
        this.endPosition = -1;
        this.data.resetBuilder();
    }

    public void appendComment(char ch) {
        this.data.appendChar(ch);
    }

    @Override
    public String toString() {
        return "<!--" + this.data.getText() + "-->";
    }
}
