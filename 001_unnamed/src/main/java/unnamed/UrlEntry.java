/*
 * Plain holder tying a URL to an int index and a long timestamp, all final.
 */
package unnamed;

import java.net.URL;

public final class UrlEntry {
	public final URL url;
	public final long timestamp;
	public final int index;
	public UrlEntry(int index, URL url, long timestamp) {
		super();
		this.index = index;
		this.url = url;
		this.timestamp = timestamp;
	}
}
