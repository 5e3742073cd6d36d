/*
 * Converts dictionary article XML into HTML, one pull-parser event per call to work, appending the
 * result to a shared StringBuilder. Each call advances the parser once, stores the event type in
 * the ByteReader32 under its lock, then reads it back to branch on start tag, end tag or text. The
 * mode field picks one of two tag vocabularies. In mode 0 the shared XmlTask is cast to
 * XmlTextExtractor2, whose inText flag and textBuilder collect link text between url tags. Any
 * other mode casts it to XmlTextExtractor, whose counters number nested def entries. Because state
 * between an open and a close tag lives in the task object, a whole document takes repeated calls
 * on the same objects.
 */
package unnamed;

import com.miroro.fora.libs.xml.Xml;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class ArticleXmlHandler extends AbstractXmlReader {

	/**
	 * markup set to translate: 0 selects the first one, any other value the second
	 */
	public final int mode;
	/**
	 * Per-document state shared across calls. It is cast to XmlTextExtractor2 in mode 0 and to
	 * XmlTextExtractor otherwise, so the object passed in must match the mode or work throws
	 * ClassCastException.
	 */
	public final XmlTask state;
	/**
	 * Receives each event type from parser.next under its lock; work reads it back through
	 * getEventType to choose the branch.
	 */
	public final ByteReader32 parserState;
	public final XmlPullParser parser;
	/**
	 * Destination of all generated HTML; work only appends to it and never clears it.
	 */
	public final StringBuilder output;
	
	/**
	 * Replaces the five XML-special characters with entity references and copies every other char
	 * unchanged; null in gives null out. The 16 extra capacity leaves room for a few entities,
	 * e.g. "a<b" becomes "a&lt;b", which grows by 3.
	 */
	private static String escapeHtml(final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder builder = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			final char ch = value.charAt(i);
			switch (ch) {
			case '<':
				builder.append("&lt;");
				break;
			case '>':
				builder.append("&gt;");
				break;
			case '&':
				builder.append("&amp;");
				break;
			case '\'':
				builder.append("&apos;");
				break;
			case '"':
				builder.append("&quot;");
				break;
			default:
				builder.append(ch);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Stores the collaborators without checking them. Any int is accepted as mode, and every
	 * nonzero value takes the second branch of work.
	 */
	public ArticleXmlHandler(final XmlTask state, final ByteReader32 parserState, final XmlPullParser parser, final StringBuilder output, final int mode) {
		super();
		this.mode = mode;
		this.state = state;
		this.parserState = parserState;
		this.parser = parser;
		this.output = output;
	}
	
	@Override
	public final void work() throws XmlPullParserException, IOException {
		// Mode 0 enters the first block and every other value reaches default; each block ends in
		// break, so exactly one runs.
		switch(mode) {
		case 0:
			{
				final XmlTextExtractor2 това = (XmlTextExtractor2) state;
				final StringBuilder output = this.output;
				final ByteReader32 parserState = this.parserState;
				final XmlPullParser parser = this.parser;
				
				// Advances exactly one event and stores it before the branches below read it back
				// through getEventType.
				int event = parser.next();
				synchronized (parserState.lock) {
					parserState.eventType = event;
				}
				
				// 2: start tag
				if (parserState.getEventType() == 2) {
					// Tag names are compared case-insensitively, so "K" and "k" take the same
					// branch.
					final String startName = parser.getName();
					if ("k".equalsIgnoreCase(startName)) {
						// referenced without further use
						final HashMap cache = HtmlUtils.cache;
						output.append("<span class='article_title'>");
						
					} else if ("c".equalsIgnoreCase(startName)) {
						// A missing c attribute falls back to black. A present one is escaped so
						// that a quote in the value stays inside the style attribute.
						final String color = parser.getAttributeValue(null, "c");
						output.append("<span style=\"color: ").append(color == null ? "black" : escapeHtml(color)).append(";\">");
						
					} else if ("s".equalsIgnoreCase(startName)) {
						// The s element is renamed to a multimedia element rather than mapped to a
						// span.
						output.append("<").append("multimedia").append(">");
						
					} else if ("ref".equalsIgnoreCase(startName)) {
						// ref content is wrapped in braces instead of markup; the matching end tag
						// appends the closing brace.
						output.append("{");
						
					} else if ("url".equalsIgnoreCase(startName)) {
						// Starts capturing url content into a fresh builder; text events go there
						// instead of to output until the url end tag.
						това.inText = true;
						това.textBuilder = new StringBuilder();
						
					} else if ("trn".equalsIgnoreCase(startName)) {
						output.append("<span class='article_translation'>");
						
					} else if ("t".equalsIgnoreCase(startName)) {
						// transcription
						output.append("<span class='article_transcription'>");
						
					} else if ("ex".equalsIgnoreCase(startName)) {
						output.append("<span class='article_example'>");
						
					} else if ("com".equalsIgnoreCase(startName)) {
						output.append("<span class='article_comment'>");
						
					} else if ("p".equalsIgnoreCase(startName)) {
						output.append("<span style=\"color: blue;\">");
						
					} else if (!DictionaryMarkupProcessor.tagNames.contains(startName.toLowerCase())) {
						// Tags not in DictionaryMarkupProcessor.tagNames are copied through with
						// their attributes as rendered by Xml.getAttributes. Listed names that
						// reach this point emit nothing, so their content appears unwrapped. The
						// name is lowercased before the lookup, so "Foo" and "foo" both match an
						// entry "foo".
						output.append("<").append(startName).append(Xml.getAttributes(parser)).append(">");
					}
					
				// 3: end tag
				} else if (parserState.getEventType() == 3) {
					final String endName = parser.getName();
					if ("k".equalsIgnoreCase(endName)) {
						// referenced without further use
						final HashMap cache = HtmlUtils.cache;
						output.append("</span>");
						
					} else if ("c".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("s".equalsIgnoreCase(endName)) {
						output.append("</").append("multimedia").append(">");
						
					} else if ("ref".equalsIgnoreCase(endName)) {
						output.append("}");
						
					} else if ("url".equalsIgnoreCase(endName)) {
						// The captured text becomes both the href and the visible link text,
						// escaped once: captured a&b yields <a href="a&amp;b">a&amp;b</a>.
						// Clearing textBuilder afterwards makes a second url end tag emit nothing.
						това.inText = false;
						final StringBuilder textBuilder = това.textBuilder;
						if (textBuilder != null) {
							final String url = escapeHtml(textBuilder.toString());
							output.append("<a href=\"").append(url).append("\">").append(url).append("</a>");
							това.textBuilder = null;
						}
						
					} else if ("trn".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("t".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("ex".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("com".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("p".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if (!DictionaryMarkupProcessor.tagNames.contains(endName.toLowerCase())) {
						// Passes unknown end tags through under the same tagNames rule as start
						// tags, so open and close stay paired.
						output.append("</").append(endName).append(">");
					}
					
				// 4: text
				} else if (parserState.getEventType() == 4) {
					final String text = parser.getText();
					// Inside url the raw text is only buffered. Escaping happens once, when the
					// link is written at the end tag. inText and textBuilder are set together at
					// the url start tag.
					if (това.inText) {
						final StringBuilder textBuilder = това.textBuilder;
						textBuilder.append(text);
					} else {
						// escape the text, then replace each NEWLINE match with <br>
						final Pattern pattern = DictionaryMarkupProcessor.newlinePattern;
						final int length = text.length();
						// Twice the text length leaves room for several entities before the
						// builder has to grow.
						final StringBuilder builder = new StringBuilder(length << 1);
						for (int i = 0; i < length; i++) {
							final char ch = text.charAt(i);
							switch (ch) {
							case '<':
								builder.append("&lt;");
								break;
							case '>':
								builder.append("&gt;");
								break;
							case '&':
								builder.append("&amp;");
								break;
							case '\'':
								builder.append("&apos;");
								break;
							case '"':
								builder.append("&quot;");
								break;
							default:
								builder.append(ch);
							}
						}
						// newlinePattern runs on the already escaped text, so the inserted <br>
						// tags are not themselves escaped. For example, "x&y" followed by one
						// pattern match becomes "x&amp;y<br>".
						output.append(pattern.matcher(builder.toString()).replaceAll("<br>"));
					}
				}
				break;
			}
		default:
			{
				// Casts the shared state to the counter-carrying extractor; per-article numbering
				// persists in it between calls.
				final XmlTextExtractor extractor = (XmlTextExtractor) state;
				final StringBuilder output = this.output;
				final ByteReader32 parserState = this.parserState;
				final XmlPullParser parser = this.parser;
				
				int event = parser.next();
				synchronized (parserState.lock) {
					parserState.eventType = event;
				}
				
				// 2: start tag
				if (parserState.getEventType() == 2) {
					final String startName = parser.getName();
					// depth counts open def elements. Any start tag at depth 0 resets the sense
					// counter, and at depth 1 it resets the sub-sense letter. Traced: the outer
					// def goes to depth 1 with no label. A nested def reaches depth 2 and prints
					// "1.", and a def inside that reaches depth 3 and prints "a.". A later def
					// back at depth 2 prints "2.", and below it letters restart at "a.".
					if (extractor.depth == 0) {
						extractor.count = 0;
					}
					if (extractor.depth == 1) {
						extractor.level = 0;
					}
					// start counts consecutive br start tags and resets on any other start tag.
					// Only the second br in a row (start == 2) adds an extra <br>; a third gives 3
					// and adds none.
					if ("br".equalsIgnoreCase(startName)) {
						++extractor.start;
					} else {
						extractor.start = 0;
					}
					if ("ar".equalsIgnoreCase(startName)) {
						output.append("<div>");
						
					} else if ("k".equalsIgnoreCase(startName)) {
						// k opens a div and the title span together; its end tag closes both in
						// reverse order.
						final StringBuilder builder = output.append("<div>");
						// referenced without further use
						final HashMap cache = HtmlUtils.cache;
						builder.append("<span class='article_title'>");
						
					} else if ("opt".equalsIgnoreCase(startName)) {
						output.append("<span style=\"color: gray;\">");
						
					} else if ("def".equalsIgnoreCase(startName)) {
						// depth is raised before the checks below, so the outermost def sits at
						// depth 1 and gets no number.
						++extractor.depth;
						output.append("<div class='article_translation' style=\"margin: 3px;\">");
						if (extractor.depth == 2) {
							++extractor.count;
							
							output.append("<span style=\"font-weight: bold; color: red;\">");
							output.append(extractor.count);
							output.append(". ").append("</span>");
						}
						if (extractor.depth == 3) {
							++extractor.level;
							output.append("&nbsp;&nbsp;<span style=\"font-weight: bold; color: brown;\">");
							// 'a' + level - 1 maps level 1 to 'a' and 2 to 'b'; past 26 it
							// continues into the characters after 'z'.
							output.append((char) ('a' + extractor.level - 1));
							output.append(". ").append("</span>");
						}
						// An optional comment is shown escaped in gray parentheses, and an
						// optional frequency as "(Freq. n)" after it.
						final String cmt = parser.getAttributeValue(null, "cmt");
						if (cmt != null) {
							output.append(" <span style=\"color: gray;\">(");
							output.append(escapeHtml(cmt));
							output.append(")").append("</span>").append(" ");
						}
						final String freq = parser.getAttributeValue(null, "freq");
						if (freq != null) {
							output.append(" <span style=\"color: gray;\">");
							output.append("(Freq. ").append(escapeHtml(freq)).append(")").append("</span>").append(" ");
						}
					} else if ("deftext".equalsIgnoreCase(startName)) {
						output.append("<span>");
						
					} else if ("gr".equalsIgnoreCase(startName)) {
						output.append("<span style=\"color: blue;\">");
						
					} else if ("tr".equalsIgnoreCase(startName)) {
						output.append("<span class='article_transcription'>");
						
					} else if ("ex".equalsIgnoreCase(startName)) {
						output.append("<div class='article_example'>");
						// The author and source attributes are kept until the ex end tag, where
						// they are printed as a credit. They are not cleared there; the next ex
						// start tag overwrites them.
						extractor.text = parser.getAttributeValue(null, "author");
						extractor.name = parser.getAttributeValue(null, "source");
						
					} else if ("ex_orig".equalsIgnoreCase(startName)) {
						output.append("&nbsp;&nbsp;• <span class='article_example_original'>");
						
					} else if ("ex_tran".equalsIgnoreCase(startName)) {
						output.append(" <span class='article_example_translation'>");
						
					} else if ("mrkd".equalsIgnoreCase(startName)) {
						output.append("<span style=\"background-color: lightgray;\">");
						
					} else if ("pos".equalsIgnoreCase(startName)) {
						output.append("<span style=\"color: blue;\">");
						
					} else if ("c".equalsIgnoreCase(startName)) {
						final String color = parser.getAttributeValue(null, "c");
						output.append("<span style=\"color: ").append(color == null ? "black" : escapeHtml(color)).append(";\">");
						
					} else if ("dtrn".equalsIgnoreCase(startName)) {
						output.append("<span class='article_translation_direct'>");
						
					} else if ("co".equalsIgnoreCase(startName)) {
						output.append("<span class='article_comment'>");
						
					} else if ("abr".equalsIgnoreCase(startName)) {
						output.append("<span>");
						
					} else if ("kref".equalsIgnoreCase(startName)) {
						output.append("{");
						
					} else if ("iref".equalsIgnoreCase(startName)) {
						// The href is escaped into the link. For a missing attribute escapeHtml
						// returns null, and StringBuilder.append writes the text "null".
						output.append(" <a href=\"").append(escapeHtml(parser.getAttributeValue(null, "href"))).append("\">");
						
					} else if ("rref".equalsIgnoreCase(startName)) {
						// lctn decides how rref renders. With it, a span is opened that the end
						// tag fills with a multimedia element naming the location. Without it, the
						// element's own content is wrapped in multimedia.
						extractor.location = parser.getAttributeValue(null, "lctn");
						if (extractor.location != null) {
							output.append("<span>");
						} else {
							output.append("<multimedia>");
						}
						
					} else if ("img".equalsIgnoreCase(startName)) {
						// img writes its escaped src as the body of a multimedia element, closed
						// at the img end tag.
						output.append("<multimedia>").append(escapeHtml(parser.getAttributeValue(null, "src")));
						
					} else if ("blockquote".equalsIgnoreCase(startName)) {
						output.append("<span>");
						
					} else if ("categ".equalsIgnoreCase(startName)) {
						output.append("<div>");
						
					} else if ("br".equalsIgnoreCase(startName)) {
						StringBuilder builder = output.append("<div>");
						if (extractor.start == 2) {
							builder.append("<br>");
						}
						
					} else if ("wordgroup".equalsIgnoreCase(startName)) {
						output.append(" (");
						// Resets the word counter so the first word in the group gets no leading
						// comma.
						extractor.end = 0;
						
					} else if ("word".equalsIgnoreCase(startName)) {
						// Post-increment means the first word sees 0 and gets no separator; three
						// words give " ({a}, {b}, {c}) ".
						if (extractor.end++ != 0) {
							output.append(", ");
						}
						output.append("{");
						
					} else if ("type".equalsIgnoreCase(startName)) {
						output.append("<span style=\"color: blue;\">");
						
					} else if ("gloss".equalsIgnoreCase(startName)) {
						output.append("<span>");
						
					} else {
						// Unlike mode 0, every unrecognised tag is passed through with its
						// attributes; there is no tagNames filter here.
						output.append("<").append(startName).append(Xml.getAttributes(parser)).append(">");
					}
					
				// 3: end tag
				} else if (parserState.getEventType() == 3) {
					final String endName = parser.getName();
					if ("ar".equalsIgnoreCase(endName)) {
						output.append("</div>");
						
					} else if ("k".equalsIgnoreCase(endName)) {
						// referenced without further use
						final HashMap cache = HtmlUtils.cache;
						output.append("</span>").append("</div>");
						
					} else if ("opt".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("def".equalsIgnoreCase(endName)) {
						output.append("</div>");
						// depth is lowered after closing the div, so later start tags see the
						// restored level for their counter resets.
						--extractor.depth;
						
					} else if ("deftext".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("gr".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("tr".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("ex".equalsIgnoreCase(endName)) {
						// The credit is printed only if author or source exists. Author X with
						// source Y gives [X, Y], and author alone gives [X]; both are escaped.
						if (extractor.text != null || extractor.name != null) {
							output.append(" [<span style=\"color: green;\">");
							if (extractor.text != null) {
								output.append(escapeHtml(extractor.text));
							}
							if (extractor.text != null && extractor.name != null) {
								output.append(", ");
							}
							if (extractor.name != null) {
								output.append(escapeHtml(extractor.name));
							}
							output.append("</span>]");
						}
						output.append("</div>");
						
					} else if ("ex_orig".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("ex_tran".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("mrkd".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("pos".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("c".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("dtrn".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("co".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("abr".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("kref".equalsIgnoreCase(endName)) {
						output.append("}");
						
					} else if ("iref".equalsIgnoreCase(endName)) {
						output.append("</a> ");
						
					} else if ("rref".equalsIgnoreCase(endName)) {
						// Uses the location saved at the start tag, then clears it so a later rref
						// without lctn takes the other path.
						if (extractor.location != null) {
							output.append("&nbsp;").append("<multimedia>").append(escapeHtml(extractor.location)).append("</multimedia>")
									.append("</span>");
						} else {
							output.append("</multimedia>");
						}
						extractor.location = null;
						
					} else if ("img".equalsIgnoreCase(endName)) {
						output.append("</multimedia>");
						
					} else if ("blockquote".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else if ("categ".equalsIgnoreCase(endName)) {
						output.append("</div>");
						
					} else if ("br".equalsIgnoreCase(endName)) {
						output.append("</div>");
						
					} else if ("wordgroup".equalsIgnoreCase(endName)) {
						output.append(") ");
						
					} else if ("word".equalsIgnoreCase(endName)) {
						output.append("}");
						
					} else if ("type".equalsIgnoreCase(endName)) {
						// Closing a type also appends a colon, so the following text reads as its
						// continuation.
						output.append("</span>: ");
						
					} else if ("gloss".equalsIgnoreCase(endName)) {
						output.append("</span>");
						
					} else {
						output.append("</").append(endName).append(">");
					}
					
				// 4: text
				} else if (parserState.getEventType() == 4) {
					// Text is escaped by Xml.escape; unlike mode 0, no newline-to-<br> conversion
					// is done here.
					output.append(Xml.escape(parser.getText()));
				}
				break;
			}
		}
	}
}
