/*
 * Predicate over int values, passed to ArticleProcessor.process.
 */
package com.miroro.fora;

public interface IntFilter {
    boolean accept(final int value);
}
