/*
 * Pairs a time zone with its DST savings in milliseconds, set to zero when hasDstRule is false.
 */
package unnamed;

import java.util.TimeZone;

public final class TimeZoneInfo {

	public final TimeZone timeZone;
	public final int dstSavings;

	public TimeZoneInfo(TimeZone timeZone, boolean hasDstRule) {
		this.timeZone = timeZone;
		dstSavings = hasDstRule ? timeZone.getDSTSavings() : 0;
	}
}
