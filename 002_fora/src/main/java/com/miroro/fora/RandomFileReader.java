/*
 * Reads an ordinary file through the SeekableSource interface, with RandomAccessFile doing all
 * seeking and reading in raw file bytes.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomFileReader implements SeekableSource {
	private RandomAccessFile file;
	
	public RandomFileReader(File argFile) throws FileNotFoundException {
		file = new RandomAccessFile(argFile, "r");
	}
	
	public void seek(long pos) throws IOException {
		file.seek(pos);
	}
	/**
	 * Returns -1 at end of file, as RandomAccessFile does.
	 */
	public int read(byte[] buf, int offset, int readLen) throws IOException {
		return file.read(buf, offset, readLen);
	}
	public void close() throws IOException {
		file.close();
	}
}
