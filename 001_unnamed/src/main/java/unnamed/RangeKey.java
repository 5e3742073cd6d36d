package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Four-int key with start s, end r and two more values h and w. It is written to and read back
 * from strings shaped "X…X".
 */
public final class RangeKey {
    public static final SpanComparator c;
    public static final Pattern p = Pattern.compile("X[0-9X]+X");
    public ArrayList<Integer> extras;
    final public int h;
    public int r;
    public int s;
    final public int w;

    public RangeKey(int startPoint, int endPoint) {
        this(startPoint, endPoint, 0, 0);
    }

    public RangeKey(int startPoint, int endPoint, int third, int fourth) {
        super();
        this.extras = null;
        this.s = startPoint;
        this.r = endPoint;
        this.h = third;
        this.w = fourth;
    }

    /**
     * Needs at least four numbers: "X1X2X3X4X" gives s=1, r=2, h=3, w=4 and extras [4]. Fewer
     * parts, an empty part among the first four, or an out-of-range number make parsing fail, and
     * it returns null.
     */
    public static RangeKey parseKey(String value) {
        if(!value.startsWith("X") || !value.endsWith("X") || !RangeKey.p.matcher(value).matches()) {
            return null;
        }

        try {
            String[] split_array = value.substring(1, value.length()-1).split("X");
            int h = Integer.parseInt(split_array[0]);
            int r = Integer.parseInt(split_array[1]);
            RangeKey output = new RangeKey(h, r, Integer.parseInt(split_array[2]), Integer.parseInt(split_array[3]));
            // the fourth value is kept in the extras as well, so toKey writes it back
            ArrayList extras2 = new ArrayList(4);
            for(int i=3; i < split_array.length; ++i) {
                String s2 = split_array[i];
                // Empty parts after the fourth value, from a doubled X, are skipped rather than
                // failing.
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

    /**
     * extras must be set, since keys built by the constructors keep null extras. w is never
     * written directly, only whatever extras holds.
     */
    public static String toKey(RangeKey key) {
        StringBuilder output = new StringBuilder(32);
        output.append("X").append(key.s).append("X").append(key.r).append("X").append(key.h);
        for(Object v : key.extras) {
            output.append("X").append(((Integer)v));
        }

        output.append("X");
        return output.toString();
    }

    /**
     * Both ends are inclusive.
     */
    public final boolean containsRange(int s, int r) {
        return this.s <= s && r <= this.r;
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
        // extras are not compared, so keys that differ only there are equal.
        return this.r == o.r && this.h == o.h && this.s == o.s && this.w == o.w;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        // Leaves extras out to agree with equals. For s=1, r=2, h=3, w=4 the result is 31810.
        return (((this.s * 0x1F + this.r) * 0x1F + this.h) * 0x1F + this.w);
    }

    static {
        c = new SpanComparator(5);
    }
}
