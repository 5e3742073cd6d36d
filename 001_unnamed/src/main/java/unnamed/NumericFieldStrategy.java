/*
 * Parses a run of digits at the ParsePosition into one Calendar field, passing the number through
 * adjustValue, which returns its input here and can be overridden.
 */
package unnamed;

import java.text.ParsePosition;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDateParser;

public class NumericFieldStrategy extends DateParseStrategy {

    public final int field;

    public int adjustValue(FastDateParser parser, int i) {
	return i;
    }

    public NumericFieldStrategy(int field) {
        super();
        this.field = field;        
    }

    @Override
    public final boolean parseField(final FastDateParser parser, final Calendar calendar, final String source, final ParsePosition pos, final int count) {
	int mark = pos.getIndex();
	int idx = mark;
	int maxLen;
	int endIdx;
	final int srcLen = source.length();
	// A nonzero count reads at most count characters without skipping whitespace: a count of 2 on
	// "202401" gives 20.
	if (count != 0) {
	    if ((maxLen = mark + count) > srcLen) {
		endIdx = srcLen;
	    } else {
		endIdx = maxLen;
	    }
	} else {
		// With count 0, leading whitespace is skipped and all the following digits are taken: "
		// 2024-" gives 2024 and stops at '-'.
		while (idx < srcLen && Character.isWhitespace(source.charAt(idx))) {
		    ++idx;
		}
		pos.setIndex(idx);
		endIdx = srcLen;
	}
	while (idx < endIdx && Character.isDigit(source.charAt(idx))) {
            ++idx;                    
	}
	// With no digits, the error index is set at the stop point and the calendar is left unchanged.
	if (pos.getIndex() == idx) {
            pos.setErrorIndex(idx);
	    return false;
	}
	// A digit run beyond int range makes parseInt throw a NumberFormatException.
	final int value = Integer.parseInt(source.substring(pos.getIndex(), idx));
	pos.setIndex(idx);
	calendar.set(this.field, adjustValue(parser, value));
	return true;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }
}
