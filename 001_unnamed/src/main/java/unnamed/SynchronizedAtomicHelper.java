/*
 * Implements the helper's compare-and-set and swap operations with synchronized blocks on the
 * future object itself. Every update of a future's value, waiters or listeners made through this
 * helper is therefore serialized by that object's monitor. Writes to a waiter's thread and next
 * links are plain assignments with no lock.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends AtomicHelper {
	public SynchronizedAtomicHelper() {
		super(0);
	}

	@Override
	public final void setThread(final FutureWaiter node, final Thread thread) {
		node.thread = thread;
	}

	@Override
	public final void setNext(final FutureWaiter node, final FutureWaiter next) {
		node.next = next;
	}

	@Override
	public final boolean compareAndSetValue(final FutureCore abstractFuture, final Object obj, final Object obj2) {
		synchronized (abstractFuture) {
			// The comparison is by reference, not equals, so only the exact expected object lets
			// the swap succeed.
			if (abstractFuture.value == obj) {
				abstractFuture.value = obj2;
				return true;
			}
			return false;
		}
	}

	@Override
	public final boolean compareAndSetWaiters(final FutureCore abstractFuture, final FutureWaiter waiterNode, final FutureWaiter waiterNode2) {
		synchronized (abstractFuture) {
			if (abstractFuture.waiters == waiterNode) {
				abstractFuture.waiters = waiterNode2;
				return true;
			}
			return false;
		}
	}

	@Override
	public final boolean compareAndSetListeners(final ChunkedArrayQueue abstractFuture, final ListenerNode futureState, final ListenerNode futureState2) {
		synchronized (abstractFuture) {
			if (abstractFuture.listeners == futureState) {
				abstractFuture.listeners = futureState2;
				return true;
			}
			return false;
		}
	}

	@Override
	public final ListenerNode getListenersAndClearWaiters(final ChunkedArrayQueue abstractFuture) {
		final ListenerNode completed = ListenerNode.COMPLETED;
		final ListenerNode listeners;
		synchronized (abstractFuture) {
			listeners = abstractFuture.listeners;
			// Swaps in COMPLETED and returns the previous listeners. If COMPLETED is already there
			// it stays and is returned, which lets a second caller see that the list was already
			// taken.
			if (listeners != completed) {
				abstractFuture.listeners = completed;
			}
		}
		return listeners;
	}

	@Override
	public final FutureWaiter getWaitersAndClearThread(final ChunkedArrayQueue abstractFuture) {
		final FutureWaiter sentinel = FutureWaiter.SENTINEL;
		final FutureWaiter waiters;
		synchronized (abstractFuture) {
			waiters = abstractFuture.waiters;
			// Same pattern with SENTINEL: the first caller gets the waiter list, and later callers
			// get SENTINEL back.
			if (waiters != sentinel) {
				abstractFuture.waiters = sentinel;
			}
		}
		return waiters;
	}
}
