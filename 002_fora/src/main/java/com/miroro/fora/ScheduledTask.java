/*
 * Pairs a task and a callback with a priority and a key; equality and hashing use the key alone.
 */
package com.miroro.fora;

final class ScheduledTask {
    private final Object lock;
    final int priority;
    private final long key;
    private boolean done;
    final Runnable task;
    final Runnable callback;

    public ScheduledTask(final long key, final int priority, final Runnable task, final Runnable callback) {
        this.lock = new Object();
        this.done = false;
        this.key = key;
        this.priority = priority;
        this.task = task;
        this.callback = callback;
    }
    
    /**
     * Reads done under the instance lock.
     */
    public final boolean isDone() {
        synchronized (this.lock) {
            if (this.done) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final ScheduledTask that = (ScheduledTask)o;
        // Tasks with the same key are equal whatever their priority or runnables, so a set or map
        // keeps one per key.
        if (this.key != that.key) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Folds the 64-bit key into 32 bits as Long.hashCode does, by XOR of the high and low
        // halves. For example, key (1L << 32) | 1 gives 0.
        return (int)(this.key ^ this.key >>> 32);
    }
}
