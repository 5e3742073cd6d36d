/*
 * Equality and hashing use only start, end, middle and closeBracket, never extras, so keys that
 * differ only in extras are equal and share a hash. parseKey and toKey convert to and from the
 * X-separated text, and the shared SpanComparator is built once in the static block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Four-int key with start, end and two more values (middle, closeBracket). It is written to and read back
 * from strings shaped "X…X".
 */
public final class RangeKey {
    public static final SpanComparator c;
    /**
     * Only digits and X are allowed, so a negative value cannot be parsed back.
     */
    public static final Pattern p = Pattern.compile("X[0-9X]+X");
    public ArrayList<Integer> extras;
    final public int middle;
    public int end;
    public int start;
    final public int closeBracket;

    public RangeKey(int startPoint, int endPoint) {
        this(startPoint, endPoint, 0, 0);
    }

    public RangeKey(int startPoint, int endPoint, int third, int fourth) {
        super();
        this.extras = null;
        this.start = startPoint;
        this.end = endPoint;
        this.middle = third;
        this.closeBracket = fourth;
    }

    public static RangeKey parseKey(String value) {
        if(!value.startsWith("X") || !value.endsWith("X") || !RangeKey.p.matcher(value).matches()) {
            return null;
        }

        try {
            // Dropping the outer X and splitting turns "X1X5X2X9X" into [1,5,2,9]: start 1, end 5,
            // middle 2, closeBracket 9, extras [9]. Fewer than four parts, or an empty part as in
            // "X1XX5X2X9X", throws inside the try and gives null.
            String[] split_array = value.substring(1, value.length()-1).split("X");
            int h = Integer.parseInt(split_array[0]);
            int r = Integer.parseInt(split_array[1]);
            RangeKey output = new RangeKey(h, r, Integer.parseInt(split_array[2]), Integer.parseInt(split_array[3]));
            // the fourth value is kept in the extras as well, so toKey writes it back
            ArrayList extras2 = new ArrayList(4);
            for(int i=3; i < split_array.length; ++i) {
                String s2 = split_array[i];
                if(s2 != null && s2.length() != 0) {
                    extras2.add(Integer.parseInt(s2));
                }
            }

            output.extras = extras2;
            return output;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toKey(RangeKey key) {
        StringBuilder output = new StringBuilder(32);
        // Writes start, end and middle, then each extra. The key parsed from "X1X5X2X9X" writes
        // back the same string, because closeBracket reaches the text only through extras.
        output.append("X").append(key.start).append("X").append(key.end).append("X").append(key.middle);
        for(Object v : key.extras) {
            output.append("X").append(((Integer)v));
        }

        output.append("X");
        return output.toString();
    }

    public final boolean containsRange(int s, int r) {
        // Both bounds are inclusive: with start 2 and end 8, (2,8) is contained and (1,5) is not.
        return this.start <= s && r <= this.end;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(other == null || this.getClass() != other.getClass()) {
            return false;
        }

        RangeKey o = (RangeKey)other;
        return this.end == o.end && this.middle == o.middle && this.start == o.start && this.closeBracket == o.closeBracket;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        // For the values 1, 5, 2, 9: ((1*31+5)*31+2)*31+9 = 34667.
        return (((this.start * 0x1F + this.end) * 0x1F + this.middle) * 0x1F + this.closeBracket);
    }

    static {
        c = new SpanComparator(5);
    }
}
