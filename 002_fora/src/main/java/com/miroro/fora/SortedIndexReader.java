/*
 * Looks up keys in a data file of sorted lines of key, offset and length, the last two as base64.
 * It binary-searches on byte positions, then scans a 4096-byte window for equal keys. Article
 * bytes come from the index file when it exists, otherwise from the dictzip file. open must
 * succeed before any lookup, and close releases both files.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class SortedIndexReader
{
	private File dir;
	private String indexName;
	private String dataName;
	private String dictName;
	private SeekableSource dictionary;
	private long dataLength;
	private final byte[] buffer = new byte[4096];

	RandomAccessFile dataFile;

	/**
	 * indexFileNames holds the data, index and dict file names, in that order.
	 */
	public SortedIndexReader(File directory, String[] indexFileNames)
	{
		this.dir = directory;
		this.dataName = indexFileNames[0];
		this.indexName = indexFileNames[1];
		this.dictName = indexFileNames[2];
	}

	public final boolean open()
	{
		try
		{
			dataFile = new RandomAccessFile(new File(dir, dataName), "r");
			dataLength = dataFile.length();

			File idx = new File(dir, indexName);
			// The plain index file wins. Without it the dictzip file is used, and without either,
			// open returns false with the data file already closed.
			if (idx.isFile())
				this.dictionary = new RandomFileReader(idx);
			else
			{
				idx = new File(dir, dictName);
				if (!idx.isFile())
				{
					dataFile.close();
					dataFile = null;
					return false;
				}
				this.dictionary = new DictZipInputStream(idx);
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			close();
		}
		return false;
	}

	public final void close()
	{
		try
		{
			if (dataFile != null)
				dataFile.close();
			dataFile = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			if (dictionary != null)
				dictionary.close();
			dictionary = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads each match's bytes at its decoded offset and length as UTF-8. Errors are printed, and
	 * the strings read so far are returned.
	 */
	public final String[] lookupAll(String key)
	{
		ArrayList list = new ArrayList(4);
		try
		{
			IndexEntry[] result = search(key, -1);
			if (result.length != 0)
			{
				for (IndexEntry e : result)
				{
					long off = ArticleDictionaryBuilder.decodeBase64(e.offset);
					long len = ArticleDictionaryBuilder.decodeBase64(e.length);
					byte[] data = new byte[(int) len];
					dictionary.seek(off);
					dictionary.read(data, 0, data.length);
					list.add(new String(data, 0, data.length, "UTF-8"));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Uses only the first match and wraps its range in a ByteBufferView without reading it.
	 */
	public final ByteBufferView lookup(String key)
	{
		try
		{
			IndexEntry[] result = search(key, -1);
			if (result.length == 0)
			{
				return null;
			}
			else
			{
				long off = ArticleDictionaryBuilder.decodeBase64(result[0].offset);
				long len = ArticleDictionaryBuilder.decodeBase64(result[0].length);
				return new ByteBufferView(dictionary, off, len);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The argument is used as a byte offset. The method returns the text from there up to the next
	 * tab, reading the bytes twice: once to count them and once to copy them.
	 */
	public final String readLineAt(int lineNumber) throws IOException
	{
		dataFile.seek(lineNumber);
		int length = 0;
		while (dataFile.read() != '\t')
			length++;

		byte[] data = new byte[length];
		dataFile.seek(lineNumber);
		dataFile.read(data);

		return new String(data, "UTF-8");
	}

	private IndexEntry[] search(String key, int count) throws IOException
	{
		long minPos = 0L, maxPos = dataLength, lastPos = 0L;

		// binary search for the key over the line starts of the sorted data file
		while (minPos < maxPos)
		{
			long range = maxPos - minPos;
			long mid = (minPos + maxPos) >> 1;

			long start = mid, end;

			dataFile.seek(mid);
			// Steps back one byte at a time from mid to just after the previous '\n'. When it
			// reaches the file start, start becomes -1, and the increment below makes it 0.
			while (start >= 0 && dataFile.read() != '\n')
			{
				start--;
				if (start >= 0)
					dataFile.seek(start);
			}

			start++;
			end = start;

			dataFile.seek(end);
			// The key ends at the first tab after the line start.
			while (end < dataLength && dataFile.read() != '\t')
			{
				end++;
				if (end < dataLength)
					dataFile.seek(end);
			}

			int lineLength = (int) (end - start);
			byte[] line = new byte[lineLength];
			dataFile.seek(start);
			dataFile.read(line);

			int cmp = key.compareTo(new String(line, "UTF-8"));
			// Bounds move to line starts rather than past them, so the range can stop shrinking.
			// The check below ends the search then, leaving lastPos at the last line compared.
			if (cmp < 0)
			{
				maxPos = start;
			}
			else if (cmp > 0)
			{
				minPos = start;
			}
			else
			{
				lastPos = start;
				break;
			}

			lastPos = start;
			if (maxPos - minPos == range)
				break;
		}

		// collect all matching lines from a buffer around the found position
		long readFrom = Math.max(0, lastPos - buffer.length / 2);
		dataFile.seek(readFrom);
		int bufferLength = dataFile.read(buffer, 0, (int) Math.min(buffer.length, dataLength - readFrom));
		int startHere = 0;

		// The first line is cut off unless reading began at 0, so it is skipped up to and
		// including its '\n'.
		if (readFrom != 0)
		{
			while (startHere < buffer.length && buffer[startHere] != '\n')
				startHere++;
			startHere++;
		}

		// Trims the partial last line by ending the text just after the window's final '\n'.
		int endHere = bufferLength - 1;
		while (endHere >= 0 && buffer[endHere] != '\n')
			endHere--;
		endHere++;

		ArrayList results = new ArrayList(8);

		String data = new String(buffer, startHere, endHere - startHere, "UTF-8");

		char[] txt = data.toCharArray();
		int l = txt.length;
		for (int i = 0; i < l;)
		{
			int start = i, end = i + 1;

			while (end < l && txt[end] != '\n')
				end++;

			if (end == i + 1)
				break;

			while (start < l && txt[start] != '\t')
				start++;

			start++;
			int offsetStart = start;

			while (start < l && txt[start] != '\t')
				start++;

			start++;
			int lengthStart = start;
			IndexEntry entry = new IndexEntry();
			// Fields are cut at the two tabs; the length runs to the end of the line.
			entry.key = data.substring(i, offsetStart - 1);
			entry.offset = data.substring(offsetStart, lengthStart - 1);
			entry.length = data.substring(lengthStart, end);

			i = end + 1;

			if (key.equals(entry.key))
				results.add(entry);
		}

		return (IndexEntry[]) results.toArray(new IndexEntry[results.size()]);
	}
}
