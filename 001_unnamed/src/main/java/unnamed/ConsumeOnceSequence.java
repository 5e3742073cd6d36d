/*
 * Wraps a sequence source so that only the first iterator() call gets its iterator.
 * getAndSet(null) takes and clears the reference in one atomic step, so racing threads cannot both
 * obtain it.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This kind of sequence can be iterated only once.
 */
public final class ConsumeOnceSequence implements Sequence {
	public final AtomicReference sequence;
	public ConsumeOnceSequence(SequenceSource sequenceSource) {
		super();
		this.sequence = new AtomicReference(sequenceSource);
	}
	@Override
	public final Iterator iterator() {
		Sequence s = (Sequence)this.sequence.getAndSet(null);
		if (s != null) {
			return s.iterator();
		}
		// Every later call reaches Log2.fail and, if that returns, yields null.
		Log2.fail("This sequence can be consumed only once.");
		return null;
	}
}
