// Stands in for datatransport's time sources (kind 4 uptime clock, kind 5 wall clock), which R8 merged with other small roles of the billing libraries (kind 6 payload transformer, kind 8 protobuf-lite's empty MessageInfoFactory).
package unnamed;

public final class Clock implements Module {
    public final int kind;

    public Clock(int kind) {
        this.kind = kind;
    }
}
