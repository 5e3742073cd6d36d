/*
 * Formats a calendar's total UTC offset, zone offset plus daylight saving offset, as a sign
 * followed by hours and minutes, with or without a colon between them; the two shared instances
 * cover both styles.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDatePrinter;

public final class IsoTimeZoneRule implements FormatRule {
    public static final IsoTimeZoneRule WITH_COLON = new IsoTimeZoneRule(true);
    public static final IsoTimeZoneRule WITHOUT_COLON = new IsoTimeZoneRule(false);
    public final boolean withColon;

    public IsoTimeZoneRule(boolean withColon) {
        this.withColon = withColon;
    }

    @Override
    public final void appendTo(Calendar calendar, Appendable appendable) throws IOException {
        // zone offset plus daylight saving offset, in milliseconds
        int offset = calendar.get(15) + calendar.get(16);
        // A zero offset gets '+'; a negative offset prints '-' and continues with its absolute
        // value.
        if (offset < 0) {
            appendable.append('-');
            offset = -offset;
        } else {
            appendable.append('+');
        }
        // Seconds are dropped by integer division; for an offset of -19800000 ms the hours are 5
        // and the minutes 330 - 300 = 30.
        int hours = offset / 3600000;
        FastDatePrinter.appendDigits(appendable, hours);
        if (this.withColon) {
            appendable.append(':');
        }
        FastDatePrinter.appendDigits(appendable, (offset / 60000) - (hours * 60));
    }

    @Override
    public final int getMaxLengthEstimate() {
        return 5;
    }
}
