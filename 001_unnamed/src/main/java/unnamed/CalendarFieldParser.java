/*
 * Parses one Calendar field, such as a month or weekday name, from text. The constructor asks
 * FastDateParser to add every display name of the field to a case-insensitive regex alternation
 * and keeps the returned name-to-value map. parseInto then sets the field from the matched text.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateParser;

public final class CalendarFieldParser extends DatePattern {
    public final int field;
    public final Locale locale;
    public final Map valueMap;

    public CalendarFieldParser(int field, Calendar calendar, Locale locale) {
        super();
        this.field = field;
        this.locale = locale;
        StringBuilder regex = new StringBuilder();
        regex.append("((?iu)");
        this.valueMap = FastDateParser.appendDisplayNames(calendar, locale, field, regex);
        // appendDisplayNames leaves a trailing '|' after the last name. Removing that last
        // character before the ")" closes the group cleanly.
        regex.setLength(regex.length() - 1);
        regex.append(")");
        this.pattern = Pattern.compile(regex.toString());
    }

    @Override
    public void parseInto(Calendar calendar, String input) {
        // The key is lowercased in the parser's locale to match the map's keys. Input that is not
        // in the map yields null, so this relies on the text having matched the pattern.
        Integer value = ((Integer)this.valueMap.get(input.toLowerCase(this.locale)));
        calendar.set(this.field, value.intValue());
    }
}
