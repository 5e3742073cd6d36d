/*
 * Base for parser tokens whose jsoup token type is fixed at construction, alongside mutable start
 * and end positions; each is* check compares that type with one enum constant, and subclasses
 * supply reset.
 */
package unnamed;

import org.jsoup.parser.Token$TokenType;

public abstract class ParseToken {

	public final Token$TokenType type;

	public ParseToken(Token$TokenType type) {
		this.type = type;
	}

	public int startIndex;
	public int endIndex = -1;

	public final boolean isComment() {
		return type==Token$TokenType.Comment;
	}

	public final boolean isDoctype() {
		return type==Token$TokenType.Doctype;
	}

	public final boolean isEOF() {
		return type==Token$TokenType.EOF;
	}

	public final boolean isEndTag() {
		return type==Token$TokenType.EndTag;
	}

	public final boolean isStartTag() {
		return type==Token$TokenType.StartTag;
	}

	public abstract void reset();

}
