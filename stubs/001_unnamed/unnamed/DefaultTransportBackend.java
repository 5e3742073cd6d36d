// Stands in for datatransport-cct's CctTransportBackend. The app uploads no telemetry: events pass through prepare unchanged and nothing is ever sent.
package unnamed;

public final class DefaultTransportBackend implements TransportBackend {
    /** decorate: this backend adds nothing to the event. */
    public EventRecord prepare(EventRecord event) {
        return event;
    }
}
