/*
 * Compressor that sends its output to one of three sink types, picked by targetKind: 0 writes to a
 * DataOutput, 1 to an OutputStream, and any other value to a scatter-gather backing store.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

import org.apache.commons.compress.archivers.zip.StreamCompressor;
import org.apache.commons.compress.parallel.ScatterGatherBackingStore;

public final class MultiTargetCompressor extends StreamCompressor {
	public final int targetKind;
	public final Object target;

	public MultiTargetCompressor(Deflater deflater, Object target, int kind) {
		super(deflater);
		this.targetKind = kind;
		this.target = target;
	}

	/**
	 * The target must match targetKind, or the cast fails with ClassCastException.
	 */
	@Override public void writeOut(byte[] data, int offset, int length) throws IOException {
		switch (targetKind) {
			case 0:
				((DataOutput) target).write(data, offset, length);
				break;
			case 1:
				((OutputStream) target).write(data, offset, length);
				break;
			default:
				((ScatterGatherBackingStore) target).writeOut(data, offset, length);
		}
	}
}
