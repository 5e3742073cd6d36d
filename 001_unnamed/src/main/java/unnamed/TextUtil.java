/*
 * Locates words in dictionary-entry HTML and wraps them as numbered spans. linkify drives this: it
 * scans letter/digit runs and has excludeMarkup drop or reshape them. It writes each run's
 * position into the text as an X-marker, strips the HTML and reads the markers back, removes runs
 * inside the tags findTagRanges finds, and has SpanStyle build each span. The other helpers turn
 * globs into anchored patterns, find cached literal matches and prune nested ranges, and long
 * loops call checkTimeout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextUtil {



	public static final char[] regexSpecials = "?*+.[|]\\^$".toCharArray();



	/**
	 * This only reports through Log2.error. With startTime 1000 and limit 10000, a clock of 11001
	 * gives 10001 ms and logs, while 11000 equals the limit and does not.
	 */
	public static void checkTimeout(final long startTime, final long limit) {
		final long time = System.currentTimeMillis() - startTime;
		if (time > limit) {
			Log2.error("Timeout");
		}
	}



	/**
	 * Removes, in place, each range that a range of different length containsRange. Marks are
	 * sticky: once removals[j] is set it stays set, and a range already marked still marks the
	 * ranges it contains. Two ranges of equal length never remove each other.
	 */
	public static void removeOverlaps(final ArrayList ranges) {
		final boolean[] removals = new boolean[ranges.size()];
		for (int i = 0; i < ranges.size(); i++) {
			for (int j = 0; j < ranges.size(); j++) {
				if (i != j) {
					boolean remove = false;
					final RangeKey highRange = (RangeKey)ranges.get(i);
					final RangeKey lowRange = (RangeKey)ranges.get(j);
					if (!removals[j]) {
						remove = ((highRange.end - highRange.start + 1) != (lowRange.end - lowRange.start + 1))
								&& highRange.containsRange(lowRange.start, lowRange.end);
					} else {
						remove = true;
					}
					removals[j] = remove;
				}
			}
		}
		// Removing from the end keeps the indexes not yet visited aligned with removals.
		for (int i = removals.length - 1; i >= 0; i--) {
			{
				if (removals[i]) {
					ranges.remove(i);
				}
			}
		}
	}



	/** The query as suggestions look it up: trimmed, inner white space single spaces. */
	public static String normalize(final String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Keeps only letters and digits, in order: "don't-stop 2" becomes "dontstop2".
	 */
	public static String keepWordChars(final String input) {
		final StringBuilder sb = new StringBuilder(input.length());
		for (final char c : input.toCharArray()) {
			if (!isNonWordChar(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}



	/**
	 * Returns the maximal letter/digit runs as slices of sourceData. For "a, bc", pos2 stops at
	 * the comma at 1, giving "a". pos1 then skips to 3 and pos2 runs to 5, giving "bc". An empty
	 * input gives an empty list.
	 */
	public static ArrayList splitWords(final String sourceData) {
		int pos1;
		int pos2;
		CharSequence cs;
		final ArrayList words = new ArrayList(4);
		final int length = sourceData.length();
		for (pos1 = 0; pos1 < length; pos1 = pos2) {
			while (length > pos1 && isNonWordChar(sourceData.charAt(pos1))) {
				++pos1;
			}
			for (pos2 = pos1 + 1; length > pos2 && !isNonWordChar(sourceData.charAt(pos2)); ++pos2) {
				;
			}
			// When only separators were left, pos1 equals length and pos2 is length + 1, so
			// nothing is added and the loop ends.
			if (pos2 <= length && (cs = sourceData.subSequence(pos1, pos2)).length() >= 1) {
				words.add(cs);
			}
		}
		return words;
	}



	/**
	 * Anchors the query with ^ and $, which under MULTILINE also match at line breaks, so one line
	 * of a longer text can match. With wildcards false, q is compiled as a regular expression
	 * exactly as given.
	 */
	public static Pattern globToPattern(final String q, final boolean wildcards) {
		final String q1 = wildcards ? convertGlobtoRegex(q) : q;
		final Pattern p = Pattern.compile("^" + q1 + "$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
		return p;
	}



	/**
	 * The cache key is q alone, so a hit stored under other bracket values is reused. On a miss,
	 * every case-insensitive literal occurrence of q in text is recorded and cached.
	 */
	public static List findMatches(final HashMap cache, final String text, final String q, final int openBr, final int closeBr, final long startTime) {
		List matches = (List)cache.get(q);
		if (matches != null) {
			if (matches.size() != 0) {
				final RangeKey r = (RangeKey)matches.get(0);
				// Only the first cached range is checked. If its middle or closeBracket differ,
				// copies carrying openBr and closeBr are returned, while the cache keeps the old
				// list.
				if (r.middle != openBr || r.closeBracket != closeBr) {

					final List matches2 = new ArrayList(matches.size());
					for (final Object match : matches) {
						final RangeKey e = (RangeKey)match;
						matches2.add(new RangeKey(e.start, e.end, openBr, closeBr));
					}
					matches = matches2;
				}
			}
		} else {
			matches = new ArrayList(8);
			final Matcher m = Pattern.compile(Pattern.quote(q), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
			while (m.find()) {
				checkTimeout(startTime, 10000L);
				// m.end() is exclusive, so subtracting 1 makes end inclusive: "cat" found at 4
				// gives 4..6. The timeout here is a fixed 10000 ms.
				final RangeKey k = new RangeKey(m.start(), m.end() - 1, openBr, closeBr);
				matches.add(k);
			}
			cache.put(q, matches);
		}
		return matches;
	}



	/**
	 * Quotes each literal run with Pattern.quote, maps * to the lazy .*? and maps ? to exactly one
	 * character. For example, "a?c*" becomes \Qa\E.{1}\Qc\E.*?.
	 */
	private static String convertGlobtoRegex(final String q) {
		final char[] pattern = q.toCharArray();
		final StringBuilder sb = new StringBuilder(pattern.length * 4);
		StringBuilder chunk = new StringBuilder(pattern.length);
		for (final char p : pattern) {
			switch (p) {

				case '*' : {
					if (chunk.length() != 0) {
						sb.append(Pattern.quote(chunk.toString()));
						chunk = new StringBuilder(pattern.length);
					}
					sb.append(".*?");
					break;
				}

				case '?' : {
					if (chunk.length() != 0) {
						sb.append(Pattern.quote(chunk.toString()));
						chunk = new StringBuilder(pattern.length);
					}
					sb.append(".{1}");
					break;
				}

				default : {
					chunk.append(p);
					break;
				}
			}
		}
		if (chunk.length() != 0) {
			sb.append(Pattern.quote(chunk.toString()));
		}
		final String p2 = sb.toString();
		return p2;
	}



	/**
	 * Returns, for every name in openBrackets, inclusive ranges running from the '<' of an opening
	 * tag to the '>' of its closing tag. Names enter the regex unescaped, and opening tags may
	 * carry attributes up to the first '>'.
	 */
	public static ArrayList findTagRanges(final String text, final String[] openBrackets) {
		final ArrayList ranges = new ArrayList(16);
		for (final String openBracket : openBrackets) {
			final Pattern open_p = Pattern.compile('<' + openBracket + "[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
			final Pattern close_p = Pattern.compile("</" + openBracket + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
			final ArrayList openPositions = new ArrayList(4);
			final ArrayList closePositions = new ArrayList(4);
			for (Matcher m = open_p.matcher(text); m.find();) {
				openPositions.add(m.start());
			}
			for (Matcher m = close_p.matcher(text); m.find();) {
				closePositions.add(m.end());
			}
			// Pair each closing tag with the nearest opening tag before it
			while (openPositions.size() != 0) {
				boolean paired = false;
				for (int n = 0; n < closePositions.size() && !paired; ++n) {
					final Integer closeIndex = (Integer)closePositions.get(n);
					// For the earliest close that has an opening tag before it, the latest such
					// opening tag is taken, so nested tags pair inside out. In "<i><i>a</i>b</i>"
					// the opens are at 0 and 3 and the closes end at 11 and 16; the first pair is
					// 3..10 and the second is 0..15.
					for (int m2 = openPositions.size() - 1; m2 >= 0 && !paired; --m2) {
						final Integer openIndex = (Integer)openPositions.get(m2);
						if (openIndex < closeIndex) {
							final RangeKey r = new RangeKey(openIndex, closeIndex - 1);
							ranges.add(r);
							// Integer arguments select List.remove(Object), so these remove the
							// first equal value, not the element at that index.
							openPositions.remove(openIndex);
							closePositions.remove(closeIndex);
							paired = true;
						}
					}
				}
				if (!paired) {
					break;
				}
			}
		}
		return ranges;
	}



	/**
	 * Works on code points: anything that is not a letter or digit, including '_', '-' and space,
	 * separates words.
	 */
	public static boolean isNonWordChar(final int c) {
		return !Character.isLetterOrDigit(c);
	}



	/**
	 * Returns htmlText with each remaining word wrapped by spanStyle.buildSpan and numbered from 0
	 * in text order. It returns null when no word remains or any step throws. searchTimeLimit is
	 * in milliseconds.
	 */
	public static String linkify(final String htmlText, final SpanStyle spanStyle, final String[] openBrackets, final DictionaryStore dictionaryStore, final long searchTimeLimit) {
		int wordsCount = 0;
		try {


			final long startTime = System.currentTimeMillis();
			checkTimeout(startTime, searchTimeLimit);


			final ArrayList words = new ArrayList(4);
			int pos1 = 0;
			final int length = htmlText.length();
			// Uses the same run scan as splitWords but records inclusive positions in htmlText,
			// including runs inside tags and entities.
			while (pos1 < length) {
				while (length > pos1 && !Character.isLetterOrDigit(htmlText.charAt(pos1))) {
					++pos1;
				}
				int pos2 = pos1 + 1;
				while (length > pos2 && Character.isLetterOrDigit(htmlText.charAt(pos2))) {
					++pos2;
				}
				if (pos2 <= length) {

					final RangeKey r = new RangeKey(pos1, pos2 - 1);
					words.add(r);
				}
				pos1 = pos2;
			}


			final ArrayList words2 = excludeMarkup(htmlText, words);


			// Replace each word with an X<start>X<end>X marker holding its position
			final StringBuilder sb = new StringBuilder(htmlText.length() * 3 / 2);
			int pos2 = 0;
			for (final Object word2 : words2) {
				checkTimeout(startTime, searchTimeLimit);
				final RangeKey k = (RangeKey)word2;
				sb.append(htmlText.substring(pos2, k.start));
				// For a word at 12..15 the marker is "X12X15X"; X and digits are letters or
				// digits, so the marker stays one token.
				sb.append("X" + k.start + "X" + k.end + "X");
				pos2 = k.end + 1;
			}
			sb.append((CharSequence)htmlText.substring(pos2));
			checkTimeout(startTime, searchTimeLimit);
			final String replacedText = sb.toString();


			// Positions come only from markers that survive HtmlText.stripHtml and tokenizing, so
			// a word is kept only if its marker is still there.
			final ArrayList bracesMatches = tokenize(com.miroro.fora.HtmlText.stripHtml(replacedText));
			final ArrayList ranges = new ArrayList(bracesMatches.size());
			for (final Object str : bracesMatches) {
				checkTimeout(startTime, searchTimeLimit);
				RangeKey range = null;
				try {
					final String s = (String)str;
					// Dropping the outer characters and splitting on X turns "X12X15X" into 12 and
					// 15.
					final String[] parts = s.substring(1, s.length() - 1).split("X");
					range = new RangeKey(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), 0, 0);
				} catch (Exception e) {}
				if (range != null) {
					ranges.add(range);
				}
			}


			// Words lying wholly inside any tag range are removed, walking i downward so the
			// indexes stay valid.
			final ArrayList tagRanges = findTagRanges(htmlText, openBrackets);
			if (tagRanges.size() != 0) {
				for (final Object score : tagRanges) {
					final RangeKey range2 = (RangeKey)score;
					for (int i = ranges.size() - 1; i >= 0; --i) {
						checkTimeout(startTime, searchTimeLimit);
						final RangeKey word = (RangeKey)ranges.get(i);
						if (range2.containsRange(word.start, word.end)) {
							ranges.remove(i);
						}
					}
				}
			}
			if (ranges.size() != 0) {


				final StringBuilder sb2 = new StringBuilder(htmlText.length() * 2);
				int pos3 = 0;
				// Ranges must be ascending and must not overlap, as text order gives them;
				// otherwise substring throws and the method returns null.
				for (wordsCount = 0; wordsCount < ranges.size(); ++wordsCount) {
					final RangeKey range2 = (RangeKey)ranges.get(wordsCount);
					sb2.append((CharSequence)htmlText.substring(pos3, range2.start));
					sb2.append(spanStyle.buildSpan(wordsCount, htmlText.substring(range2.start, range2.end + 1)));
					pos3 = range2.end + 1;
				}
				sb2.append((CharSequence)htmlText.substring(pos3));
				return sb2.toString();
			}
		} catch (Exception ex) {
			System.err.println("Error in linkifying: " + ex.toString());
		}
		return null;
	}



	public static ArrayList tokenize(final String html) {
		final ArrayList tokens = splitWords(html);
		final ArrayList tokenStrings = new ArrayList(tokens.size());
		for (final Object token : tokens) {
			tokenStrings.add(token.toString());
		}
		return tokenStrings;
	}



	/**
	 * Edits the RangeKeys in words and removes entries from it, then returns a new list of pieces.
	 * The passes run in order: drop words inside markup or excluded regions, reshape them around
	 * entities, cut them at splitter entities, split them at commas and spaces, trim spaces, and
	 * drop empty ranges.
	 */
	public static ArrayList excludeMarkup(final String htmlText, final ArrayList words) {

		int excluded_start;
		Matcher m;
		// Only a word lying entirely within a match is removed; a word that merely overlaps one
		// stays.
		for (m = DictionaryStore.MARKUP_PATTERN.matcher(htmlText); m.find();) {
			excluded_start = m.start();
			final int excluded_end = m.end() - 1;

			for(int i = words.size() - 1; i >= 0; i--) {
				final RangeKey word = (RangeKey) words.get(i);
				if ((excluded_start <= word.start)  &&  (word.end <= excluded_end)) {
					words.remove(i);
				}
			}
		}

		for (m = DictionaryStore.EXCLUDED_PATTERN.matcher(htmlText); m.find();) {
			excluded_start = m.start();
			final int excluded_end = m.end() - 1;

			for (int i = words.size() - 1; i >= 0; --i) {
				final RangeKey word = (RangeKey)words.get(i);
				if (excluded_start <= word.start && word.end <= excluded_end) {
					words.remove(i);
				}
			}
		}



		final ArrayList splitters = new ArrayList(8);
		// Contained entities other than &#91; and &#93; become splitters for the next pass, added
		// once for each word that contains them.
		for (m = DictionaryStore.ENTITY_PATTERN.matcher(htmlText); m.find();) {

			final String group = m.group();
			excluded_start = m.start();
			final int excluded_end = m.end();

			final int eeInclusive = excluded_end - 1;
			for (final Object word : words) {
				final RangeKey word2 = (RangeKey)word;
				// A word starting in es-1..ee-1 is pushed past the entity, and one ending in
				// es+1..ee+1 is cut before it. For "&amp;" at 10..14, "amp" at 11..13 becomes
				// 15..9 and is dropped at the end.
				final int distance1 = eeInclusive - word2.start;
				if (distance1 > 0 && distance1 <= eeInclusive - excluded_start + 1) {
					word2.start = excluded_end;
				}
				final int distance2 = word2.end - excluded_start;
				if (distance2 > 0 && distance2 <= eeInclusive - excluded_start + 1) {
					word2.end = excluded_start - 1;
				}
			}

			// A word containing &#91; is moved to start after it, and one containing &#93; to end
			// before it. Any other contained entity becomes a splitter.
			if ("&#91;".equals(group)) {

				for (final Object word3 : words) {
					final RangeKey word2 = (RangeKey)word3;
					if (word2.containsRange(excluded_start, eeInclusive)) {
						word2.start = excluded_end;
					}
				}
			} else if ("&#93;".equals(group)) {

				for (final Object word3 : words) {
					final RangeKey term = (RangeKey)word3;
					if (term.containsRange(excluded_start, eeInclusive)) {
						term.end = excluded_start - 1;
					}
				}
			} else {

				for (final Object word3 : words) {
					final RangeKey word4 = (RangeKey)word3;
					if (word4.containsRange(excluded_start, eeInclusive)) {
						splitters.add(new RangeKey(excluded_start, eeInclusive));
					}
				}
			}
		}
		// A word is cut around each splitter it contains: 0..12 with a splitter at 4..8 becomes
		// 0..3 and 9..12.
		final ArrayList words2 = new ArrayList(words.size() * 4);
		for (final Object word5 : words) {
			final RangeKey word6 = (RangeKey)word5;
			int pos1 = word6.start;
			for (final Object splitter : splitters) {
				final RangeKey splitter2 = (RangeKey)splitter;
				if (word6.containsRange(splitter2.start, splitter2.end)) {
					words2.add(new RangeKey(pos1, splitter2.start - 1));
					pos1 = splitter2.end + 1;
				}
			}
			words2.add(new RangeKey(pos1, word6.end));
		}
		final ArrayList words3 = new ArrayList(words2.size() * 2);
		// Each piece is split after every comma or space: "ab cd" at 0..4 gives 0..2 and 3..4, and
		// trimming then turns 0..2 into 0..1.
		for (final Object word7 : words2) {
			final RangeKey word8 = (RangeKey)word7;
			int startPos = word8.start;
			for (int p = word8.start; p <= word8.end; ++p) {
				if (htmlText.charAt(p) == ',' || htmlText.charAt(p) == ' ') {
					words3.add(new RangeKey(startPos, p));
					startPos = p + 1;
				}
			}
			words3.add(new RangeKey(startPos, word8.end));
		}
		for (final Object word9 : words3) {
			final RangeKey word10 = (RangeKey)word9;
			while (word10.start <= word10.end && htmlText.charAt(word10.start) == ' ') {
				final RangeKey rangeKey = word10;
				++rangeKey.start;
			}
			while (word10.start <= word10.end && htmlText.charAt(word10.end) == ' ') {
				final RangeKey rangeKey2 = word10;
				--rangeKey2.end;
			}
		}

		// Ranges whose length end - start + 1 is zero or less are removed, walking backwards so
		// the indexes stay valid.
		for (int m2 = words3.size() - 1; m2 >= 0; --m2) {
			final RangeKey e = (RangeKey)words3.get(m2);
			if (e.end - e.start + 1 <= 0) {
				words3.remove(m2);
			}
		}
		return words3;
	}
}
