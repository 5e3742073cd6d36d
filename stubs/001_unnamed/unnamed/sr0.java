// Stands in for a protobuf-lite payload message of Play Billing's telemetry (sr0); only used as a type here.
package unnamed;

public final class sr0 {
}
