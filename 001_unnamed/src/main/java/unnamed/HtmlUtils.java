/*
 * Helpers that turn plain text lines into HTML. Each line can be escaped character by character,
 * and the lines can be joined with <br>. joinMaybeEscaped chooses between these depending on
 * whether any line already holds a tag, and the patterns recognise anchor elements and generic
 * tags.
 */
package unnamed;

import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class HtmlUtils {
    /**
     * Groups 1 to 3 capture the opening anchor tag, its content and the closing tag. DOTALL lets
     * the content span lines, and the lazy match stops at the first closing tag.
     */
    public static final Pattern linkPattern = Pattern.compile("(<a[^>]*>)(.*?)(</a>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    public static final HashMap cache = new HashMap<>(4);


    public abstract String format(String str, String[] formats);
    /**
     * Matches an opening or closing tag whose name starts with a letter, such as "<b>", "</p>" or
     * "<a href=x>", but not "< b>" or "<1>".
     */
    public static final Pattern tagPattern = Pattern.compile("</?[a-z][a-z0-9]*[^<>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    // lines are escaped only when none of them already contains a tag
    public static String joinMaybeEscaped(String[] strings) {
        boolean a = false;
        for (String d : strings) {
            // Once any line matches, the flag stays true for all later lines, so a single tagged
            // line leaves every line unescaped.
            if (a || tagPattern.matcher(d).find()) {
                a = true;
            } else {
                a = false;
            }
        }
        if (a) {
            return joinWithBreaks(strings);
        }
        return joinWithBreaks(escapeAll(strings));
    }

    public static String[] escapeAll(String[] a) {
        String[] b = new String[a.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = HtmlUtils.escapeHtml(a[i]);
        }
        return b;
    }

    public static String joinWithBreaks(String[] a) {
        // A single line is returned untouched, and an empty array gives an empty string.
        if (a.length == 1) {
            return a[0];
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            builder.append(a[i]);
            // The separator goes only between lines, so {"a","b"} gives "a<br>b".
            if (i != a.length - 1) {
                builder.append("<br>");
            }
        }
        return builder.toString();
    }

    /**
     * Letters, digits and braces pass through. A tab becomes two &nbsp; and a newline becomes
     * <br>. Everything else becomes an entity, so "a<b" gives "a&lt;b".
     */
    public static String escapeHtml(String s) {
        // Starts at twice the input length; entity expansion can still make the builder grow.
        StringBuilder result = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '{' || Character.isLetterOrDigit(ch) || ch == '}') {
                result.append(ch);
            } else if (Character.isWhitespace(ch)) {
                if (ch == 9) {
                    result.append("&nbsp;&nbsp;");
                } else if (ch == 10) {
                    result.append("<br>");
                } else if (ch != ' ') {
                    // Other whitespace becomes a numeric reference, for example '\r' gives
                    // "&#13;".
                    result.append("&#").append((int) ch).append(";");
                } else {
                    // Plain spaces are kept as they are.
                    result.append(' ');
                }
            } else if (ch == '<') {
                result.append("&lt;");
            } else if (ch == '>') {
                result.append("&gt;");
            } else if (ch == '\"') {
                result.append("&quot;");
            } else if (ch == '&') {
                result.append("&amp;");
            } else if (ch == '\'') {
                result.append("&#039;");
            } else if (ch == '\\') {
                result.append("&#092;");
            } else {
                // For example, '-' gives "&#45;".
                result.append("&#").append((int) ch).append(";");
            }
        }
        return result.toString();
    }
}
