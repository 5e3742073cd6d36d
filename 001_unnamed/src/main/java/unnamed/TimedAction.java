/*
 * Holds an action due at a given time, with a delay, a cancel callback, and a lock object beside
 * the cancelled flag. Equality and hashing use only time, so two instances with the same time are
 * equal whatever their actions.
 */
package unnamed;

public final class TimedAction {
    public final long time;
    public final int delay;
    public final Runnable action;
    public final Runnable onCancel;
    public final Object lock = new Object();
    public boolean cancelled = false;

    public TimedAction(long time, final int delay, final Runnable action, final Runnable onCancel) {
        this.time = time;
        this.delay = delay;
        this.action = action;
        this.onCancel = onCancel;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean result = true;
        if (this == o) {
            return result;
        }
        while (true) {
            mismatch: {
                if (o != null) {
                    Class<?> otherClass;
                    if ((Object)TimedAction.class != (Object)(otherClass = o.getClass())) {
                        break mismatch;
                    }
                    if (this.time == ((TimedAction)o).time) {
                        return result;
                    }
                }
                result = false;
                return result;
            }
            result = false;
            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit time into 32 bits by xoring its high half into its low half, as
        // Long.hashCode does.
        return (int)(this.time ^ this.time >>> 32);
    }
}
