/*
 * Chooses a clock once, when the class loads: variant 0 if SystemClock.elapsedRealtimeNanos can be
 * called, otherwise variant 1 after falling back to elapsedRealtime.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedClocks {
	public static final HtmlEscaper CLOCK;

	static {
		SystemClockImpl cs;

		try {
			SystemClock.elapsedRealtimeNanos();
			cs = new SystemClockImpl(0);
		} catch (Throwable t) {
			SystemClock.elapsedRealtime();
			cs = new SystemClockImpl(1);
		}

		CLOCK = cs;
	}
}
