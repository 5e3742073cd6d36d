/*
 * Seek-then-read access to dictionary data, compressed or plain.
 */
package com.miroro.fora;

import java.io.IOException;

public interface SeekableSource {
	void seek(long pos) throws IOException;
	int read(byte[] buf, int offset, int readLen) throws IOException;
	void close() throws IOException;
}
