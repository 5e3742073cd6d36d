// Stands in for the protobuf-lite builder of Payload in Play Billing's telemetry.
package unnamed;

public final class gs0 extends jq0 {
    gs0(Payload message) {
        super(message, false);
    }

    @Override
    protected Object copy(Object message) {
        return new Payload((Payload) message);
    }

    /** setContext */
    public void c(zr0 context) {
        b();
        ((Payload) b).context = context;
    }
}
