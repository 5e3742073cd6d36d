/*
 * Unchecked exception that ends a dictionary load on user cancellation; toString returns only the
 * message.
 */
package com.miroro.fora;

final class AbortException extends RuntimeException {
    AbortException(ArticleDictionaryBuilder lDictionaryBuilder, String message) {
        super(message);
    }

    @Override
    public final String toString() {
        return getMessage();
    }
}
