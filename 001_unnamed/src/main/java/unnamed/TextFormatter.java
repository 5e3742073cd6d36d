/*
 * Turns article parts into HTML in one of three ways chosen by mode, then joins the results with
 * joinWithBreaks. Mode 0 escapes plain text and styles the first line as a title. Mode 1 uses
 * embedded HTML as is or converts wiki markup. Any other mode extracts text from XML.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextFormatter extends HtmlUtils {
   public final int mode;

   public TextFormatter(int mode) {
      this.mode = mode;
   }

   @Override
   public final String format(String text, String[] parts) {
      switch (this.mode) {
         case 0: {
            int length = parts.length;
            String[] formatted = new String[length];
            for (int i = 0; i < length; i++) {
               String part = parts[i];
               int newline = part.indexOf("\n");
               String html;
               // For example, "Cat\nA small animal" gives a title span with "Cat", then <br>, then
               // the escaped rest. Text without a newline is escaped whole and gets no title.
               if (newline != -1) {
                  // The first line is shown as the article title.
                  String title = "<span class='article_title'>" + HtmlUtils.escapeHtml(part.substring(0, newline)) + "</span>";
                  // Stepping past the newline keeps it out of the body.
                  newline++;
                  html = title + "<br>" + HtmlUtils.escapeHtml(part.substring(newline));
               } else {
                  html = HtmlUtils.escapeHtml(part);
               }
               formatted[i] = html;
            }
            return HtmlUtils.joinWithBreaks(formatted);
         }
         case 1: {
            int length = parts.length;
            String[] formatted = new String[length];
            for (int i = 0; i < length; i++) {
               String part = parts[i];
               Matcher matcher = ArticlePatterns.EMBEDDED_HTML.matcher(part);
               String html;
               if (matcher.matches()) {
                  // When the whole part matches EMBEDDED_HTML, group 1 is used directly without
                  // conversion.
                  html = matcher.group(1);
               } else {
                  html = null;
               }

               if (html == null) {
                  Pattern refTagPattern = WikiMarkup.REF_TAG_PATTERN;
                  // Otherwise the part is split at its first CRLF: the text before it is the first
                  // argument to convert and the text after it the second.
                  int separator = part.indexOf("\r\n");
                  html = com.miroro.fora.WikiConverter.convert(part.substring(0, separator), part.substring(separator + 2), false);
               }

               // Every part but the last gets its own trailing <br>, in addition to whatever
               // joinWithBreaks puts between parts.
               if (i != length - 1) {
                  html = html + "<br>";
               }

               formatted[i] = html;
            }
            return HtmlUtils.joinWithBreaks(formatted);
         }
         default: {
            int length = parts.length;
            String[] formatted = new String[length];
            for (int i = 0; i < length; i++) {
               String part = parts[i];
               formatted[i] = (String) new XmlTextExtractor(part).extract();
            }
            return HtmlUtils.joinWithBreaks(formatted);
         }
      }
   }
}
