/*
 * Computes a value at most once with double-checked locking. TagReplacer.INSTANCE marks "not
 * computed yet", and the volatile field lets readers skip the lock once a value is set. The
 * supplier is dropped after use; if invoke throws, both fields stay as they were, so the next call
 * tries again.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
  public volatile Object _value;
  public ValueSupplier initializer;
  public final Object lock;

  public SynchronizedLazy(ValueSupplier initializer) {
    this.initializer = initializer;
    this._value = TagReplacer.INSTANCE;
    this.lock = this;
  }

  public final Object getValue() {
    boolean z;
    Object v1 = this._value;
    final TagReplacer tagReplacer = TagReplacer.INSTANCE;
    if (v1 != tagReplacer) {
      z = true;
    } else {
      z = false;
    }
    if (z) {
      return (Object)v1;
    }
    synchronized (this.lock) {
      // Rechecked under the lock so that a thread that waited does not run the initializer a
      // second time.
      Object v2 = this._value;
      if (v2 != tagReplacer) {
        v1 = v2;
      } else {
        ValueSupplier initializer = this.initializer;
        v1 = initializer.invoke();
        this._value = v1;
        this.initializer = null;
      }
      return (Object)v1;
    }
  }

  @Override
  public final String toString() {
    boolean z;
    if (this._value != TagReplacer.INSTANCE) {
      z = true;
    } else {
      z = false;
    }
    if (z) {
      return String.valueOf(getValue());
    }
    return "Lazy value not initialized yet.";
  }
}
