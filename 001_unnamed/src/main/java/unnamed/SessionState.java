package unnamed;

/**
 * Holder kept on the application; it carries no state of its own.
 */
public final class SessionState {
}
