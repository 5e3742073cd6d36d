// Stands in for Play services' sign-in response: its outcome and the resolved account.
package unnamed;

public final class SignInResponse {
    public final ConnectionResult connectionResult;
    public final ResolveAccountResponse resolution;

    public SignInResponse(ConnectionResult connectionResult, ResolveAccountResponse resolution) {
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }
}
