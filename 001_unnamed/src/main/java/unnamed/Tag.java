/*
 * String token for a tag name; of lower-cases the name through jsoup's Normalizer.
 */
package unnamed;

import org.jsoup.internal.Normalizer;

public final class Tag extends StringToken {
	public Tag(String value) {
		super(value);
	}
	public static Tag of(String name) {
		return new Tag(Normalizer.lowerCase(name));
	}
}
