// Stands in for the protobuf-lite builder of fs0 in Play Billing's telemetry.
package unnamed;

public final class cs0 extends jq0 {
    cs0(fs0 message) {
        super(message, true);
    }

    @Override
    protected Object copy(Object message) {
        return new fs0((fs0) message);
    }
}
