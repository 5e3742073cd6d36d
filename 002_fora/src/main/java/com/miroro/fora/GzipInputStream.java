package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;

import com.jcraft.jzlib.Inflater;
import com.jcraft.jzlib.InflaterInputStream;

public final class GzipInputStream extends InflaterInputStream {

	public GzipInputStream(InputStream in) throws IOException {
		this(in, 512, true);
	}

	/**
	 * Constructs a new stream for gzip wrapped data.
	 *
	 * @param in the input stream to read compressed data from
	 * @param size the size of the internal buffer
	 * @param throwsEof passed on to the superclass
	 */
	private GzipInputStream(InputStream in, int size, boolean throwsEof) throws IOException {
		// The private constructors fix the buffer at 512 bytes and throwsEof at true. myinflater is
		// set after construction, so close() also ends the inflater.
		this(in, new Inflater(15 + 16), size, throwsEof);
		myinflater = true;
	}
	
	private GzipInputStream(InputStream in, Inflater d, int size, boolean throwsEof) throws IOException {
		super(in, d, size, throwsEof);
	}

	
	
}
