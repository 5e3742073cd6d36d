package com.ngcomputing.fora.kernel;

import java.util.TreeMap;

/**
 * The app's error log: recent errors by time, printed as they come.
 */
public final class FDLibrary {
    /** Recent errors (time in ms to text), the oldest dropped past 50. */
    public static final TreeMap entries = new TreeMap();

    private FDLibrary() {
    }

    public static void logError(Throwable error, boolean print) {
        if (error == null) {
            return;
        }
        if (print) {
            error.printStackTrace();
        }
        synchronized (entries) {
            long time = System.currentTimeMillis();
            while (entries.containsKey(time)) {
                time++;
            }
            entries.put(time, error.toString());
            while (entries.size() > 50) {
                entries.remove(entries.firstKey());
            }
        }
    }

    public static void reportException(Throwable error, boolean print) {
        logError(error, print);
    }
}
