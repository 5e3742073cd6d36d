// Stands in for Play services' parcel helper class; the copies only read its class constant before writing a request.
package unnamed;

public final class ParcelCodec {
    public static final int tag = 0;

    private ParcelCodec() {
    }
}
