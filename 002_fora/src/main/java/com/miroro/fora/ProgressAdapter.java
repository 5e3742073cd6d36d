/*
 * Forwards each progress percentage from the processor to the builder's LoadCallback; accept
 * returns true once the user has cancelled.
 */
package com.miroro.fora;

final class ProgressAdapter implements IntFilter {
    private ArticleDictionaryBuilder owner;

    ProgressAdapter(ArticleDictionaryBuilder articleDictionaryBuilder) {
        this.owner = articleDictionaryBuilder;
    }

    public final boolean accept(int percentComplete) {
        this.owner.listener.onEntry(null, percentComplete);
        return this.owner.listener.isCancelled();
    }
}
