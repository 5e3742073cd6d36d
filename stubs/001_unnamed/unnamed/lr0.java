// Stands in for the protobuf-lite builder of mr0 in Play Billing's telemetry.
package unnamed;

public final class lr0 extends jq0 {
    lr0(mr0 message) {
        super(message, true);
    }

    @Override
    protected Object copy(Object message) {
        return new mr0((mr0) message);
    }
}
