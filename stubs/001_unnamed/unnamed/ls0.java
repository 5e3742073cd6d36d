// Stands in for a protobuf-lite payload message of Play Billing's telemetry (ls0); only used as a type here.
package unnamed;

public final class ls0 {
}
