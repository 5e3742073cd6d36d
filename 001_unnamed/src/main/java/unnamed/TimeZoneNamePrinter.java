/*
 * Printer rule that writes a time zone's display name in the given style and locale, choosing the
 * daylight name whenever the calendar's DST offset is nonzero.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDatePrinter;

/**
 * Outputs a time zone name.
 */
public final class TimeZoneNamePrinter implements PrinterRule {

	public final Locale locale;
	public final int style;

	public final String standard;

	public final String daylight;

	public TimeZoneNamePrinter(final int style, final TimeZone timeZone, final Locale locale) {
		this.locale = locale;
		this.style = style;
		// The standard and daylight names are computed once for the constructor's zone and are
		// used only for the length estimate.
		this.standard = FastDatePrinter.getTimeZoneDisplay(timeZone, false, style, locale);
		this.daylight = FastDatePrinter.getTimeZoneDisplay(timeZone, true, style, locale);
	}

	@Override
	public final int getMaxLengthEstimate() {
		return Math.max(this.standard.length(), this.daylight.length());
	}

	@Override
	public final void appendTo(final Calendar calendar, final Appendable appendable) throws IOException {
		// The name is looked up again for the calendar's own zone, which can differ from the
		// constructor's, so the cached strings are not used here.
		final TimeZone timeZone = calendar.getTimeZone();
		if (calendar.get(Calendar.DST_OFFSET) != 0) {
			appendable.append(FastDatePrinter.getTimeZoneDisplay(timeZone, true, this.style, this.locale));
		} else {
			appendable.append(FastDatePrinter.getTimeZoneDisplay(timeZone, false, this.style, this.locale));
		}
	}
}
