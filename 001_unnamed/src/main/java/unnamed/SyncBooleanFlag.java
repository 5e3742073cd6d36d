/*
 * Holds a flag that is set under the object's lock; reads of the public field take no lock.
 */
package unnamed;

public final class SyncBooleanFlag {
    public boolean value = false;

    public SyncBooleanFlag() {
    }

    public final synchronized void setValue(boolean value) {
        this.value = value;
    }
}
