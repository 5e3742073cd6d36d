package unnamed;

/**
 * Helpers that turn a failed requirement or an unexpected checked exception into a runtime error.
 */
public class Assertions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void handle(Throwable t) {
        throw new RuntimeException(t);
    }
}
