// Stands in for a protobuf-lite message of Play Billing's telemetry (mr0, one logged event).
package unnamed;

public final class mr0 {
    public fs0 flags;

    public mr0() {
    }

    mr0(mr0 other) {
        this.flags = other.flags;
    }

    /** toBuilder */
    public lr0 l() {
        return new lr0(this);
    }

    /** The flags, or empty ones when none are set. */
    public fs0 u() {
        return flags != null ? flags : new fs0();
    }

    public static void p(mr0 message, fs0 flags) {
        message.flags = flags;
    }
}
