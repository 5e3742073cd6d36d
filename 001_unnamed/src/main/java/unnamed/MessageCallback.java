package unnamed;

public interface MessageCallback {
    void onMessage(ConnectionOutcome connectionResult);
}
