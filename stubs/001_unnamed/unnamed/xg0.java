// Stands in for recyclerview's ViewBoundsCheck.BoundFlags as the shrunk code names it (xg0): flags (a), parent start/end (b, c), child start/end (d, e).
package unnamed;

public final class xg0 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    // 1 = greater, 2 = equal, 4 = less
    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    // True when every compared pair of bounds has one of the relations the flags allow.
    public boolean a() {
        if ((a & 7) != 0 && (a & compare(d, b)) == 0) {
            return false;
        }
        if ((a & (7 << 4)) != 0 && (a & (compare(d, c) << 4)) == 0) {
            return false;
        }
        if ((a & (7 << 8)) != 0 && (a & (compare(e, b) << 8)) == 0) {
            return false;
        }
        return (a & (7 << 12)) == 0 || (a & (compare(e, c) << 12)) != 0;
    }
}
