/*
 * Static helpers that write messages to the Android log under one shared tag at error, warning,
 * debug or info level, and helpers that throw an unchecked exception carrying the given message.
 */
package unnamed;

import android.util.Log;

/**
 * Logging helpers, and helpers that throw for broken states and arguments.
 */
public final class Log2 {
    /**
     * Every log call here uses this tag, so filtering logcat on it shows all of these messages
     * together.
     */
    private static final String TAG = "Fora";

    private Log2() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.i(TAG, message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * The subject is appended right after the message, so the message needs its own separator:
     * "bad state: " with 5 gives "bad state: 5".
     */
    public static void invalidState(Object subject, String message) {
        throw new IllegalStateException(message + subject);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
