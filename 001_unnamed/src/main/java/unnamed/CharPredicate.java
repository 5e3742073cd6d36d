/*
 * Matches a character against a fixed char array through one of two CharacterReader static checks:
 * mode 0 uses d, and any other mode uses h.
 */
package unnamed;

import org.jsoup.parser.CharacterReader;

public final class CharPredicate implements CharPredicate2 {
	public final int mode;
	public final char[] chars;

	public CharPredicate(char[] chars, int mode) {
		this.mode = mode;
		this.chars = chars;
	}

	@Override
	public final boolean matches(char c) {
		switch (mode) {
			case 0:
				return CharacterReader.d(chars, c);
			default:
				return CharacterReader.h(chars, c);
		}
	}
}
