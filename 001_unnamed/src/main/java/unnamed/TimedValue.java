/*
 * Mutable record of an Md5Hash with its timestamp and expiry.
 */
package unnamed;

public final class TimedValue {
    public Md5Hash value;
    public long timestamp;
    public long expiry;
}
