/*
 * An unchecked exception that carries any Throwable as its cause, so it can be thrown where
 * checked exceptions are not declared.
 */
package com.ngcomputing.fora.core;

public class ThrowableWrapper extends RuntimeException {
    public ThrowableWrapper(Throwable cause) {
        super(cause);
    }
}
