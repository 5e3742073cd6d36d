/*
 * Lets ArchiveExtractor poll for cancellation: isAborted returns whatever the controller's
 * callback reports from isCancelled.
 */
package com.miroro.fora;

/**
 * Abort checker used by {@link ArchiveExtractor}.
 */
public class AbortChecker {
    public boolean isAborted() {
        return controller.callback.isCancelled();
    }

    public AbortChecker(IndexerTask controller) {
        this.controller = controller;
    }

    public final IndexerTask controller;    
}
