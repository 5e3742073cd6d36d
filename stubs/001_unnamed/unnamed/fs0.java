// Stands in for a protobuf-lite message of Play Billing's telemetry (fs0, the flags of an event).
package unnamed;

public final class fs0 {
    public boolean flag;

    public fs0() {
    }

    fs0(fs0 other) {
        this.flag = other.flag;
    }

    /** toBuilder */
    public cs0 l() {
        return new cs0(this);
    }

    public static void q(fs0 message, boolean flag) {
        message.flag = flag;
    }
}
