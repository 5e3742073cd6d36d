/*
 * Immutable pairing of a long timestamp with a DropReason payload.
 */
package unnamed;

public final class TimedEntry {
    public final long timestamp;
    public final DropReason payload;

    public TimedEntry(final long timestamp, final DropReason payload) {
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
