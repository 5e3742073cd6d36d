/*
 * Wraps another FormatRule and changes which calendar value it prints. appendTo derives an
 * adjusted number according to mode and hands it to the wrapped rule's appendInt, which does the
 * actual formatting. estimateLength and appendInt delegate unchanged in every mode, so the length
 * estimate stays that of the wrapped rule.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class ModifiedRule implements FormatRule {
    public final FormatRule rule;
    // 0 = numeric day-of-week, 1 = 12h hour, 2 = 24h hour, otherwise week-based year
    public final int mode;

    public ModifiedRule(FormatRule formatRule, int modificationCode) {
        this.mode = modificationCode;
        this.rule = formatRule;
    }

    @Override
    public final int estimateLength() {
        switch (this.mode) {
            case 0:
                return this.rule.estimateLength();
            case 1:
                return this.rule.estimateLength();
            case 2:
                return this.rule.estimateLength();
            default:
                return this.rule.estimateLength();
        }
    }

    @Override
    public final void appendTo(Calendar calendar, Appendable appendable) throws IOException {
        FormatRule formatRule = this.rule;
        switch (this.mode) {
            case 0:
                // Field 7 is DAY_OF_WEEK, running from Sunday 1 to Saturday 7; this renumbers the
                // week so Monday 2 becomes 1 and Sunday 1 becomes 7.
                int dayOfWeek = calendar.get(7);
                formatRule.appendInt(appendable, dayOfWeek != 1 ? dayOfWeek - 1 : 7);
                return;
            case 1:
                // Field 10 is HOUR (0 to 11); a 0 becomes getLeastMaximum(HOUR) + 1, which is 12
                // for a Gregorian calendar, giving a 1 to 12 clock.
                int hour = calendar.get(10);
                if (hour == 0) {
                    hour = calendar.getLeastMaximum(10) + 1;
                }
                formatRule.appendInt(appendable, hour);
                return;
            case 2:
                // Field 11 is HOUR_OF_DAY (0 to 23); a 0 becomes getMaximum + 1, which is 24,
                // giving a 1 to 24 clock.
                int hourOfDay = calendar.get(11);
                if (hourOfDay == 0) {
                    hourOfDay = calendar.getMaximum(11) + 1;
                }
                formatRule.appendInt(appendable, hourOfDay);
                return;
            default:
                // Week-year mode: a missing isWeekDateSupported method counts as unsupported. A
                // failed reflective call is rethrown by ExceptionUtils.rethrow, which always
                // throws, so the cast is never reached.
                Method method = CalendarCompat.isWeekDateSupportedMethod;
                boolean weekDateSupported;
                try {
                    weekDateSupported = method != null && (Boolean) method.invoke(calendar, null);
                } catch (Exception e) {
                    weekDateSupported = (Boolean) ExceptionUtils.rethrow(e);
                }
                int weekYear;
                if (weekDateSupported) {
                    try {
                        weekYear = (Integer) CalendarCompat.getWeekYearMethod.invoke(calendar, null);
                    } catch (Exception e) {
                        weekYear = (Integer) ExceptionUtils.rethrow(e);
                    }
                } else {
                    // Falls back to field 1, YEAR. The correction applies only when the reflective
                    // method is absent and the calendar is Gregorian; it uses MONTH (field 2) and
                    // WEEK_OF_YEAR (field 3). A December day in week 1 moves to the next year, and
                    // a January day in week 52 or 53 moves to the previous one.
                    weekYear = calendar.get(1);
                    // Without reflection support, derive the week-based year from month and week of year
                    if (method == null && calendar instanceof GregorianCalendar) {
                        int month = calendar.get(2);
                        if (month != 0) {
                            if (month == 11 && calendar.get(3) == 1) {
                                weekYear++;
                            }
                        } else if (calendar.get(3) >= 52) {
                            weekYear--;
                        }
                    }
                }
                formatRule.appendInt(appendable, weekYear);
                return;
        }
    }

    @Override
    public final void appendInt(Appendable appendable, int i) throws IOException {
        FormatRule formatRule = this.rule;
        switch (this.mode) {
            case 0:
                formatRule.appendInt(appendable, i);
                return;
            case 1:
                formatRule.appendInt(appendable, i);
                return;
            case 2:
                formatRule.appendInt(appendable, i);
                return;
            default:
                formatRule.appendInt(appendable, i);
                return;
        }
    }
}
