// Stands in for the protobuf-lite builder of zr0 in Play Billing's telemetry.
package unnamed;

public final class yr0 extends jq0 {
    yr0(zr0 message) {
        super(message, true);
    }

    @Override
    protected Object copy(Object message) {
        return new zr0((zr0) message);
    }
}
