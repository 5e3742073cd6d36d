/*
 * Names one output file inside a directory, with a one-character prefix taken from the given text.
 * The stream is set elsewhere in the package. isOpen is true only while a stream is held.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

public final class IndexWriterFile
{
	public File dir;
	public File file;
	public String prefix;
	BufferedOutputStream stream;

	public IndexWriterFile(File dir, String fileName, String prefixText)
	{
		this.dir = dir;
		this.file = new File(dir, fileName);
		// Keeps at most the first character; an empty text becomes a single space, so prefix
		// always has length 1.
		this.prefix = prefixText.substring(0, Math.min(1, prefixText.length()));
		while (prefix.length() <= 0)
			prefix = prefix + " ";
	}

	public final boolean isOpen()
	{
		return stream != null;
	}

	/**
	 * Clears stream after closing, so a second call does nothing.
	 */
	public final void close() throws IOException
	{
		if (stream != null)
		{
			stream.close();
			stream = null;
		}
	}
}
