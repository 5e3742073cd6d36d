/*
 * Marker interface adding no members to ValueEncoder2.
 */
package unnamed;

public interface ItemSource extends ValueEncoder2 {
}
