/*
 * Extracts plain text from HTML by running a TagSoup SAX parser into a TextExtractor, which reads
 * the skipTags and blockTags sets declared here. If parsing throws, a regex strips tags instead.
 * isValidHtml runs the same parser with a ValidatingHandler and reports only whether parsing
 * finished without an exception.
 */
package com.miroro.fora;

import java.io.StringReader;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;

public final class HtmlText {

	// - - -   constants   - - -

	static final HashSet<String> skipTags = new HashSet<String>(4);
	static {
		skipTags.add("script");
		skipTags.add("style");
		}

	static final HashSet<String> blockTags = new HashSet<String>(4);
	static {
		blockTags.add("title");
		blockTags.add("br");
		}

	/**
	 * Used only as the fallback: it removes anything shaped like a tag, so "<b>hi</b>" gives "hi",
	 * but entities stay encoded.
	 */
	private static final Pattern tagPattern =
	Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*[^<>]*/?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);


	// - - -   public static methods   - - -

	public static String stripHtml(String htmlText) {
		try {
			Parser parser = new Parser();
			TextExtractor extractor = new TextExtractor();
			parser.setContentHandler(extractor);

			parser.parse(new InputSource(new StringReader(htmlText)));

			String cleanText = extractor.getText();
			return cleanText;
			}

		catch (Exception e) {
			e.printStackTrace();
			return tagPattern.matcher(htmlText).replaceAll("");
			}
		}


	public static boolean isValidHtml(String htmlName, TextValidator validator) {
		try {
			Parser parser = new Parser();
			parser.setContentHandler(new ValidatingHandler(validator));
			parser.parse(new InputSource(new StringReader(htmlName)));

			return true;
			}

		catch (Exception e) {
			return false;
			}
		}
	}
