/*
 * Turns each raw dictionary definition into HTML through a fixed chain of text passes. Links
 * written as <<...>> are first hidden behind random letter tokens, lines that are not indented are
 * wrapped in [k], and XML characters are escaped. Bracket markup is then rewritten into tags, '@'
 * headings are bolded, <mN> blocks become runs of no-break spaces, and the result is parsed by
 * XmlTextExtractor2. Links are restored with LinkReplacer, and '~' and '^~' are replaced by the
 * headword. If any definition fails, the whole call returns PlainFormatter's output for all
 * definitions.
 */
package unnamed;

import com.ngcomputing.fora.core.ThrowableWrapper;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DictionaryMarkupProcessor extends HtmlUtils {
  public static final String indent;
  public static final HashSet tagNames;
  public static final Pattern linkPattern2;
  public static final Pattern zeroWidthPattern;
  public static final Pattern markerPattern;
  public static final Pattern markerStartPattern;
  public static final Pattern markerTagPattern;
  public static final Pattern newlinePattern;
  public static final PlainFormatter fallback;

  static {
    // padding appended behind the text so that look-ahead never runs past the array
    StringBuilder sb = new StringBuilder(8);
    for (int i = 0; i < 8; i++) sb.append(' ');
    indent = sb.toString();
    tagNames = new HashSet(8);
    tagNames.add("trs");
    tagNames.add("xtrs");
    tagNames.add("lang");
    // Groups 1 and 3 take word characters that touch the brackets, so "re<<make>>s" stores
    // "remakes" as the full link text and "make" as its name.
    linkPattern2 = Pattern.compile("([\\w]*)<<([^<>]+?)>>([\\w]*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    zeroWidthPattern = Pattern.compile("[\u200b]+", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    // The non-greedy body ends at the nearest </m>, and the level is a single digit, so indents
    // run from 0 to 9 steps.
    markerPattern = Pattern.compile("<m([0-9])>(.+?)</m>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    markerStartPattern = Pattern.compile("<m([0-9])>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    markerTagPattern = Pattern.compile("</?m>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    newlinePattern = Pattern.compile("(\r\n|\r|\n)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    fallback = new PlainFormatter();
  }

  @Override
  public final String format(String word, String[] definitions) {
    String entry = word;
    int count = definitions.length;
    String[] formatted = new String[count];
    for (int i = 0; i < count; i++) {
      String def = definitions[i];
      String currentEntry = entry;
      String currentIndent = indent;
      String html;
      try {
        HashMap keyRefs = new HashMap(32);
        HashMap keyNames = new HashMap(32);
        Matcher m = linkPattern2.matcher(def);
        StringBuilder quoted = new StringBuilder();
        int lastEnd = 0;
        // each <<link>> is swapped for a random letter token and restored after conversion
        while (m.find()) {
          StringBuilder token = new StringBuilder(16);
          Random rng = new Random();
          for (int j = 0; j < 16; j++) {
            // The value runs from 0 to 51: adding 65 maps 0–25 to 'A'–'Z', and adding 71 maps
            // 26–51 to 'a'–'z' (26 + 71 = 97). Tokens are 16 ASCII letters, which no later pass
            // alters.
            int n = rng.nextInt(52);
            if (n < 26) n += 65;
            else n += 71;
            token.append((char) n);
          }
          String ref = token.toString();
          quoted.append(def, lastEnd, m.start());
          quoted.append(ref);
          lastEnd = m.end();
          // If two matches ever drew the same token, the later put would replace the earlier link.
          keyRefs.put(ref, m.group(1) + m.group(2) + m.group(3));
          keyNames.put(ref, m.group(2));
        }
        // Text after the last link is appended, so a definition without links passes through
        // unchanged here.
        StringBuilder linkedDef = quoted.append(def.substring(lastEnd));
        StringBuilder lines = new StringBuilder();
        // Splitting on "\n" and skipping empty pieces removes blank lines; every line that is kept
        // ends with "\n".
        for (String line : linkedDef.toString().split("\n")) {
            if (line == null || line.length() == 0) continue;
            if (!DictionaryIndexer.isIndented(line)) {
                lines.append("[k]");
                lines.append(line);
                lines.append("[/k]");
            } else {
                lines.append(line);
            }
            lines.append("\n");
        }
        lines.append(currentIndent);
        String xmlAmpersand = lines.toString();
        int lineLength = xmlAmpersand.length();
        StringBuilder escaped = new StringBuilder(lineLength * 2);
        int scanPos = 0;
        // A single '<' or '>' becomes an entity, but a doubled "<<" or ">>" is copied as a pair
        // and both characters are consumed, so link brackets that were not replaced survive for
        // the later {…} conversion. For example, "a<b && c<<d" becomes "a&lt;b &amp;&amp; c<<d".
        while (scanPos < lineLength) {
          char c = xmlAmpersand.charAt(scanPos);
          if (c == '&') {
            escaped.append("&amp;");
          } else if (c == '<') {
            int next = scanPos + 1;
            if (next < lineLength && xmlAmpersand.charAt(next) == '<') {
              escaped.append("<<");
              scanPos = next;
            } else {
              escaped.append("&lt;");
            }
          } else if (c == '>') {
            int next = scanPos + 1;
            if (next < lineLength && xmlAmpersand.charAt(next) == '>') {
              escaped.append(">>");
              scanPos = next;
            } else {
              escaped.append("&gt;");
            }
          } else {
            escaped.append(c);
          }
          scanPos++;
        }
        xmlAmpersand = escaped.toString();
        char[] charArray = xmlAmpersand.toCharArray();
        // The spaces are untouched by escaping, so they are still at the end; realLen counts only
        // the real text.
        int realLen = charArray.length - currentIndent.length();

        // [c color]text[/c] becomes [c c='color']text[/c]
        StringBuilder colored1 = new StringBuilder();
        for (int idx = 0; idx < realLen; ) {
          // Example "[c red]x[/c]": openClose is 6, so content is the 3 characters from index 3,
          // "red"; closeClose is 1, so the body is "x"; idx then jumps 6 + 1 + 1 + 4 = 12, past
          // the closing tag.
          if (charArray[idx] == '[' && charArray[idx + 1] == 'c' && charArray[idx + 2] == ' ') {
            int openClose = 0;
            while (idx + openClose < realLen && charArray[idx + openClose] != ']') openClose++;
            int closeStart = openClose + 1;
            int closeClose = 0;
            while (idx + closeStart + closeClose < realLen) {
               if (charArray[idx + closeStart + closeClose] == '[' && charArray[idx + closeStart + closeClose + 1] == '/' && charArray[idx + closeStart + closeClose + 2] == 'c' && charArray[idx + closeStart + closeClose + 3] == ']') break;
               closeClose++;
            }
            String content = new String(charArray, idx + 3, openClose - 3);
            String body = new String(charArray, idx + openClose + 1, closeClose);
            colored1.append("[c c=\'");
            colored1.append(content);
            colored1.append("\']");
            colored1.append(body);
            colored1.append("[/c]");
            idx = idx + openClose + 1 + closeClose + 4;
          } else {
            colored1.append(charArray[idx]);
            idx++;
          }
        }
        // Padding is added again because the next loop also looks up to five characters ahead.
        String colored2 = colored1.append(currentIndent).toString();
        char[] colorChars = colored2.toCharArray();
        int colorLen = colorChars.length - currentIndent.length();
        ArrayList atPositions = new ArrayList();
        // turn the bracket markup into tags; removed characters become zero-width spaces
        for (int k = 0; k < colorLen; k++) {
          // A backslash is hidden and the following character is skipped, so an escaped '[', '@'
          // or ']' stays literal text.
          if (colorChars[k] == '\\') {
            colorChars[k] = '\u200b';
            k++;
            continue;
          } else if (colorChars[k] == '@') {
            atPositions.add(k);
          }

          // The matching ']' is turned into '>' later in this same loop, so "[b]x[/b]" becomes
          // "<b>x</b>"; after '[' or '[/', a '!' becomes 'x'.
          if (colorChars[k] == '[') {
            colorChars[k] = '<';
            if (colorChars[k + 1] == '!') colorChars[k + 1] = 'x';
            if (colorChars[k + 1] == '/' && colorChars[k + 2] == '!') colorChars[k + 2] = 'x';

            // Everything from the space up to the closing ']' is blanked, so "[ref id=1]" ends up
            // as "<ref>" once zero-width spaces are removed.
            if (colorChars[k + 1] == 'r' && colorChars[k + 2] == 'e' && colorChars[k + 3] == 'f' && colorChars[k + 4] == ' ') {
              int j = 4;
              while (k + j < colorLen && colorChars[k + j] != ']') {
                j++;
                colorChars[k + j - 1] = '\u200b';
              }
            }
            // The same blanking reduces "[lang xx]" to "<lang>".
            if (colorChars[k + 1] == 'l' && colorChars[k + 2] == 'a' && colorChars[k + 3] == 'n' && colorChars[k + 4] == 'g' && colorChars[k + 5] == ' ') {
              int j = 5;
              while (k + j < colorLen && colorChars[k + j] != ']') {
                j++;
                colorChars[k + j - 1] = '\u200b';
              }
            }
            if ((colorChars[k + 1] == '*' || colorChars[k + 1] == '\'') && colorChars[k + 2] == ']') {
              colorChars[k] = '\u200b';
              colorChars[k + 1] = '\u200b';
              colorChars[k + 2] = '\u200b';
            }
            if (colorChars[k + 1] == '/' && (colorChars[k + 2] == '*' || colorChars[k + 2] == '\'') && colorChars[k + 3] == ']') {
              colorChars[k] = '\u200b';
              colorChars[k + 1] = '\u200b';
              colorChars[k + 2] = '\u200b';
              colorChars[k + 3] = '\u200b';
            }
          }
          // off moves forward until "}}" starts at k+off. For "{{ab}}", that happens at off 4, and
          // 6 characters are blanked. When no "}}" follows, the text is kept.
          if (colorChars[k] == '{' && colorChars[k + 1] == '{') {
            int off = -1;
            boolean closed;
            do {
              off += 1;
              closed = colorChars[k + off] == '}' && colorChars[k + off + 1] == '}';
            } while (k + off + 1 < colorLen && !closed);
            if (closed) {
              for (int n = 0; n < off + 2; n++) colorChars[k + n] = '\u200b';
            }
          }
          // A remaining doubled bracket becomes a single brace, so "<<x>>" shows as "{x}".
          if (colorChars[k] == '<' && colorChars[k + 1] == '<') {
            colorChars[k] = '\u200b';
            colorChars[k + 1] = '{';
          }
          if (colorChars[k] == '>' && colorChars[k + 1] == '>') {
            colorChars[k] = '}';
            colorChars[k + 1] = '\u200b';
          }
          if (colorChars[k] == ']') {
            colorChars[k] = '>';
          }
        }
        // the rest of a line after '@' is shown in bold
        String atJoined;
        if (atPositions.size() != 0) {
          StringBuilder bolded = new StringBuilder();
          // For an '@' at k, len first counts up to the newline and is then reduced by one to
          // exclude the '@'. k += len stops just before the newline, so the newline is still
          // copied. Example: "@Noun\n" gives "<b>Noun</b>\n"; an empty heading is dropped.
          for (int k = 0; k < colorLen; k++) {
            if (atPositions.contains(k)) {
              int len = 0;
              while (k + len < colorLen && colorChars[k + len] != '\n') len++;
              len--;
              String heading = new String(colorChars, k + 1, len).trim();
              if (heading.length() != 0) {
                bolded.append("<b>");
                bolded.append(heading);
                bolded.append("</b>");
              }
              k += len;
            } else {
              bolded.append(colorChars[k]);
            }
          }
          atJoined = bolded.toString();
        } else {
          atJoined = new String(colorChars);
        }
        // All characters blanked above vanish here at once, so the positions stayed fixed while
        // the array was being edited.
        String finalCleaned = zeroWidthPattern.matcher(atJoined).replaceAll("");
        Matcher m1 = markerPattern.matcher(finalCleaned);
        StringBuilder indentApplied = new StringBuilder();
        int lastEnd1 = 0;
        // Each non-empty trimmed line of an <mN> block gets 2N no-break spaces in front. For
        // example, "<m2>a\nb</m>" gives four spaces before "a" and four before "b".
        while (m1.find()) {
          indentApplied.append(finalCleaned, lastEnd1, m1.start());
          String level = m1.group(1);
          Objects.requireNonNull(level);
          int indentLevel = Integer.parseInt(level);
          String contentBlock = m1.group(2);
          Objects.requireNonNull(contentBlock);
          String[] subLines = contentBlock.split("(\r\n|\r|\n)");
          for (int s = 0; s < subLines.length; s++) {
              String subLine = subLines[s].trim();
              if (subLine.length() != 0) {
                  for (int lv = 0; lv < indentLevel; lv++) {
                      indentApplied.append('\u00a0');
                      indentApplied.append('\u00a0');
                  }
                  indentApplied.append(subLine);
                  if (s != subLines.length - 1) indentApplied.append("\n");
              }
          }
          lastEnd1 = m1.end();
        }
        indentApplied.append(finalCleaned.substring(lastEnd1));
        String spaced = indentApplied.toString().trim();
        // An <mN> left without a closing </m> still indents the text that follows it by 2N
        // no-break spaces.
        Matcher mStart = markerStartPattern.matcher(spaced);
        StringBuilder prefixSpaced = new StringBuilder();
        int lastEnd2 = 0;
        while (mStart.find()) {
          prefixSpaced.append(spaced, lastEnd2, mStart.start());
          String level = mStart.group(1);
          Objects.requireNonNull(level);
          int indentLevel = Integer.parseInt(level);
          for (int lv = 0; lv < indentLevel; lv++) {
            prefixSpaced.append('\u00a0');
            prefixSpaced.append('\u00a0');
          }
          lastEnd2 = mStart.end();
        }
        prefixSpaced.append(spaced.substring(lastEnd2));
        String cleaned = prefixSpaced.toString().trim();
        // The single <div> root gives the extractor one enclosing element; stray <m> and </m> tags
        // are removed first.
        String wrapped = "<div>" + markerTagPattern.matcher(cleaned).replaceAll("") + "</div>";
        XmlTextExtractor2 extractor = new XmlTextExtractor2(wrapped);
        html = (String) extractor.extract();
        // A null result from the extractor leads to the fallback below.
        if (html != null) {
          Iterator kIter = keyRefs.keySet().iterator();
          while (kIter.hasNext()) {
            String ref = (String) kIter.next();
            // Each token is passed, together with both link maps, to its own replacer, one token
            // at a time.
            LinkReplacer replacer = new LinkReplacer(keyRefs, keyNames);
            Object[] replaceArgs = new Object[2];
            replaceArgs[0] = html;
            replaceArgs[1] = ref;
            html = (String) replacer.replace(replaceArgs);
          }
          String displayEntry;
          // The first letter's case is swapped for "^~": "apple" gives "Apple" and "Apple" gives
          // "apple". An empty or null headword is used unchanged.
          if (currentEntry == null || currentEntry.length() == 0) {
            displayEntry = currentEntry;
          } else {
              char[] ec = currentEntry.toCharArray();
              char first = ec[0];
              if (Character.isUpperCase(first)) ec[0] = Character.toLowerCase(first);
              if (Character.isLowerCase(first)) ec[0] = Character.toUpperCase(first);
              displayEntry = new String(ec);
          }
          try {
            // "^~" must be replaced before "~", or the plain pass would consume its tilde. The
            // entry is quoted, so '$' or '\' in it is inserted literally.
            html = html.replaceAll("\\^~", Matcher.quoteReplacement(displayEntry));
          } catch (Exception ignored) {
            // the text is kept without this replacement
          } catch (Throwable t) {
            FDLibrary.logError(t, false);
            throw new ThrowableWrapper(t);
          }
          try {
            // A null headword makes quoteReplacement throw; that is caught below and leaves '~' in
            // place.
            html = html.replaceAll("~", Matcher.quoteReplacement(currentEntry));
          } catch (Exception ignored) {
            // the text is kept without this replacement
          } catch (Throwable t) {
            FDLibrary.logError(t, false);
            throw new ThrowableWrapper(t);
          }
        }
      } catch (Exception ex) {
        // Any failure in the pipeline for this definition marks it as failed.
        html = null;
      }
      // One failed definition discards the others already formatted and returns the fallback for
      // the whole array.
      if (html == null) return fallback.format(word, definitions);
      formatted[i] = html;
    }
    return HtmlUtils.joinWithBreaks(formatted);
  }
}
