/*
 * Turns wiki markup into a one-line HTML preview through a fixed sequence of regex passes in
 * toPreviewHtml. replaceMatches, replaceTagContent and prefixLines each rebuild the string from
 * the text around their matches, and take what goes in place of a match from a TagHandler or
 * TextTransform. joinLines reassembles line lists with "\n". Template patterns only match
 * templates without braces in their arguments, so the order of passes matters. Whole spans such as
 * tables, templates and comments are cut out after the template passes, and line and section
 * pruning work on what is left. All state is in static final patterns and tables, so nothing is
 * kept between calls.
 */
package unnamed;

import com.miroro.fora.TagHandler;
import com.miroro.fora.TextRange;
import com.miroro.fora.TextTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class WikiMarkup
{
  /**
   * Tags whose inner text toPreviewHtml keeps HTML-escaped while removing the tags themselves.
   */
  public static final String[] SKIP_TAGS = {
      "nowiki",
      "math",
      "syntaxhighlight",
  };

  // Short templates whose braces are removed and replaced by these strings.
  public static final String[][] ENTITY_REPLACEMENTS = {
      {"!", "&#124;"},
      {"!!", ""},
      {"(!", ""},
      {"!)", ""},
      {"!-", "&#124;&#45;"},
      {"-!", ""},
      {"!-!", ""},
      {":!:", "&#58;"},

      {"", "&#34;"},
      {"'", "&#39;"},
      {"''", "&Prime;"},
      {"", ""},
  };

  /**
   * Self-closing ref tags such as <ref name=a/>, where the lazy [^>]*? stops at the first "/>".
   * The paired-tag pattern in replaceTagContent rejects this form through its lookbehind, so it
   * needs this separate pass.
   */
  public static final Pattern REF_TAG_PATTERN = Pattern.compile("<ref[^>]*?/>", Pattern.CASE_INSENSITIVE
      | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern REF_FOLLOWUP_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  /**
   * Arguments are captured with [^{}]+?, so a template matches only when nothing inside it has
   * braces; an outer template becomes matchable once an earlier pass has replaced its inner one.
   * In {{small|{{lang|fr|oui}}}} the lang pass runs first, and the small pass can then match if
   * the lang output has no braces.
   */
  public static final Pattern UNICODE_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{unicode[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  /**
   * Group 1 is the language code, written as lang-fr or lang|fr, and group 2 is the text.
   */
  public static final Pattern LANG_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{lang[-\\|]([a-z\\-]+?)[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern CENTER_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{center[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern SMALLCAPS_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{smallcaps[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern PRE_ABBR_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  /**
   * Group 1 is the template name, group 2 the short form and group 3 the expansion.
   */
  public static final Pattern ABBR_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{(abbr|abbrlink)[\\s]*\\|([^{}]+?)[\\s]*\\|([^{}]+?)[\\s]*\\}\\}",
      Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  /**
   * Group 1 names the style, and group 2 holds the text it applies to.
   */
  public static final Pattern STYLE_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{(small|big|huge|bold|italic|underline|invisible|sub|sup)[\\s]*\\|([^{}]+?)\\}\\}",
      Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern POST_STYLE_PATTERN = Pattern.compile("");

  public static final Pattern MID_TEMPLATE_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern PRE_RESPELL_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern RESPELL_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{respell[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern MATH_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{math[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern NIHONGO_TEMPLATE_PATTERN = Pattern.compile(
      "\\{\\{nihongo[\\s]*\\|([^{}]+?)\\}\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
          | Pattern.MULTILINE | Pattern.UNICODE_CASE);

  public static final Pattern POST_NIHONGO_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);

  public static final Pattern SKIPPED_LINK_PATTERN = Pattern.compile("", Pattern.CASE_INSENSITIVE
      | Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
  public static final Pattern FINAL_STRIP_PATTERN = Pattern.compile("");
  public static final Pattern FINAL_RESIDUE_PATTERN = Pattern.compile("");
  public static final Pattern PRE_RULE_STRIP_PATTERN = Pattern.compile("");
  /**
   * Without MULTILINE the anchors cover the whole input, so this matches a single line that is
   * exactly four dashes.
   */
  public static final Pattern HORIZONTAL_RULE_PATTERN = Pattern.compile("^----$");

  public static final Pattern POST_PREFIX_PATTERN = Pattern.compile("");

  public static final Pattern LATE_TEMPLATE_PATTERN = Pattern.compile("");

  public static final Pattern PRE_WIKILINK_PATTERN = Pattern.compile("");

  /**
   * Groups 1 and 3 take the letters stuck to the link on either side, and group 2 takes the link
   * body, so "un[[cat]]s" gives "un", "cat" and "s". Those outer classes stop at whitespace and
   * ASCII punctuation.
   */
  public static final Pattern WIKILINK_PATTERN = Pattern
      .compile("([^\\s\\p{Punct}]*)\\[\\[([^\\[\\]]+?)\\]\\]([^\\s\\p{Punct}]*)");
  public static final Pattern POST_WIKILINK_PATTERN = Pattern.compile("");
  public static final Pattern PRE_SIGNATURE_PATTERN = Pattern.compile("");
  public static final Pattern OUTPUT_TEMPLATE_PATTERN = Pattern.compile("");

  public static final Pattern SECTION_LINE_PATTERN = Pattern.compile("",
      Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  /**
   * Signatures are removed outright by a replaceMatches call with no handler.
   */
  public static final Pattern SIGNATURE_PATTERN = Pattern.compile("~~~~");
  public static final Pattern LINE_BREAK_PATTERN = Pattern.compile("");
  public static final Pattern DOTALL_PATTERN = Pattern.compile("",
      Pattern.DOTALL);

  public static final Pattern TRAILING_STRIP_PATTERN = Pattern.compile("");
  public static final Pattern DROPPED_LINE_PATTERN = Pattern.compile("");
  public static final Pattern SKIP_LINE_PATTERN = Pattern.compile("");

  public static final HashSet NAMESPACES = new HashSet(16);

  static
  {
    NAMESPACES.add("");
    NAMESPACES.add("");
    NAMESPACES.add("wikipedia");
    NAMESPACES.add("");
    NAMESPACES.add("wiktionary");
    NAMESPACES.add("help");
    NAMESPACES.add("");
    NAMESPACES.add("mw:help");
  }

  /**
   * Puts "\n" between items but none after the last; an empty list gives an empty string. Each
   * item is cast to String.
   */
  public static String joinLines(final ArrayList lines)
  {
    final StringBuilder str = new StringBuilder();
    for (int i = 0; i < lines.size(); i++)
    {
      str.append((String) lines.get(i));
      if (i != lines.size() - 1)
      {
        str.append("\n");
      }
    }
    return str.toString();
  }

  /**
   * With hideNocontent set, the method returns null instead of a "No Content Found" notice when
   * the cleaned text has no letter or digit.
   */
  public static String toPreviewHtml(final String title, String wikiMarkup,
      final boolean hideNocontent)
  {
    // Refs go first: self-closing ones, then paired ones together with everything between the
    // tags, because replaceTagContent with a null replacer deletes each whole match.
    String s = REF_TAG_PATTERN.matcher(wikiMarkup).replaceAll("");
    s = replaceTagContent(s, "ref", null);
    s = REF_FOLLOWUP_PATTERN.matcher(s).replaceAll("");
    for (final String SKIP_TAG : SKIP_TAGS)
    {
      // A non-null replacer makes replaceTagContent keep the escaped inner text; the replacer is
      // only tested against null there.
      s = replaceTagContent(s, SKIP_TAG, new TagReplacer(18));
    }
    // Each pass runs once, in this order, so a template produced by a later pass is not picked up
    // by an earlier pattern.
    s = replaceMatches(s, UNICODE_TEMPLATE_PATTERN, new MarkupReplacer(22));
    s = replaceMatches(s, LANG_TEMPLATE_PATTERN, new TagReplacer(22));
    s = replaceMatches(s, CENTER_TEMPLATE_PATTERN, new MarkupReplacer(23));
    s = replaceMatches(s, SMALLCAPS_TEMPLATE_PATTERN, new TagReplacer(23));
    s = replaceMatches(s, PRE_ABBR_PATTERN, new MarkupReplacer(24));
    s = replaceMatches(s, ABBR_TEMPLATE_PATTERN, new TagReplacer(24));
    s = replaceMatches(s, STYLE_TEMPLATE_PATTERN, new MarkupReplacer(25));
    s = replaceMatches(s, POST_STYLE_PATTERN, new TagReplacer(25));
    s = replaceMatches(s, MID_TEMPLATE_PATTERN, new TagReplacer(13));
    s = replaceMatches(s, PRE_RESPELL_PATTERN, new MarkupReplacer(14));
    s = replaceMatches(s, RESPELL_TEMPLATE_PATTERN, new TagReplacer(14));
    s = replaceMatches(s, MATH_TEMPLATE_PATTERN, new MarkupReplacer(15));
    s = replaceMatches(s, NIHONGO_TEMPLATE_PATTERN, new TagReplacer(15));
    s = replaceMatches(s, POST_NIHONGO_PATTERN, new MarkupReplacer(16));
    // Replace entities
    for (final String[] ENTITY_REPLACEMENT : ENTITY_REPLACEMENTS)
    {
      // Each key becomes the literal template {{key}}, quoted so characters such as ( and ! are
      // not read as regex syntax, while quoteReplacement keeps the value literal. For example,
      // {{!}} becomes &#124;.
      s = Pattern
          .compile("\\{\\{" + Pattern.quote(ENTITY_REPLACEMENT[0]) + "\\}\\}")
          .matcher(s)
          .replaceAll(Matcher.quoteReplacement(ENTITY_REPLACEMENT[1]));
    }
    // Get spans to ignore, i.e. tables, templates, timelines, comments
    final ArrayList nospan = new ArrayList(32);
    // Ranges found here, in comments and in skipped links are cut from the text. TextRange ends
    // are inclusive, as the substring(start, end + 1) below relies on.
    final String[][] tags = {
        {"{|", "|}"},
        {"{|", "{{end}}"},
        {"{{", "}}"},
        {"<timeline>", "</timeline>"},
    };
    nospan.addAll(TextRange.find(s, tags));
    final String[][] tag2 = {
        {"<!--", "-->"},
    };
    nospan.addAll(TextRange.find(s, tag2));
    // Links matching SKIPPED_LINK_PATTERN are ignored as well
    final String[][] tag3 = {
        {"[[", "]]"},
    };
    // Each [[...]] range is tested whole against SKIPPED_LINK_PATTERN; only matching ones join the
    // cut spans, and the rest stay for the wikilink pass.
    final ArrayList<TextRange> linkSpans = TextRange.find(s, tag3);
    final ArrayList<TextRange> removeSpans = new ArrayList(linkSpans.size());
    for (final TextRange span : linkSpans)
    {
      final String potentialNoSpan = s.substring(span.start, span.end + 1);
      if (SKIPPED_LINK_PATTERN.matcher(potentialNoSpan).matches())
      {
        removeSpans.add(span);
      }
    }
    nospan.addAll(removeSpans);

    // Drop spans nested inside larger ones
    boolean[] deletionMask = new boolean[nospan.size()];
    // Span j is marked when a different span i of another length contains it, so a template at
    // 5..9 inside a table at 0..20 is marked. Spans of equal length never mark each other, so a
    // range found twice is kept twice. Once marked, a span stays marked.
    for (int i = 0; i < nospan.size(); i++)
    {
      for (int j = 0; j < nospan.size(); j++)
      {
        if (i != j)
        {
          final TextRange left = (TextRange) nospan.get(i);
          final TextRange right = (TextRange) nospan.get(j);
          if (!deletionMask[j])
          {
            deletionMask[j] = left.end - left.start + 1 != right.end - right.start + 1
                && left.start <= right.start && right.end <= left.end;
          }
          else
          {
            deletionMask[j] = true;
          }
        }
      }
    }
    // Removing from the highest index down keeps the remaining indices valid.
    for (int i = deletionMask.length - 1; i >= 0; i--)
    {
      if (deletionMask[i])
      {
        nospan.remove(i);
      }
    }
    // Finally sort spans
    Collections.sort(nospan, new SpanComparator(0));
    // Copies only the text between spans, with position jumping past each span's inclusive end:
    // "a{{x}}b" with a span at 1..5 yields "ab". A span starting before position adds nothing
    // before it.
    final StringBuilder builder = new StringBuilder(s.length());
    int position = 0;
    for (final Object aNospan : nospan)
    {
      final TextRange span = (TextRange) aNospan;
      final int begin = span.start;
      if (position < begin)
      {
        builder.append(s.substring(position, begin));
      }
      position = span.end + 1;
    }
    builder.append(s.substring(position));
    // Keeps only lines matching neither line filter; discardedLines collects the kept lines.
    final String[] lines = builder.toString().split("\n");
    final ArrayList<String> discardedLines = new ArrayList(lines.length);
    for (final String line : lines)
    {
      if (!SKIP_LINE_PATTERN.matcher(line).matches()
          && !DROPPED_LINE_PATTERN.matcher(line).matches())
      {
        discardedLines.add(line);
      }
    }
    s = joinLines(discardedLines);
    s = prefixLines(s, new char[]{}, new char[]{}, "", new TagReplacer(16));
    // With exceptPrefixes null, only repeats of the matched prefix are counted. The next call
    // passes no transform, so the rest of each line is kept as it is.
    s = prefixLines(s, new char[]{}, null, "", new MarkupReplacer(17));
    s = prefixLines(s, new char[]{}, null, "", null);
    s = replaceMatches(s, POST_PREFIX_PATTERN, new TagReplacer(17));
    s = replaceMatches(s, LATE_TEMPLATE_PATTERN, new MarkupReplacer(18));
    s = replaceMatches(s, PRE_WIKILINK_PATTERN, new MarkupReplacer(19));
    s = replaceMatches(s, WIKILINK_PATTERN, new TagReplacer(19));
    s = replaceMatches(s, POST_WIKILINK_PATTERN, new MarkupReplacer(20));
    s = replaceMatches(s, PRE_SIGNATURE_PATTERN, new TagReplacer(20));
    s = replaceMatches(s, SIGNATURE_PATTERN, null);
    // Keep lines with at least one letter or digit, horizontal rules and the
    // first of consecutive blank lines.
    final String[] stripLines = s.split("\n");
    // A non-blank line stays when its HTML-stripped text has a letter or digit or it is a
    // four-dash rule, and a blank line stays only when the line before it was not blank. A dropped
    // non-blank line also resets previousBlank, so in a blank, "--", blank sequence both blanks
    // survive.
    discardedLines.clear();
    discardedLines.ensureCapacity(stripLines.length);
    boolean present = false;
    boolean previousBlank = false;
    for (final String line : stripLines)
    {
      if (line.trim().length() != 0)
      {
        present = false;
        for (final char c : com.miroro.fora.HtmlText.stripHtml(line).toCharArray())
        {
          if (Character.isLetterOrDigit(c))
          {
            present = true;
            break;
          }
        }
        if (present || HORIZONTAL_RULE_PATTERN.matcher(line).matches())
        {
          discardedLines.add(line);
        }
        previousBlank = false;
      }
      else if (!previousBlank)
      {
        discardedLines.add(line);
        previousBlank = true;
      }
    }
    // Prune empty sections.
    final ArrayList<String> mergedLines = new ArrayList(
        discardedLines.size());

    // Here deletionMask is true for lines to keep, and every line starts out kept.
    String[] split = joinLines(discardedLines).split("\n");
    deletionMask = new boolean[split.length];
    Arrays.fill(deletionMask, true);

    // Mark section lines and drop a blank line right after each
    final boolean markedLines[] = new boolean[split.length];
    // The blank line directly after each section line is dropped.
    for (int i = 0; i < split.length; i++)
    {
      markedLines[i] = SECTION_LINE_PATTERN.matcher(split[i]).matches();
      if (markedLines[i])
      {
        if (i + 1 < split.length && split[i + 1].trim().length() == 0)
        {
          deletionMask[i + 1] = false;
        }
      }
    }

    // Delete marked sections without any letter or digit
    for (int i = 0; i < split.length; i++)
    {
      // Scans the lines up to the next section line for a letter or digit in their raw text. If
      // none turns up, the section line and those lines are dropped, and i moves to j - 1 so the
      // loop resumes at the next section line. For section, blank, section, text, the first
      // section and its blank go and the second stays.
      if (markedLines[i])
      {
        present = false;
        int j = i + 1;
        while (j < split.length && !markedLines[j])
        {
          for (final char c : split[j].toCharArray())
          {
            if (Character.isLetterOrDigit(c))
            {
              present = true;
              break;
            }
          }
          if (!present)
          {
            j++;
          }
          else
          {
            break;
          }
        }
        if (!present)
        {
          for (int k = i; k < j; k++)
          {
            deletionMask[k] = false;
          }
          // Move the main index to skipped part
          i = j - 1;
        }
      }
    }

    // Keep the lines still set in the mask
    for (int i = 0; i < deletionMask.length; i++)
    {
      if (deletionMask[i])
      {
        mergedLines.add(split[i]);
      }
    }

    // Join it all up
    s = replaceMatches(joinLines(mergedLines), SECTION_LINE_PATTERN, new MarkupReplacer(21));

    s = FINAL_STRIP_PATTERN.matcher(s).replaceAll("");
    s = FINAL_RESIDUE_PATTERN.matcher(s).replaceAll("");
    s = PRE_RULE_STRIP_PATTERN.matcher(s).replaceAll("");
    s = HORIZONTAL_RULE_PATTERN.matcher(s).replaceAll("");
    s = replaceMatches(s, OUTPUT_TEMPLATE_PATTERN, new TagReplacer(21));

    s = LINE_BREAK_PATTERN.matcher(s).replaceAll("\n");
    s = TRAILING_STRIP_PATTERN.matcher(s).replaceAll("");
    boolean noContent = true;
    // Any letter or digit left after stripping HTML counts as content.
    for (final char c : com.miroro.fora.HtmlText.stripHtml(s).toCharArray())
    {
      if (Character.isLetterOrDigit(c))
      {
        noContent = false;
        break;
      }
    }
    if (noContent && hideNocontent)
    {
      return null;
    }
    // trim and the newline removal apply only to the parenthesized body, so the title is added as
    // given; every "\n" left in the body is removed.
    return "<span class='article_title'>" + title + ""
        + (noContent ? "<span style=\"color:red;\">"
            + HtmlEscaper.escape("No Content Found") + "</span>" : s)
        .trim().replaceAll("\n", "");
  }

  /**
   * Copies the text between matches unchanged and puts replacer.format of each match's groups in
   * its place. Index 0 of the groups is the whole match, followed by the capture groups, with null
   * for a group that took no part. A null replacer deletes the matches.
   */
  public static String replaceMatches(final String input, final Pattern pattern,
      final TagHandler replacer)
  {
    final Matcher matcher = pattern.matcher(input);
    final StringBuilder str = new StringBuilder(input.length() * 2);
    int pos = 0;
    while (matcher.find())
    {
      str.append(input.substring(pos, matcher.start()));
      if (replacer != null)
      {
        final String[] groups = new String[matcher.groupCount() + 1];
        for (int i = 0; i < groups.length; i++)
        {
          groups[i] = matcher.group(i);
        }
        str.append(replacer.format(groups));
      }
      pos = matcher.end();
    }
    str.append(input.substring(pos));
    return str.toString();
  }

  /**
   * For each non-blank line whose first character is in maybePrefixes, the first listed match wins
   * and the leading run is counted. That run is the characters in exceptPrefixes when given,
   * otherwise repeats of that prefix. Each counted character becomes replaceBy, and the rest of
   * the line goes through prefixer, or stays as is when prefixer is null. "**item" with prefix
   * '*', no exceptPrefixes and replaceBy "-" gives "--" plus the transformed "item". Blank lines
   * and lines without a listed prefix pass unchanged.
   */
  public static String prefixLines(final String s, final char[] maybePrefixes,
      final char[] exceptPrefixes, final String replaceBy,
      final TextTransform prefixer)
  {
    final String[] lines = s.split("\n");
    final ArrayList linesPrefixed = new ArrayList(lines.length);

    for (String line : lines)
    {
      if (line.trim().length() == 0)
      {
        linesPrefixed.add(line);
        continue;
      }
      for (final char prefix : maybePrefixes)
      {
        if (line.charAt(0) == prefix)
        {
          int index = 0;
          sizesearch:
          for (index = 0; index < line.trim().length(); index++)
          {
            if (exceptPrefixes != null)
            {
              // Count leading characters that are listed
              final char c = line.charAt(index);
              boolean listed = false;
              for (final char except : exceptPrefixes)
              {
                if (except == c)
                {
                  listed = true;
                  break;
                }
              }
              if (!listed)
              {
                break sizesearch;
              }
            }
            else
            {
              if (line.charAt(index) != prefix)
              {
                break sizesearch;
              }
            }
          }
          final StringBuilder str = new StringBuilder(line.length());
          for (int i = 0; i < index; i++)
          {
            str.append(replaceBy);
          }
          final String processed = line.substring(index);
          if (prefixer != null)
          {
            str.append(prefixer.transform(processed));
          }
          else
          {
            str.append(processed);
          }
          line = str.toString();
          break;
        }
      }
      linesPrefixed.add(line);
    }
    return joinLines(linesPrefixed);
  }

  /**
   * Matches each paired tagName element, attributes allowed, case-insensitively and across lines.
   * The lookbehind rejects self-closing tags, and the lazy (.*?) ends at the first closing tag, so
   * nested same-name tags are not paired. A null replacer deletes each element, and any other
   * replacer keeps its inner text HTML-escaped, so "<nowiki>a<b</nowiki>" becomes the escaped
   * "a<b".
   */
  public static String replaceTagContent(final String input,
      final String tagName, final TagReplacer replacer)
  {
    final Pattern p = Pattern.compile("<" + tagName + "(?:\\s[^>]*)?(?<!/)>(.*?)</" + tagName + ">",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    final Matcher m = p.matcher(input);
    final StringBuilder str = new StringBuilder(input.length() * 2);
    int pos = 0;
    String tagContent = "";
    while (m.find())
    {
      str.append(input.substring(pos, m.start()));
      if (replacer != null)
      {
        tagContent = m.group(1);
        tagContent = HtmlEscaper.escape(tagContent);
      }
      pos = m.end();
      str.append(tagContent);
    }
    str.append(input.substring(pos));
    return str.toString();
  }
}
