// Stands in for Play services' RemoteCreator; only its exception is used: a creator could not be loaded from the Play services package.
package com.google.android.gms.dynamic;

public abstract class RemoteCreator {
    public static class RemoteCreatorException extends Exception {
        public RemoteCreatorException(String message) {
            super(message);
        }

        public RemoteCreatorException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
