// Stands in for a protobuf-lite message of Play Billing's telemetry (shrunk to hs0): one log entry, the context and one payload. It is the payload of the datatransport events the logger sends.
package unnamed;

public final class Payload {
    public zr0 context;
    // one of mr0, sr0, vr0, ks0, ls0
    public Object payload;

    public Payload() {
    }

    Payload(Payload other) {
        this.context = other.context;
        this.payload = other.payload;
    }

    /** newBuilder */
    public static gs0 q() {
        return new gs0(new Payload());
    }

    public static void p(Payload entry, ls0 payload) {
        entry.payload = payload;
    }

    public static void r(Payload entry, mr0 event) {
        entry.payload = event;
    }

    public static void s(Payload entry, sr0 payload) {
        entry.payload = payload;
    }

    public static void t(Payload entry, vr0 payload) {
        entry.payload = payload;
    }

    public static void v(Payload entry, ks0 payload) {
        entry.payload = payload;
    }
}
