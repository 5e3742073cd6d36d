// Stands in for datatransport's EventInternal, an event on its way to a backend; only used as a type here.
package unnamed;

public final class EventRecord {
}
