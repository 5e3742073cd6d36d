package unnamed;

/**
 * Fixed settings handed to the billing client, by kind: 11 the acknowledgement listener, which
 * needs nothing back; 26 pending purchases enabled for one-time products.
 */
public class Constants {
    public final int kind;

    public Constants(int kind) {
        this.kind = kind;
    }
}
