/*
 * A format rule that writes a fixed literal string and ignores the calendar. Its length estimate
 * is exactly the length of that literal.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public final class LiteralPatternFormatter implements FormatRule {
    public final String text;

    public LiteralPatternFormatter(String text) {
        this.text = text;
    }

    @Override
    public final int getMaxLengthEstimate() {
        return text.length();
    }

    @Override
    public final void appendTo(Calendar calendar, Appendable buf) throws IOException {
        buf.append(text);
    }
}
