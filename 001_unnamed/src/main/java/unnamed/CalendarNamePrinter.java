/*
 * Prints a calendar field as a name by using the field's value to index a name table, and
 * estimates output length as the longest name.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public final class CalendarNamePrinter implements DatePrinter {
    public final String[] names;
    public final int calendarField;

    public CalendarNamePrinter(String[] names, int field) {
        calendarField = field;
        this.names = names;
    }

    @Override
    public final int getMaxLengthEstimate() {
        int max = 0;
        // Scans from the last name to the first; an empty table gives 0.
        for (int i = this.names.length; --i >= 0; ) {
            int len = this.names[i].length();
            if (len > max) {
                max = len;
            }
        }
        return max;
    }

    @Override
    public final void appendTo(Calendar calendar, Appendable buf) throws IOException {
        // The field value is the index, so field value 2 prints names[2]; a value outside the
        // table throws ArrayIndexOutOfBoundsException.
        buf.append(this.names[calendar.get(this.calendarField)]);
    }
}
