// Stands in for Play services' DuplicateTaskCompletionException: a task was completed twice.
package com.google.android.gms.tasks;

public final class DuplicateTaskCompletionException extends IllegalStateException {
    public DuplicateTaskCompletionException(String message, Throwable cause) {
        super(message, cause);
    }
}
