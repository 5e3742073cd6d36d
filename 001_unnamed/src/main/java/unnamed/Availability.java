/*
 * Reports a connection's state: connected, connecting, or available.
 */
package unnamed;

public interface Availability {
   boolean isConnected();

   boolean isConnecting();

   boolean isAvailable();
}
