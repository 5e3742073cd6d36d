/*
 * Holds one precompiled regex for text inside brackets.
 */
package unnamed;

import java.util.regex.Pattern;

public final class BracketPatterns {
    /**
     * Lazy group 1 captures the shortest nonempty text, and the opening and closing bracket kinds
     * need not match.
     */
    public static final Pattern bracketPattern = Pattern.compile("[\\(\\{\\[](.+?)[\\]\\}\\)]");
}
