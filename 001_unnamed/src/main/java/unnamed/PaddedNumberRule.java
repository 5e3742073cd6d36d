/*
 * A format rule that writes one Calendar field as a number through
 * FastDatePrinter.appendFullDigits, using width both as the digit count and as the length
 * estimate. appendTo reads the field and hands it to appendInt, which can also be called with a
 * value directly.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDatePrinter;

public final class PaddedNumberRule implements FormatRule {
    public final int field;
    public final int width;

    public PaddedNumberRule(int field, int width) {
        super();
        if(width < 3) {
            throw new IllegalArgumentException();
        }

        this.field = field;
        this.width = width;
    }

    @Override  // unnamed.FormatRule
    public final int estimateLength() {
        return this.width;
    }

    @Override  // unnamed.FormatRule
    public final void appendTo(Calendar calendar, Appendable appendable) throws IOException {
        this.appendInt(appendable, calendar.get(this.field));
    }

    @Override  // unnamed.FormatRule
    public final void appendInt(Appendable appendable, int value) throws IOException {
        FastDatePrinter.appendFullDigits(appendable, value, this.width);
    }
}
