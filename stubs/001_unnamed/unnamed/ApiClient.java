// Stands in for Play services' Api.Client (also shrunk to l2): a client bound to one Google Play services API.
package unnamed;

import java.util.Set;

public interface ApiClient {
    /** getRemoteService: binds with the account accessor and scopes. */
    void connect(AccountAccessor accountAccessor, Set scopes);

    boolean isConnected();

    Set getRequiredScopes();

    void disconnect(String reason);

    void disconnect();
}
