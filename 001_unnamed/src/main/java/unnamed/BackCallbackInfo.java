/*
 * Value object pairing a BackCallback with its LifecycleHost owner, with equality, hashing and
 * text all built from both.
 */
package unnamed;

public final class BackCallbackInfo {
    public final BackCallback callback;
    public final LifecycleHost owner;

    public BackCallbackInfo(BackCallback callback, LifecycleHost owner) {
        // Throws NullPointerException at once for a null callback; owner is not checked here, but
        // equals and hashCode call its methods, so it must be non-null too.
        callback.getClass();
        this.callback = callback;
        this.owner = owner;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof BackCallbackInfo) {
            BackCallbackInfo other = (BackCallbackInfo)object;
            if (Checks.areEqual(this.callback, other.callback) && this.owner.equals(other.owner)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Combines both hashes so that pairs equal under equals hash alike.
        return this.owner.hashCode() + this.callback.hashCode() * 31;
    }

    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + this.callback + ", owner=" + this.owner + ")";
    }
}
