// Stands in for a protobuf-lite payload message of Play Billing's telemetry (vr0); only used as a type here.
package unnamed;

public final class vr0 {
}
