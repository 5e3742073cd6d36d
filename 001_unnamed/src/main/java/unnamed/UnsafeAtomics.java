/*
 * Performs atomic field updates for a future-like object and its waiter nodes through
 * sun.misc.Unsafe. The static block obtains the Unsafe instance and the field offsets once. After
 * that, the compare-and-swap methods use stateOffset, valueOffset and headOffset, while setNext
 * and setThread write the waiter fields directly. takeState and takeHead loop on compare-and-swap
 * to put a marker value in place and return what was there before.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomics extends Preconditions {

    public static final Unsafe unsafe;
    public static final long stateOffset;
    public static final long headOffset;
    public static final long valueOffset;
    public static final long threadOffset;
    public static final long nextOffset;

    static {

        Unsafe theUnsafe;
        Unsafe ready = null;
        long head = 0L;
        long state = 0L;
        long value = 0L;
        long thread = 0L;
        long next = 0L;
        try {
            theUnsafe = Unsafe.getUnsafe();
        }
        catch (SecurityException e) {

            // direct access denied, fall back to a privileged lookup
            try {
                // UnsafeLocator runs inside a privileged block; a checked failure is logged and
                // leaves the instance null.
                theUnsafe = (Unsafe) AccessController.doPrivileged(new UnsafeLocator());
            }
            catch (PrivilegedActionException e1) {
                Assertions.logError("Could not initialize intrinsics", e1.getCause());
                theUnsafe = null;
            }
        }

        if (theUnsafe != null) {

            try {
                // Offsets are resolved by field name: "e", "b" and "a" on FlagsHolder, and "a" and
                // "b" on WaiterNode2.
                head = theUnsafe.objectFieldOffset(FlagsHolder.class.getDeclaredField("e"));
                state = theUnsafe.objectFieldOffset(FlagsHolder.class.getDeclaredField("b"));
                value = theUnsafe.objectFieldOffset(FlagsHolder.class.getDeclaredField("a"));
                thread = theUnsafe.objectFieldOffset(WaiterNode2.class.getDeclaredField("a"));
                next = theUnsafe.objectFieldOffset(WaiterNode2.class.getDeclaredField("b"));
                ready = theUnsafe;
            }
            catch (NoSuchFieldException e) {
                Assertions.fail(e);
            }
        }

        // offsets not resolved above stay zero
        headOffset = head;
        stateOffset = state;
        valueOffset = value;
        threadOffset = thread;
        nextOffset = next;
        // ready is set only after all five offsets are found, so unsafe stays null if obtaining
        // the instance or any offset lookup failed.
        unsafe = ready;
    }

    public UnsafeAtomics()  {
        super(0);
    }

    @Override
    public final ExecutionEntry takeState(FutureBase instance) {

        ExecutionEntry state;
        // EMPTY serves as the marker; if the state already equals it, the loop returns without
        // writing.
        ExecutionEntry update = ExecutionEntry.EMPTY;

        do {
            state = instance.b;
            if (update == state) {
                break;
            }
        }
        while (! this.casState(instance, state, update));

        return state;
    }

    @Override
    public final WaiterNode2 takeHead(FutureBase instance) {

        WaiterNode2 head;
        WaiterNode2 update = WaiterNode2.SENTINEL;

        do {
            head = instance.e;
            if (update == head) {
                break;
            }
        }
        while (! this.casHead(instance, head, update));

        return head;
    }

    @Override
    public final void setNext(WaiterNode2 instance, WaiterNode2 next) {
        // These are plain stores with no check against the previous value, unlike the
        // compare-and-swap methods below.
        unsafe.putObject(instance, nextOffset, next);
    }

    @Override
    public final void setThread(WaiterNode2 instance, Thread thread) {
        unsafe.putObject(instance, threadOffset, thread);
    }

    @Override
    public final boolean casState(FutureBase instance, ExecutionEntry expected, ExecutionEntry update) {
        // Returns true only if the field held expected and now holds update.
        return UnsafeCompat.compareAndSwapObject(unsafe, instance, stateOffset, expected, update);
    }

    @Override
    public final boolean casValue(FlagsHolder instance, Object expected, Object update) {
        return UnsafeCompat.compareAndSwapObject(unsafe, instance, valueOffset, expected, update);
    }

    @Override
    public final boolean casHead(FlagsHolder instance, WaiterNode2 expected, WaiterNode2 update) {
        return UnsafeCompat.compareAndSwapObject(unsafe, instance, headOffset, expected, update);
    }
}
