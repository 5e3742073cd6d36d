package com.miroro.fora;

import java.io.InputStream;

public final class GzipInputStream extends InflatingInputStream {

	public GzipInputStream(InputStream in) throws DictionaryException {
		this(in, 512, true);
	}

	/**
	 * Constructs a new stream for gzip wrapped data.
	 *
	 * @param in the input stream to read compressed data from
	 * @param size the size of the internal buffer
	 * @param throwsEof passed on to the superclass
	 */
	private GzipInputStream(InputStream in, int size, boolean throwsEof) throws DictionaryException {
		// The private constructors fix the buffer at 512 bytes and throwsEof at true. noHeader is
		// set after construction.
		this(in, new Decompressor(15 + 16), size, throwsEof);
		noHeader = true;
	}
	
	private GzipInputStream(InputStream in, Decompressor d, int size, boolean throwsEof) {
		super(in, d, size, throwsEof);
	}

	
	
}
