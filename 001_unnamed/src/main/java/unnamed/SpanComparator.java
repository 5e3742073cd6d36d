package unnamed;

import com.miroro.fora.RangeStartComparator;

import java.util.Comparator;

/**
 * Kind 0 orders text ranges by their start, as the wiki converter does; kind 4 orders index
 * records by line offset, then weight; kind 5 orders ranges by start, then end.
 */
public final class SpanComparator implements Comparator {
    public final int kind;
    private final Comparator ranges = new RangeStartComparator();

    public SpanComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                return this.ranges.compare(a, b);
            case 4: {
                FixedRecord x = (FixedRecord) a, y = (FixedRecord) b;
                return x.value != y.value ? Integer.compare(x.value, y.value) : Integer.compare(x.weight, y.weight);
            }
            default: {
                RangeKey x = (RangeKey) a, y = (RangeKey) b;
                return x.start != y.start ? Integer.compare(x.start, y.start) : Integer.compare(x.end, y.end);
            }
        }
    }
}
