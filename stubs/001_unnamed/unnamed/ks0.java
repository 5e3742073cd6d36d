// Stands in for a protobuf-lite payload message of Play Billing's telemetry (ks0); only used as a type here.
package unnamed;

public final class ks0 {
}
