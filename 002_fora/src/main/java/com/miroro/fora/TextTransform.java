package com.miroro.fora;

/**
 * Interface for a text transformation method. Implementations
 * of the interface convert source-code into specific formats.
 */
public interface TextTransform {
    /**
     * Returns the given source text converted to the implementation's format.
     */
    public String transform(String code);
}
