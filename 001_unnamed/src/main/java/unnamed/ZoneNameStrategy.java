/*
 * Date-parsing strategy that recognizes a time zone as a numeric offset, a GMT offset or any
 * localized zone name for a locale, and applies the match to a Calendar. The constructor builds
 * one regex alternation from all of these forms. It also maps each lowercase name to its zone and
 * to whether that name denotes daylight time. setCalendar then turns a matched string back into
 * calendar settings.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateParser;

public final class ZoneNameStrategy extends DatePattern {
    public final HashMap zoneStrategies;
    public final Locale locale;

    public ZoneNameStrategy(Locale locale) {
        zoneStrategies = new HashMap();
        this.locale = locale;
        StringBuilder regex = new StringBuilder();
        regex.append("((?iu)[+-]\\d{4}|GMT[+-]\\d{1,2}:\\d{2}");
        final TreeSet<String> sorted = new TreeSet<String>(FastDateParser.b());
        for (final String[] zones : DateFormatSymbols.getInstance(locale).getZoneStrings()) {
            // The GMT row is skipped; GMT forms are matched by the offset alternatives at the
            // start of the pattern.
            if (zones[0].equalsIgnoreCase("GMT")) continue;
            final TimeZone tz = TimeZone.getTimeZone(zones[0]);
            TimeZoneInfo br;
            TimeZoneInfo br2 = br = new TimeZoneInfo(tz, false);
            // Each row is the zone ID, the long and short standard names, the long and short
            // daylight names, then any extras: entries 3 and 4 map to the DST info, all others to
            // the standard info.
            for (int i = 1; i < zones.length;) {
                switch (i) {
                    case 3: {
                        br2 = new TimeZoneInfo(tz, true);
                        break;
                    }
                    case 5: {
                        br2 = br;
                        break;
                    }
                }
                final String key = zones[i] == null ? null : zones[i].toLowerCase(locale);
                // The set drops duplicates, so the first zone to claim a lowercase name keeps it
                // in the map.
                if (key != null && sorted.add(key)) {
                    zoneStrategies.put(key, br2);
                }
                ++i;
            }
        }
        for (final String zoneName : sorted) {
            regex.append('|');
            FastDateParser.d(regex, zoneName);
        }
        regex.append(")");
        pattern = Pattern.compile(regex.toString());
    }

    @Override
    public final void setCalendar(final Calendar calendar, final String value) {
        if (value.charAt(0) == '+' || value.charAt(0) == '-') {
            // An offset such as +0530 becomes the zone ID GMT+0530.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"+value));
        }
        else if (value.regionMatches(true, 0, "GMT", 0, 3)) {
            calendar.setTimeZone(TimeZone.getTimeZone(value.toUpperCase()));
        }
        else {
            // Field 16 is DST_OFFSET and 15 is ZONE_OFFSET, so a named zone sets the offsets
            // rather than replacing the calendar's zone.
            final TimeZoneInfo tzi = (TimeZoneInfo) zoneStrategies.get(value.toLowerCase(locale));
            calendar.set(16, tzi.dstSavings);
            calendar.set(15, tzi.timeZone.getRawOffset());
        }
    }

}
