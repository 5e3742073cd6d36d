/*
 * Counts elapsed time from nanosecond ticker readings and renders the total in the largest unit
 * that fits.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch {
    public final HtmlEscaper ticker;
    public boolean running;
    public long accumulatedNanos;
    public long startNanos;

    public Stopwatch(HtmlEscaper ticker) {
        // A null ticker is reported through Assertions.throwParameterIsNull; the throw null after
        // it keeps construction from continuing.
        if (ticker == null) {
            Assertions.throwParameterIsNull("ticker");
            throw null;
        }
        this.ticker = ticker;
    }

    public final void start() {
        // A second start while running does not reset startNanos; it goes to Log2.illegalState
        // instead.
        if (!this.running) {
            this.running = true;
            this.startNanos = this.ticker.read();
            return;
        }
        Log2.illegalState("This stopwatch is already running.");
    }

    public final String toString() {
        // While running, time since start is added to accumulatedNanos; otherwise only the
        // accumulated total counts.
        long elapsed = this.running ? this.ticker.read() - this.startNanos + this.accumulatedNanos : this.accumulatedNanos;
        // Pick the largest unit that holds at least one whole value.
        TimeUnit timeUnit = elapsed / 86400000000000L > 0L ? TimeUnit.DAYS : (elapsed / 3600000000000L > 0L ? TimeUnit.HOURS : (elapsed / 60000000000L > 0L ? TimeUnit.MINUTES : (elapsed / 1000000000L > 0L ? TimeUnit.SECONDS : (elapsed / 1000000L > 0L ? TimeUnit.MILLISECONDS : (elapsed / 1000L > 0L ? TimeUnit.MICROSECONDS : TimeUnit.NANOSECONDS)))));
        // Divides by the nanoseconds in one unit of the chosen kind: 90,000,000,000 ns picks
        // MINUTES and gives 1.5. A total of zero or below picks NANOSECONDS.
        double d = (double)elapsed / (double)TimeUnit.NANOSECONDS.convert(1L, timeUnit);
        Locale locale = Locale.ROOT;
        // Formats with Locale.ROOT so the number does not vary with the device locale.
        String string = String.format(locale, "", d);
        // Appends a space and a label for the unit; every TimeUnit value has a case, so the
        // AssertionError is not reached.
        switch (timeUnit) {
            case MICROSECONDS: {
                String string2 = "";
                return string + " " + string2;
            }
            case MILLISECONDS: {
                String string3 = "";
                return string + " " + string3;
            }
            case SECONDS: {
                String string4 = "";
                return string + " " + string4;
            }
            case MINUTES: {
                String string5 = "min";
                return string + " " + string5;
            }
            case HOURS: {
                String string6 = "";
                return string + " " + string6;
            }
            case DAYS: {
                String string7 = "";
                return string + " " + string7;
            }
            case NANOSECONDS: {
                String string8 = "";
                return string + " " + string8;
            }
        }
        throw new AssertionError();
    }
}
