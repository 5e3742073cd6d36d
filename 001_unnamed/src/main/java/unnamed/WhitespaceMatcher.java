package unnamed;

import org.apache.commons.lang3.text.StrMatcher;

/**
 * Type 0 matches nothing; any other type matches a single character up to and including space.
 */
public final class WhitespaceMatcher extends StrMatcher {
    public final int type;

    public WhitespaceMatcher(int type) {
        this.type = type;
    }

    @Override
    public final int isMatch(char[] buffer, int pos, int bufferStart, int bufferEnd) {
        switch (type) {
            case 0:
                return 0;
            default:
                // Any character at or below 32 matches with length 1, including control characters
                // as well as space.
                return buffer[pos] <= 32 ? 1 : 0;
        }
    }
}
