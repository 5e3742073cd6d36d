// Stands in for datatransport's SchemaManager (shrunk to d70), the database helper of the event store; only used as a type here.
package unnamed;

public final class d70 {
}
