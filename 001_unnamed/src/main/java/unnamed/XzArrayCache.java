/*
 * Holds a single BasicArrayCache that callers reach through the static CACHE field.
 */
package unnamed;

import org.tukaani.xz.BasicArrayCache;

public abstract class XzArrayCache {
	public static final BasicArrayCache CACHE = new BasicArrayCache();
}
