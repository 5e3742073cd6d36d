// Stands in for Play services' client telemetry logging client; only used as a type here (this app sends no telemetry).
package unnamed;

public final class TelemetryClient {
}
