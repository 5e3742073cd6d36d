// Stands in for datatransport's TransportBackend interface, the uploader of one backend.
package unnamed;

public interface TransportBackend {
}
