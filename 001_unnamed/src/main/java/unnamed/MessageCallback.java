/*
 * Single-method callback that receives a ConnectionResult through onMessage.
 */
package unnamed;

public interface MessageCallback {
    void onMessage(ConnectionResult connectionResult);
}
