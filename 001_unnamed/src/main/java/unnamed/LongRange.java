/*
 * Mutable holder for the start and end of a range of longs.
 */
package unnamed;

public final class LongRange {

	public long rangeStart;
	public long rangeEnd;

}
