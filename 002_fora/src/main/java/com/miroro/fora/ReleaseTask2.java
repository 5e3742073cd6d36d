/*
 * Removes one split id from XmlSplitter's shared active list, making that split's isActive checks
 * fail.
 */
package com.miroro.fora;

final class ReleaseTask2 implements Runnable {

    ReleaseTask2(SplitTask task, long id) {
        this.id = id;
    }

    public final void run() {
        synchronized (XmlSplitter.lock) {
            XmlSplitter.activeIds.remove(new Long(id));
        }
    }    
    
    private long id;

}
