// Stands in for Play services' sign-in coordinator state: the client callbacks to fill in, the requested scopes and the sign-in client to disconnect when done.
package unnamed;

import java.util.Set;

public final class SignInCallback {
    public final ApiClientHolder coordinator;
    public final Set scopes;
    public final ApiClient completer;

    public SignInCallback(ApiClientHolder coordinator, Set scopes, ApiClient completer) {
        this.coordinator = coordinator;
        this.scopes = scopes;
        this.completer = completer;
    }
}
