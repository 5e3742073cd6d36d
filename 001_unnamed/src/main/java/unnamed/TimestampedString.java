/*
 * Mutable record of a timestamp, a string value and a tag; the tag starts as an empty string and
 * the constructor does not set it.
 */
package unnamed;

public final class TimestampedString {
	public long timestamp;
	public String value;
	public String tag;

	public TimestampedString(final long timestamp, final String value) {
		this.tag = "";

		this.timestamp = timestamp;
		this.value = value;
	}
}
