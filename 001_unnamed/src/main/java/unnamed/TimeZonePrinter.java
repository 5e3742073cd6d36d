/*
 * Prints a calendar's total UTC offset for a date printer. A zero offset prints as Z. Otherwise it
 * prints a signed hours field and, depending on the rule, minutes with or without a colon.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDatePrinter;

public final class TimeZonePrinter implements PrinterRule
{
    public static final TimeZonePrinter HOURS;
    public static final TimeZonePrinter HOURS_MINUTES;
    public static final TimeZonePrinter HOURS_MINUTES_COLON;
    /**
     * Also serves as the output length estimate: 3 for +HH, 5 for +HHMM and 6 for +HH:MM.
     */
    public final int rule;
    
    static {
        HOURS = new TimeZonePrinter(3);
        HOURS_MINUTES = new TimeZonePrinter(5);
        HOURS_MINUTES_COLON = new TimeZonePrinter(6);
    }
    
    public TimeZonePrinter(final int rule) {
        this.rule = rule;
    }
    
    @Override
    public final int getMaxLengthEstimate() {
        return this.rule;
    }
    
    @Override
    public final void appendTo(final Calendar calendar, final Appendable appendable) throws IOException {
        // Zone offset plus daylight saving offset, in milliseconds
        final int value = calendar.get(15);
        final int totalOffset = value + calendar.get(16);
        if (totalOffset == 0) {
            appendable.append("Z");
            return;
        }
        int offset = totalOffset;
        // The sign is printed once, and the rest of the method works on the absolute offset.
        if (totalOffset < 0) {
            appendable.append('-');
            offset = -totalOffset;
        }
        else {
            appendable.append('+');
        }
        // For example, an offset of -19800000 ms prints '-' and gives hours = 5 and minutes = 330
        // - 300 = 30, so the output is -0530 or -05:30.
        final int hours = offset / 3600000;
        FastDatePrinter.appendDigits(appendable, hours);
        final int rule = this.rule;
        // Rule 3 stops after the hours field.
        if (rule < 5) {
            return;
        }
        if (rule == 6) {
            appendable.append(':');
        }
        FastDatePrinter.appendDigits(appendable, offset / 60000 - hours * 60);
    }
}
