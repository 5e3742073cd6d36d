/*
 * Caches date formats at two levels. A static map turns a (date style, time style, locale) key
 * into the JDK's pattern string, and a per-instance map turns a (pattern, time zone, locale) key
 * into a FastDateFormat. getDateTimeFormat resolves the styles to a pattern and then calls
 * getFormat. Both maps use putIfAbsent, so callers that race on a miss end up sharing the value
 * stored first.
 */
package unnamed;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.time.FastDateFormat;

public abstract class DateFormatCache {
	
	public static final ConcurrentHashMap PATTERN_CACHE = new ConcurrentHashMap<>(7);
	
	public final ConcurrentHashMap formatCache = new ConcurrentHashMap<>(7);
	
	public final Format getDateTimeFormat(final Integer dateStyle, final Integer timeStyle, final TimeZone timeZone, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		final FormatKey key = new FormatKey(dateStyle, timeStyle, locale);
		String pattern = (String) PATTERN_CACHE.get(key);
		if (pattern == null) {
			final String otherPattern;
			try {
				Format formatter;
				// At least one style must be non-null, because the chosen DateFormat call unboxes
				// the style it receives. A null dateStyle gives a time-only format and a null
				// timeStyle gives a date-only one.
				if (dateStyle == null) {
					formatter = DateFormat.getTimeInstance(timeStyle, locale);
				} else if (timeStyle == null) {
					formatter = DateFormat.getDateInstance(dateStyle, locale);
				} else {
					formatter = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
				}
				// The cast fails for a locale whose DateFormat is not a SimpleDateFormat; that
				// case is reported through Checks.failFor, and the method returns null.
				pattern = ((SimpleDateFormat) formatter).toPattern();
				otherPattern = (String) PATTERN_CACHE.putIfAbsent(key, pattern);
			} catch (final ClassCastException ex) {
				Checks.failFor(locale, "No date time pattern for locale: ");
				return null;
			}
			if (otherPattern != null) {
				pattern = otherPattern;
			}
		}
		return getFormat(pattern, timeZone, locale);
	}
	
	public final Format getFormat(final String pattern, TimeZone timeZone, Locale locale) {
		if (pattern == null) {
            Checks.fail("pattern must not be null");
			return null;
		}
		if (timeZone == null) {
			timeZone = TimeZone.getDefault();
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// Null zone and locale are replaced by the defaults before the key is built, so a null
		// argument and the explicit default share one cache entry.
		final FormatKey key = new FormatKey(pattern, timeZone, locale);
		Format format = (Format) this.formatCache.get(key);
		if (format == null) {
			format = FastDateFormat.getInstance(pattern, timeZone, locale);
			final Format otherFormat;
			if ((otherFormat = (Format) this.formatCache.putIfAbsent(key, format)) != null) {
				format = otherFormat;
			}
		}
		return format;
	}

}
