/*
 * Turns an array of text pieces into one HTML string, with the numeric mode picking the
 * conversion; unknown modes only join the pieces through the inherited helpers. The name argument
 * is a filter in mode 0x6B and is passed on in 0x77, 0x78 and 0x6E. Mode 0x30 is a container
 * format: each record in a piece carries its own mode char and is formatted by a fresh formatter,
 * so nested records go back through the same switch. Modes 0x78 and 0x6E delegate to a
 * TextFormatter kept in helper.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats entry pieces as HTML according to the mode.
 */
public final class HtmlMediaFormatter extends HtmlUtils {
	/**
	 * The no-arg constructor leaves this 0, which is not a case label and so takes the default
	 * branch.
	 */
	public int mode;

	public HtmlMediaFormatter() {}

	public HtmlMediaFormatter(int mode) {
		this.mode = mode;
	}

	/**
	 * Group 2 captures the quoted src value of an img, snd, vdo or att tag.
	 */
	public static final Pattern MEDIA_PATTERN = Pattern.compile("<(img|snd|vdo|att)[^>]*?src=[\"'](.+?)[\"'][^>]*?>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	public static final Pattern CDATA_PATTERN = Pattern.compile("<!\\[CDATA\\[(.+?)\\]\\]>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	/**
	 * Created on first use by modes 0x78 and 0x6E and reused by later calls on the same instance.
	 */
	public TextFormatter helper;

	@Override
	public final String format(String name, String[] pieces) {
		switch (mode) {
			default: {
				return joinWithBreaks(pieces);
			}
			case 0x67: case 0x68: {
				StringBuilder ret = new StringBuilder();
				Pattern pattern = MEDIA_PATTERN;
				StringBuilder sb;
				Matcher m;
				for (int i = 0; i < pieces.length; i++) {
					String part = pieces[i];
					sb = new StringBuilder();
					int lastEnd = 0;
					m = pattern.matcher(part);
					// Copies the text between matches and replaces each media tag with its trimmed
					// src; e.g. <img src='a.png'> becomes <multimedia>a.png</multimedia>.
					while (m.find()) {
						sb.append(part, lastEnd, m.start());
						sb.append("<multimedia>").append(m.group(2).trim()).append("</multimedia>");
						lastEnd = m.end();
					}
					ret.append(sb.append(part.substring(lastEnd)).toString());
					if (i != pieces.length - 1) {
						ret.append("<br>");
					}
				}
				// The joined, rewritten text replaces name and is what this branch returns.
				name = ret.toString();
				try {
					int lastEnd = 0;
					sb = new StringBuilder();
					m = HtmlUtils.linkPattern.matcher(name);
					// For each linkPattern match, the word characters (letters, digits,
					// apostrophes) touching it on either side are pulled into the markup: group 1
					// goes before the left word part, group 2 between the parts and group 3 after
					// the right part.
					while (m.find(lastEnd)) {
						int start = m.start(), end = m.end(), lc = 1, lcp = 0;
						// Find left word chars
						while ((start - lc >= 0) && (Character.isLetterOrDigit(name.charAt(start - lc)) || name.charAt(start - lc) == '\'')) {
							lc++;
						}
						// The loop overshoots by one; e.g. two word characters before the match
						// stop lc at 3, which becomes 2.
						lc--; // Letter count
						// Find right word chars
						while ((end + lcp < name.length()) && (Character.isLetterOrDigit(name.charAt(end + lcp)) || name.charAt(end + lcp) == '\'')) {
							lcp++;
						}
						sb.append(name, lastEnd, start - lc).append(m.group(1)).append(name, start - lc, start).append(m.group(2)).append(name, end, end + lcp).append(m.group(3));
						// Searching resumes after the right word part, so those characters are not
						// scanned again.
						lastEnd = end + lcp;
					}
					name = sb.append(name.substring(lastEnd)).toString();
				} catch(Exception ex) { ex.printStackTrace(); }
				return name;
			}
			case 0x6B: { // Drop values equal to the name, escape the rest
				StringBuilder ret = new StringBuilder();
				for (int i = 0; i < pieces.length; i++) {
					String part = pieces[i];
					ArrayList<String> cdata = new ArrayList<String>(4);
					Matcher m = CDATA_PATTERN.matcher(part);
					// Only CDATA contents are kept; any text outside CDATA sections is dropped.
					while (m.find()) {
						String value = m.group(1);
						if (!name.equals(value)) {
							cdata.add(value);
						}
					}
					for (int j = 0, n = cdata.size(); j < n; j++) {
						ret.append(HtmlEscaper.escape(cdata.get(j)));
						if (j != n - 1) {
							ret.append("<br>");
						}
					}
					if (i != pieces.length - 1) {
						ret.append("<br>");
					}
				}
				return ret.toString();
			}
			case 0x77: {
				int len = pieces.length;
				String[] fragments = new String[len];
				for (int i = 0; i < len; i++) {
					// Fragments other than the last already end in <br> before joinWithBreaks is
					// applied.
					String part = com.miroro.fora.WikiConverter.convert(name, pieces[i], false);
					if (i != len - 1) {
						fragments[i] = part + "<br>";
					}
					else {
						fragments[i] = part;
					}
				}
				return joinWithBreaks(fragments);
			}
			case 0x6C: case 0x6D: {
				return joinMaybeEscaped(pieces);
			}
			case 0x78: case 0x6E: {
				if (helper == null) {
					helper = new TextFormatter(2);
				}
				String[] wrapped = new String[pieces.length];
				for (int i = 0; i < pieces.length; i++) {
					// Each piece is wrapped in an ar element before the helper formats the whole
					// set.
					wrapped[i] = "<ar>" + pieces[i] + "</ar>";
				}
				return helper.format(name, wrapped);
			}
			case 0x74: {
				return joinWithBreaks(HtmlUtils.escapeAll(pieces));
			}
			case 0x79: {
				return joinWithBreaks(HtmlUtils.escapeAll(pieces));
			}
			case 0x72: {
				StringBuilder ret = new StringBuilder("<div>");
				for (int i = 0; i < pieces.length; i++) {
					String part = pieces[i];
					String[] split = part.split("\\n");
					for (int j = 0; j < split.length; j++) {
						// Takes the text after the first colon, or the whole line when there is
						// none; e.g. snd:a.mp3 gives <multimedia>a.mp3</multimedia>.
						ret.append("<multimedia>").append(split[j].substring(split[j].indexOf(":") + 1)).append("</multimedia>");
						if (j != split.length - 1) {
							ret.append("<br>");
						}
					}
					if (i != pieces.length - 1) {
						ret.append("<br>");
					}
				}
				return ret.append("</div>").toString();
			}
			case 0x30: {
				StringBuilder ret = new StringBuilder();
				ret.append("<div>");
				for (int i = 0; i < pieces.length; i++) {
					String part = pieces[i];
					int start = 0;
					// Precondition: each piece is non-empty and every record ends in '\0';
					// otherwise charAt throws StringIndexOutOfBoundsException.
					do {
						char attr = part.charAt(start++);
						// Each entry is a mode char followed by text up to '\0'
						int end = start;
						while (part.charAt(end) != '\0') {
							end++;
						}
						// The record char is widened to int and used as the nested mode; e.g. a
						// record starting with 'g' is formatted in mode 0x67.
						ret.append(new HtmlMediaFormatter(attr).format(name, new String[]{ part.substring(start, end) }));
						start = end + 1;
						// A break goes only between records; after the last record, start equals
						// the piece length and the loop ends.
						if (start < part.length()) {
							ret.append("<br>");
						}
					} while (start < part.length());
					if (i != pieces.length - 1) {
						ret.append("<br>");
					}
				}
				return ret.append("</div>").toString();
			}
		}
	}
}
