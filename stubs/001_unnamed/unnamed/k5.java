// Stands in for the shrunk library helper k5: u(String) rejects an argument, b() is the call made for a registered fragment lifecycle callback.
package unnamed;

public final class k5 {
    private k5() {
    }

    public static void u(String message) {
        throw new IllegalArgumentException(message);
    }

    // The shrunk app registers no lifecycle callbacks of its own, so there is nothing to call on.
    public static void b() {
    }
}
