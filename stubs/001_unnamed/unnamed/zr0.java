// Stands in for a protobuf-lite message of Play Billing's telemetry (zr0, the log context added to every entry).
package unnamed;

public final class zr0 {
    public int counter;
    public long value;

    public zr0() {
    }

    zr0(zr0 other) {
        this.counter = other.counter;
        this.value = other.value;
    }

    /** toBuilder */
    public yr0 l() {
        return new yr0(this);
    }

    public static void C(zr0 message, int counter) {
        message.counter = counter;
    }

    public static void E(zr0 message, long value) {
        message.value = value;
    }
}
