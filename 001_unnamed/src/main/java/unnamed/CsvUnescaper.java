/*
 * Unescapes one whole CSV field in a single call. A field wrapped in double quotes is unquoted,
 * with doubled quotes collapsed, only when its inner text holds a comma, quote, CR or LF;
 * otherwise it is written unchanged.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

public final class CsvUnescaper extends CharSequenceTranslator {
	public static final char[] SPECIAL_CHARS = {',', '"', '\r', '\n'};
	public static final String QUOTE = String.valueOf('"');

	@Override
	public final int translate(CharSequence input, int index, Writer out) throws IOException {
		if (index == 0) {
			if (input.charAt(0) == '"' && input.charAt(input.length() - 1) == '"') {
				String contents = input.subSequence(1, input.length() - 1).toString();
				if (StringUtils.containsAny(contents, SPECIAL_CHARS)) {
					// For example, "a,""b""" becomes a,"b".
					out.write(StringUtils.replace(contents, QUOTE + QUOTE, QUOTE));
				} else {
					out.write(input.toString());
				}
			} else {
				out.write(input.toString());
			}
			// Claiming every code point as consumed makes the translator treat the field as fully
			// handled.
			return Character.codePointCount(input, 0, input.length());
		}
		Log2.warn("CsvUnescaper should never reach the [1] index");
		return 0;
	}
}
