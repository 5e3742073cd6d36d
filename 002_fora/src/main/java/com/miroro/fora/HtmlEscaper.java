/*
 * Escapes text for HTML one char at a time: letters, digits, braces and spaces pass through,
 * newline becomes <br>, tab becomes two &nbsp;, six markup characters get fixed references, and
 * everything else becomes a decimal &#n; reference.
 */
package com.miroro.fora;

import java.util.regex.Pattern;

public final class HtmlEscaper {

	// - - -   constants   - - -

	private static final Pattern entityPattern =
	Pattern.compile("&#(x?)([0-9a-f]+?);", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);


	// - - -   public static methods   - - -

	public static String escapeHtml(String text) {
		// Doubling the length is only a starting capacity; the builder grows as needed.
		StringBuilder sb = new StringBuilder(text.length() << 1);

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			if (c == '{' || Character.isLetterOrDigit(c) || c == '}') {
				sb.append(c);
			}
			 else if (Character.isWhitespace(c)) {
				switch (c) {
					case '\n': sb.append("<br>"); break;
					case '\t': sb.append("&nbsp;&nbsp;"); break;
					case ' ': sb.append(' '); break;
					// Whitespace other than newline, tab and space becomes a decimal reference,
					// like any unlisted character. For example, '!' becomes "&#33;".
					default: sb.append("&#").append((int)c).append(";");
					}
				}
			 else {
				switch (c) {
					case '\"': sb.append("&quot;"); break;
					case '\'': sb.append("&#039;"); break;
					case '\\': sb.append("&#092;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '&': sb.append("&amp;"); break;
					// Works per UTF-16 unit, so a character outside the BMP yields two references,
					// one per surrogate; '.' gives "&#46;".
					default: sb.append("&#").append((int)c).append(";");
					}
				}
			}

		return sb.toString();
		}
	}
