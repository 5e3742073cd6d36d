/*
 * Date format rule with three shared instances chosen by kind. Kind 0 writes the month through
 * FastDatePrinter.a, kind 1 writes the year modulo 100 the same way, and kind 2 writes the month
 * itself, with single digits as one character.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDatePrinter;

public final class MonthDatePartRule implements FormatRule {
    public static final MonthDatePartRule MONTH = new MonthDatePartRule(2);
    public static final MonthDatePartRule PADDED_MONTH = new MonthDatePartRule(0);
    public static final MonthDatePartRule SHORT_YEAR = new MonthDatePartRule(1);

    public final int kind;

    public MonthDatePartRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final int estimateLength() {
        // Every kind reports 2 characters.
        switch (kind) {
            case 0:
            default:
                return 2;
            case 1:
            case 2:
                return 2;
        }
    }

    @Override
    public final void appendTo(Calendar calendar, Appendable buffer) throws IOException {
        switch (kind) {
            case 0: {
                // Calendar.MONTH is zero-based, so 1 is added: the first month gives 1.
                FastDatePrinter.a(buffer, calendar.get(2) + 1);
                return;
            }
            case 1: {
                // Keeps only the last two digits of the year, so a year ending in 05 passes 5.
                FastDatePrinter.a(buffer, calendar.get(1) % 100);
                return;
            }
        }
        // Kind 2, and any other kind, goes through appendInt below.
        appendInt(buffer, calendar.get(2) + 1);
    }

    @Override
    public final void appendInt(Appendable buffer, int value) throws IOException {
        switch (kind) {
            case 0: {
                FastDatePrinter.a(buffer, value);
                return;
            }
            case 1: {
                FastDatePrinter.a(buffer, value);
                return;
            }
        }
        // Single digits are written without padding.
        if (value < 10) {
            // Adds the value to the code of '0', so 7 becomes the character '7'.
            buffer.append((char)(value + 48));
            return;
        }
        // Values of two or more digits go through FastDatePrinter.a.
        FastDatePrinter.a(buffer, value);
    }
}
