package com.miroro.fora;

import java.util.regex.Pattern;

/**
 * Definition base class for Formats. A Dictionary Format knows how to adapt
 * a word's meaning for an UI as provided by a dictionary format and returns it.
 * 
 */
public abstract class ArticleFormat {
	/**
	 * Detects whether a text really has tags.
	 */
	private static Pattern TAG_PATTERN = Pattern.compile("</?[a-z][a-z0-9]*[^<>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	/**
	 * Converts articles. Derived classes are expected to implement this.
	 * @param word the word being converted.
	 * @param texts the array of articles for given word.
	 * @return article's meaning in html format as a string.
	 */
	public abstract String convert(final String word, final String[] texts);
	/**
	 * Get the name of the format.
	 * @return the name of dictionary format as string
	 */
	public abstract String getFormatName();
	
	/**
	 * Converts into a html delimited by <br>.
	 * @param defs the definitions that must be joined into a HTML string.
	 * Any required escaping must have been done before invoking this method since this 
	 * method does not do any escaping. 
	 * @return the joined text.
	 */
	public static String join(final String[] defs) {
		if(defs.length == 1) {
			return defs[0];
		}

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < defs.length; i++) {
			buf.append(defs[i]);
			if(i != defs.length - 1) {
				buf.append("<br>");
			}
		}
		return buf.toString();
	}
	/**
	 * Escapes every string in the array.
	 * 
	 * @param defs the text that must be escaped.
	 * 
	 * @return the text that is escaped and html.
	 */
	public static String[] escapeAll(final String[] defs) {
		String[] e = new String[defs.length];
		for(int i = 0; i < e.length; i++) {
			e[i] = HtmlEscaper.escapeHtml(defs[i]);
		}
		return e;
	}
	/**
	 * Converts a bunch of strings into a HTML.
	 * <p>
	 * The result is html delimited with <br> for successive definitions.
	 * <p>
	 * The method auto-detects if any of the given strings has tags.
	 * If it does, the tags are left as is and <br>s are inserted to delimit
	 * the definitions. If it does not, the strings are escaped.
	 * 
	 * @param defs the definitions that must be joined with <br>
	 * 
	 * @return the text that is html, and escaped if it does not contain any formatting.
	 */
	public static String convertAuto(final String[] defs) {
		boolean containsTags = false;
		for(String x : defs) {
			containsTags = containsTags || TAG_PATTERN.matcher(x).find();
		}
		return containsTags ? join(defs) : join(escapeAll(defs));
	}	
	
	/**
	 * Constructs a new ArticleFormat for the format name.
	 * 
	 * @param formatName the name of the format.
	 * @return the new ArticleFormat object.
	 */
	public static ArticleFormat forName(final String formatName) {
		if(formatName.equals(new PlainFormat().getFormatName())) {
			return new PlainFormat();
		}
		
		if(formatName.equals(new DictFormat().getFormatName())) {
			return new PlainFormat();
		}

		if(formatName.startsWith("StarDict")) {
			return new StarDictFormatter(formatName);
		}
		
		if(formatName.equals(new XdxfFormatter().getFormatName())) {
			return new XdxfFormatter();
		}
		
		if(formatName.equals(new DslFormat2().getFormatName())) {
			return new DslFormat2();
		}		
		
		if(formatName.equals(new MediaWikiFormat2().getFormatName())) {
			return new MediaWikiFormat2();
		}		

		//there is no appropriate format for the dictionary, return the 'Plain' format.
		return new PlainFormat();
	}
	
	public static ArticleFormat forCode(String code, int size) {
		int type = DictionaryFormats.typeOf(code);
		switch(type) {
			case 2:
				return new PlainFormat();
			case 3:
				return new XdxfFormatter();
			case 4:
				return new PlainFormat();
			case 5:
				return new StarDictFormatter(size);
			case 6:
				return new DslFormat2();
			case 7:
				return new MediaWikiFormat2();
		}
		
		//there is no appropriate format for the dictionary, return the 'Plain' format.
		return new PlainFormat();
	}
}
