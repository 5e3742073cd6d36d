package unnamed;

/**
 * Receives the message a profile switch ends with (the new profile, or what went wrong).
 */
public interface ProfileResultListener {
    void onTextResult(String text);
}
