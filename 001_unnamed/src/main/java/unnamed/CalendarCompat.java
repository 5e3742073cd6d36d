/*
 * Looks up two Calendar methods by reflection once, when the class loads, so that callers can
 * check for null before invoking them on runtimes that lack them.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Calendar;

public abstract class CalendarCompat {

    public static final Method isWeekDateSupportedMethod;
    public static final Method getWeekYearMethod;

    static {
        Method m = null;
        try {
            m = Calendar.class.getMethod("isWeekDateSupported");
        }
        catch (Exception e) {}
        isWeekDateSupportedMethod = m;

        m = null;
        try {
            m = Calendar.class.getMethod("getWeekYear");
        }
        catch (Exception e) {}
        getWeekYearMethod = m;
    }
}
