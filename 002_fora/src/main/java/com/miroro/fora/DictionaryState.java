/*
 * Shared holder of scan results and status flags, with a lock object that guards ready.
 */
package com.miroro.fora;

import java.io.File;
import java.util.Vector;

final class DictionaryState {
    public Vector pending;
    public String[] names;
    public String[] paths;
    public int count;
    public File[] directories;
    public DictionaryInfo[] dictionaries;
    public boolean scanning;
    public boolean ready;
    final Object lock;

    private DictionaryState() {
        this.lock = new Object();
        this.ready = false;
    }

    DictionaryState(byte ignored) {
        this();
    }

    /**
     * Reads ready under the lock, so a writer holding the same lock makes its update visible to
     * this reader.
     */
    public final boolean isReady() {
        synchronized (this.lock) {
            return this.ready;
        }
    }
}
