/*
 * Strategy for one date field: implementations parse their field from a source string at a
 * ParsePosition into a Calendar and report whether the field is numeric.
 */
package unnamed;

import java.text.ParsePosition;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDateParser;

public abstract class DateParseStrategy {

    public abstract boolean isNumeric();

    public abstract boolean parseField(FastDateParser parser, Calendar calendar, String source, ParsePosition pos, int maxWidth);
}
