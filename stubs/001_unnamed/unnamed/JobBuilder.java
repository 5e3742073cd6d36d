// Stands in for datatransport's TransportContext (also shrunk to v6): the backend an event goes to.
package unnamed;

public final class JobBuilder {
    public final String backendName;

    public JobBuilder(String backendName) {
        this.backendName = backendName;
    }
}
