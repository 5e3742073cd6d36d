/*
 * Date parse step that requires a fixed literal text at the current parse position. It is never
 * numeric and leaves the calendar and field untouched. On success the position moves past the
 * literal; on a mismatch or end of input the offending index is recorded as the error index and
 * the position stays where it was.
 */
package unnamed;

import java.text.ParsePosition;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDateParser;

/**
 * A strategy that handles a text field in the parsing pattern.
 */
public final class LiteralParseStrategy extends DateParseStrategy
{
    public final String literal;

    public LiteralParseStrategy(final String aLiteral)
    {
        this.literal = aLiteral;
    }

    @Override
    public final boolean isNumeric()
    {
        return false;
    }

    @Override
    public final boolean parseField(final FastDateParser parser, final Calendar calendar, final String source,
                                    final ParsePosition pos, final int field)
    {
        // The loop reads pos.getIndex() but does not change it; e.g. literal "-" against "ab-cd"
        // at index 2 matches, and the index becomes 3, while "ab:cd" sets error index 2.
        for (int idx = 0; idx < this.literal.length(); ++idx)
        {
            int pEnd = idx + pos.getIndex();

            // Running off the end of source fails at that index before charAt could throw.
            if (pEnd == source.length())
            {
                pos.setErrorIndex(pEnd);
                return false;
            }

            char expected = this.literal.charAt(idx);
            char vEnd = source.charAt(pEnd);

            if (expected != vEnd)
            {
                pos.setErrorIndex(pEnd);
                return false;
            }
        }

        // An empty literal skips the loop and succeeds with the index unchanged.
        int len = this.literal.length();
        int newIdx = pos.getIndex() + len;

        pos.setIndex(newIdx);
        return true;
    }
}
