package com.miroro.fora.libs.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML helpers of the article formatters. The parser is the platform's pull parser.
 */
public final class Xml {

	public static XmlPullParser newPullParser() {
		return android.util.Xml.newPullParser();
	}

	/**
	 * The attributes of the current start tag as markup, each with a leading space: for
	 * {@code <a href="x" c="red">} the result is {@code  href="x" c="red"}. Empty without any.
	 */
	public static String getAttributes(XmlPullParser parser) {
		StringBuilder sb = new StringBuilder();
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			sb.append(' ').append(parser.getAttributeName(i)).append("=\"")
					.append(escape(parser.getAttributeValue(i))).append('"');
		}
		return sb.toString();
	}

	/**
	 * Escapes text for markup: &amp;, &lt;, &gt; and the double quote. Null gives "".
	 */
	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
