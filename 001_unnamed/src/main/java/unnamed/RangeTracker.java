/*
 * Keeps the smallest key seen across tracked entries and forwards every sample and entry to the
 * sink.
 */
package unnamed;

public final class RangeTracker {
	public Key minKey;
	public Sink sink;
   
	public final void track(Sample sample, Entry entry) {
		Key key  = entry.getKey();
		Key min = minKey;
		minKey = (key.compareTo(min) < 0) ? key : min;		
		sink.accept(sample, entry);
	}

}
